// Replacement of the framework's NodeInfo (not available): a registered node, its name, index and address.
package io.renvaza.node;

public class NodeInfo {

    private final String mName;
    private final int mIndex;
    private final String mHost;
    private final int mPort;

    public NodeInfo(String name, int index, String host, int port) {
        mName = name;
        mIndex = index;
        mHost = host;
        mPort = port;
    }

    public String getName() {
        return mName;
    }

    public int getIndex() {
        return mIndex;
    }

    public String getHost() {
        return mHost;
    }

    public int getPort() {
        return mPort;
    }
}
