package pl.zenteno.pogoda;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Provides the executor that ExecutorProvider hands out. Idle threads end after a minute.
 */
public final class ExecutorModule {

    public static Executor executor() {
        return Executors.newCachedThreadPool();
    }
}
