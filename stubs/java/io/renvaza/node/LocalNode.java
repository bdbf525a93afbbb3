// Replacement of the framework's LocalNode (not available): this process's node and the hooks the node tasks call.
package io.renvaza.node;

import java.util.List;
import java.util.Map;

public abstract class LocalNode {

    private final String mName;
    private final int mPort;
    private int mIndex = -1;

    public LocalNode(String region, String name, int port) {
        mName = name;
        mPort = port;
    }

    public String getName() {
        return mName;
    }

    public int getPort() {
        return mPort;
    }

    /** The index the node server gave, -1 before registration. */
    public int getIndex() {
        return mIndex;
    }

    void setIndex(int index) {
        mIndex = index;
    }

    protected void onRegistered() {
    }

    protected void onRequiredConfigEntriesLoaded(Map<String, String> configEntries) {
    }

    protected void onRequiredNodeFound(NodeInfo nodeInfo) {
    }

    protected void onRequiredNodesChanged(List<String> nodeNames) {
    }
}
