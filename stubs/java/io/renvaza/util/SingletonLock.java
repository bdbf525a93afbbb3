// Replacement of the framework's SingletonLock (not available): one process per lock file.
package io.renvaza.util;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SingletonLock {
    private static final Logger log = LoggerFactory.getLogger(SingletonLock.class);
    // Held for the life of the process.
    private static final List<FileLock> sLocks = new ArrayList<>();

    private final String mPath;

    public SingletonLock(String path) {
        mPath = path;
    }

    // Stops the process when another one holds the lock.
    public void lock() {
        FileLock lock;
        try {
            FileChannel channel = FileChannel.open(Path.of(mPath), StandardOpenOption.CREATE, StandardOpenOption.WRITE);
            try {
                lock = channel.tryLock();
            } catch (OverlappingFileLockException e) {
                lock = null;
            }
            if (lock == null) {
                channel.close();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        if (lock == null) {
            log.error("Another process holds the lock '{}'", mPath);
            System.exit(-1);
        }
        sLocks.add(lock);
    }
}
