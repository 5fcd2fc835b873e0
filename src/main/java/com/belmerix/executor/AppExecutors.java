/*
 * Hands out one shared set of three executors, built on the first getInstance call and kept for
 * the life of the process. Tasks given to diskIO run one at a time in submission order, networkIO
 * runs up to three tasks at once, and mainThread queues each Runnable on the main looper.
 */
package com.belmerix.executor;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Global executor pools for the whole application: a single-thread executor for disk (database)
 * work, a small pool for network calls and an executor that posts to the main thread.
 */
public class AppExecutors {

    private static final int NETWORK_THREAD_COUNT = 3;

    /**
     * volatile so that a thread passing the unlocked null check also sees a fully built object.
     */
    private static volatile AppExecutors instance;

    private final Executor diskIO;
    private final Executor networkIO;
    private final Executor mainThread;

    private AppExecutors(Executor diskIO, Executor networkIO, Executor mainThread) {
        this.diskIO = diskIO;
        this.networkIO = networkIO;
        this.mainThread = mainThread;
    }

    public static AppExecutors getInstance() {
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner check stops two racing threads from each creating pools.
        if (instance == null) {
            synchronized (AppExecutors.class) {
                if (instance == null) {
                    ExecutorService disk = Executors.newSingleThreadExecutor();
                    ExecutorService network = Executors.newFixedThreadPool(NETWORK_THREAD_COUNT);
                    instance = new AppExecutors(disk, network, new MainThreadExecutor());
                }
            }
        }
        return instance;
    }

    public Executor diskIO() {
        return diskIO;
    }

    public Executor networkIO() {
        return networkIO;
    }

    public Executor mainThread() {
        return mainThread;
    }

    private static class MainThreadExecutor implements Executor {
        private final Handler mainThreadHandler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(@NonNull Runnable command) {
            // post returns at once; the command runs later on the main thread, after messages
            // already queued there.
            mainThreadHandler.post(command);
        }
    }
}
