// Replacement of the framework's TimeUtils (not available).
package io.renvaza.util;

public final class TimeUtils {
    private TimeUtils() {
    }

    // The next multiple of interval after time: (5000, 1000) -> 6000, (7500, 1000) -> 8000.
    public static long calcNextTimeout(long time, long interval) {
        return (time / interval + 1) * interval;
    }
}
