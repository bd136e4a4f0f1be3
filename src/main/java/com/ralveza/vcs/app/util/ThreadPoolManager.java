package com.ralveza.vcs.app.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One shared cached thread pool for the wave-drawing views' background work.
 */
public class ThreadPoolManager {
    private static final ThreadPoolManager INSTANCE = new ThreadPoolManager();
    /**
     * The cached pool creates threads as tasks arrive and reuses idle ones. It is never shut down
     * here, so it lives as long as the process.
     */
    private final ExecutorService cachedThreadPool = Executors.newCachedThreadPool();

    public static ThreadPoolManager getInstance() {
        return INSTANCE;
    }

    public ExecutorService getCachedThreadPool() {
        return cachedThreadPool;
    }
}
