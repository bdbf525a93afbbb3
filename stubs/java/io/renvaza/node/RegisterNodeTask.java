// Replacement of the framework's RegisterNodeTask (not available): registers the node and sets its index.
package io.renvaza.node;

import io.renvaza.os.Task;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RegisterNodeTask extends Task {

    private static final Logger log = LoggerFactory.getLogger(RegisterNodeTask.class);

    private final NodeApplication<?, ? extends NodeClient> mApplication;
    private final LocalNode mNode;

    public RegisterNodeTask(NodeApplication<?, ? extends NodeClient> application, LocalNode node) {
        mApplication = application;
        mNode = node;
    }

    @Override
    protected void doExecute() {
        mApplication.getNodeClient().register(mNode.getName(), mNode.getPort(), (index, error) -> {
            if (error != null) {
                log.warn("Failed to register node '{}' ({}), retrying in 2 s", mNode.getName(), error.getText());
                mApplication.getHandler().postDelayed(this::doExecute, 2000L);
                return;
            }
            mNode.setIndex(index);
            mNode.onRegistered();
            finish();
        });
    }
}
