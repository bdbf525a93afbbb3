// Replacement of the framework's NodeApplication (not available): reads the JSON config and makes the node client.
package io.renvaza.node;

import com.google.gson.Gson;

import io.renvaza.os.Handler;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

public abstract class NodeApplication<C extends NodeApplication.Configuration, T> {

    /** Read with Gson from the file named by the system property "config" (default config.json). */
    public static class Configuration {
        public String name;
        public String nodeServerHost;
        public int nodeServerPort;
    }

    private final C mConfiguration;
    private T mNodeClient;

    public NodeApplication(Class<C> configClass) {
        Path path = Path.of(System.getProperty("config", "config.json"));
        try {
            mConfiguration = new Gson().fromJson(Files.readString(path), configClass);
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot read the configuration " + path, e);
        }
    }

    protected abstract T createNodeClient(String host, int port);

    public void init() {
        mNodeClient = createNodeClient(mConfiguration.nodeServerHost, mConfiguration.nodeServerPort);
    }

    public String getApplicationName() {
        return mConfiguration.name;
    }

    public Handler getHandler() {
        return Handler.getInstance();
    }

    public T getNodeClient() {
        return mNodeClient;
    }
}
