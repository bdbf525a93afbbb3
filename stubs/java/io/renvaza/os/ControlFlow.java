// Replacement of the framework's ControlFlow (not available): runs blocks in order, then finally tasks.
package io.renvaza.os;

import java.util.ArrayList;
import java.util.List;

public class ControlFlow {

    public interface Callback {
        void onComplete(TaskContext context, Throwable error);
    }

    private final List<Task> mBlocks = new ArrayList<>();
    private final List<Task> mFinally = new ArrayList<>();
    private final TaskContext mContext = new TaskContext();
    private Throwable mError;

    public ControlFlow __block(Task task) {
        mBlocks.add(task);
        return this;
    }

    public ControlFlow __finally(Task task) {
        mFinally.add(task);
        return this;
    }

    public void execute(Callback callback) {
        run(0, callback);
    }

    /** Step i counts the blocks first, then the finally tasks; a failure skips the remaining blocks. */
    private void run(int i, Callback callback) {
        if (i < mBlocks.size() && mError != null) {
            i = mBlocks.size();
        }
        if (i == mBlocks.size() + mFinally.size()) {
            callback.onComplete(mContext, mError);
            return;
        }
        Task task = i < mBlocks.size() ? mBlocks.get(i) : mFinally.get(i - mBlocks.size());
        int next = i + 1;
        task.start(mContext, error -> {
            if (mError == null) {
                mError = error;
            }
            run(next, callback);
        });
    }
}
