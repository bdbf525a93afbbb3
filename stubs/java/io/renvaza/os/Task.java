// Replacement of the framework's Task (not available): one step of a ControlFlow, run on the loop thread.
package io.renvaza.os;

import java.util.function.Consumer;

public abstract class Task {

    private TaskContext mContext;
    private Consumer<Throwable> mDone;

    protected abstract void doExecute() throws Throwable;

    protected TaskContext getContext() {
        return mContext;
    }

    protected void finish() {
        complete(null);
    }

    protected void fail(Throwable error) {
        complete(error);
    }

    /** Runs this task alone. */
    public void execute() {
        start(new TaskContext(), error -> {
            if (error != null) {
                error.printStackTrace();
            }
        });
    }

    void start(TaskContext context, Consumer<Throwable> done) {
        mContext = context;
        mDone = done;
        try {
            doExecute();
        } catch (Throwable e) {
            if (mDone == null) {
                // Thrown after this task completed, by the flow that went on from it.
                throw e instanceof RuntimeException ? (RuntimeException) e : new RuntimeException(e);
            }
            fail(e);
        }
    }

    private void complete(Throwable error) {
        Consumer<Throwable> done = mDone;
        mDone = null;
        if (done != null) {
            done.accept(error);
        }
    }
}
