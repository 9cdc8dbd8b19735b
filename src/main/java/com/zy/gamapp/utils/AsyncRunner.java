package com.zy.gamapp.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs blocking work (an SDK call that waits) off the main thread. */
public final class AsyncRunner {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private AsyncRunner() {
    }

    public static void execute(Runnable work) {
        EXECUTOR.execute(work);
    }
}
