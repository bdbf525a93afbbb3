// Replacement of the framework's InitializeNodeTask (not available): connects to the node server, retrying every 2 s.
package io.renvaza.node;

import io.renvaza.os.Task;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class InitializeNodeTask extends Task {

    private static final Logger log = LoggerFactory.getLogger(InitializeNodeTask.class);

    private final NodeApplication<?, ? extends NodeClient> mApplication;
    private boolean mWarned;

    public InitializeNodeTask(NodeApplication<?, ? extends NodeClient> application, LocalNode node) {
        mApplication = application;
    }

    @Override
    protected void doExecute() {
        mApplication.getNodeClient().connect((result, error) -> {
            if (error == null) {
                finish();
                return;
            }
            if (!mWarned) {
                mWarned = true;
                log.warn("The node server does not answer ({}), retrying every 2 s", error.getText());
            }
            mApplication.getHandler().postDelayed(this::doExecute, 2000L);
        });
    }
}
