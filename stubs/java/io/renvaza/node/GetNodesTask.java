// Replacement of the framework's GetNodesTask (not available): looks up the nodes of a name once and reports each found.
package io.renvaza.node;

import io.renvaza.os.Task;
import io.renvaza.qrpc.QRPCError;

import java.util.Set;
import java.util.TreeSet;
import java.util.function.Consumer;

public class GetNodesTask extends Task {

    final NodeApplication<?, ? extends NodeClient> mApplication;
    final LocalNode mNode;
    final String mName;
    private final Consumer<Set<Integer>> mIndexes;

    public GetNodesTask(NodeApplication<?, ? extends NodeClient> application, LocalNode node, String name,
            Consumer<Set<Integer>> indexes) {
        mApplication = application;
        mNode = node;
        mName = name;
        mIndexes = indexes;
    }

    @Override
    protected void doExecute() {
        Set<Integer> indexes = new TreeSet<>();
        mIndexes.accept(indexes);
        mApplication.getNodeClient().getNodes(mName, indexes, (nodes, error) -> {
            if (error != null) {
                onFailed(error);
                return;
            }
            for (NodeInfo node : nodes) {
                mNode.onRequiredNodeFound(node);
            }
            finish();
        });
    }

    void onFailed(QRPCError error) {
        fail(new IllegalStateException("Failed to look up nodes '" + mName + "': " + error.getText()));
    }
}
