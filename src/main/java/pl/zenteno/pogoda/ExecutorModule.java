package pl.zenteno.pogoda;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Provides the executor that ExecutorProvider hands out: one shared pool, whose idle threads end
 * after a minute.
 */
public final class ExecutorModule {

    public static final Executor EXECUTOR = Executors.newCachedThreadPool();

    public static Executor executor() {
        return EXECUTOR;
    }
}
