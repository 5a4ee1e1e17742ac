/*
 * Supplies the Executor from ExecutorModule as a Dagger factory. One shared instance is held in a
 * nested class, and get delegates to the static provider.
 */
package pl.zenteno.pogoda;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.concurrent.Executor;

public final class ExecutorProvider implements Factory<Executor> {

    @Override
    public Executor get() {
        return provideExecutor();
    }

    public static ExecutorProvider create() {
        return InstanceHolder.instance();
    }

    public static Executor provideExecutor() {
        // A null executor makes checkNotNull throw NullPointerException with this message instead
        // of returning null.
        return Preconditions.checkNotNull(ExecutorModule.executor(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static final class InstanceHolder {
        public static final ExecutorProvider INSTANCE = new ExecutorProvider();

        public static ExecutorProvider instance() {
            return INSTANCE;
        }
    }
}
