// Replacement of the framework's Handler (not available): the one loop thread of the process.
package io.renvaza.os;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class Handler {

    private static final Handler sInstance = new Handler();

    private final ScheduledExecutorService mExecutor = Executors.newSingleThreadScheduledExecutor();

    public static Handler getInstance() {
        return sInstance;
    }

    public void post(Runnable r) {
        postDelayed(r, 0);
    }

    public void postDelayed(Runnable r, long delayMs) {
        mExecutor.schedule(() -> {
            try {
                r.run();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }, delayMs, TimeUnit.MILLISECONDS);
    }

    public void postAtTime(Runnable r, long timeMs) {
        postDelayed(r, Math.max(0, timeMs - System.currentTimeMillis()));
    }
}
