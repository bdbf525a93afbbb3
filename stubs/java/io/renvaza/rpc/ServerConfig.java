// Replacement of the framework's ServerConfig (not available): the port a server binds, 0 for any free one.
package io.renvaza.rpc;

public class ServerConfig {

    private final int mPort;

    public ServerConfig() {
        this(0);
    }

    public ServerConfig(int port) {
        mPort = port;
    }

    public int getPort() {
        return mPort;
    }
}
