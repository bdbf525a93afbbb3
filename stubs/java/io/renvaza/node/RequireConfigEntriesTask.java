// Replacement of the framework's RequireConfigEntriesTask (not available): waits until every key has a config value.
package io.renvaza.node;

import io.renvaza.os.Task;

import java.util.Set;
import java.util.TreeSet;
import java.util.function.Consumer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RequireConfigEntriesTask extends Task {

    private static final Logger log = LoggerFactory.getLogger(RequireConfigEntriesTask.class);

    private final NodeApplication<?, ? extends NodeClient> mApplication;
    private final LocalNode mNode;
    private final Consumer<Set<String>> mKeys;
    private boolean mWarned;

    public RequireConfigEntriesTask(NodeApplication<?, ? extends NodeClient> application, LocalNode node,
            Consumer<Set<String>> keys) {
        mApplication = application;
        mNode = node;
        mKeys = keys;
    }

    @Override
    protected void doExecute() {
        Set<String> keys = new TreeSet<>();
        mKeys.accept(keys);
        mApplication.getNodeClient().getConfigEntries(keys, (entries, error) -> {
            if (error == null && entries.keySet().containsAll(keys)) {
                mNode.onRequiredConfigEntriesLoaded(entries);
                finish();
                return;
            }
            if (!mWarned) {
                mWarned = true;
                log.warn("Waiting for the config entries {} ({}), asking every 2 s", keys,
                        error != null ? error.getText() : "missing");
            }
            mApplication.getHandler().postDelayed(this::doExecute, 2000L);
        });
    }
}
