// Replacement of the framework's RequireNodesTask (not available): watches a node name, then reports its nodes found.
package io.renvaza.node;

import io.renvaza.qrpc.QRPCError;

import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RequireNodesTask extends GetNodesTask {

    private static final Logger log = LoggerFactory.getLogger(RequireNodesTask.class);

    private boolean mWatching;

    public RequireNodesTask(NodeApplication<?, ? extends NodeClient> application, LocalNode node, String name,
            Consumer<Set<Integer>> indexes) {
        super(application, node, name, indexes);
    }

    /** Watches first, so no change between the lookup and the watch goes unnoticed. */
    @Override
    protected void doExecute() {
        if (mWatching) {
            super.doExecute();
            return;
        }
        mApplication.getNodeClient().watchNodes(mName, name -> mNode.onRequiredNodesChanged(List.of(name)),
                (result, error) -> {
            if (error != null) {
                onFailed(error);
                return;
            }
            mWatching = true;
            super.doExecute();
        });
    }

    @Override
    void onFailed(QRPCError error) {
        log.warn("Failed to look up nodes '{}' ({}), retrying in 2 s", mName, error.getText());
        mApplication.getHandler().postDelayed(this::doExecute, 2000L);
    }
}
