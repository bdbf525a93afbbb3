// Replacement of the framework's TaskContext (not available): values shared by the tasks of a flow.
package io.renvaza.os;

import java.util.HashMap;
import java.util.Map;

public class TaskContext {

    private final Map<String, Object> mValues = new HashMap<>();

    public void put(String key, Object value) {
        mValues.put(key, value);
    }

    public Object getObject(String key) {
        return mValues.get(key);
    }

    public long getLong(String key) {
        Object value = mValues.get(key);
        return value != null ? ((Number) value).longValue() : 0;
    }
}
