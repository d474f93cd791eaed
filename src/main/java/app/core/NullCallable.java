/*
 * Shared Callable whose call always returns null, for callers that need a task with no result.
 */
package app.core;

import java.util.concurrent.Callable;

public final class NullCallable implements Callable<Object> {
    public static final Callable<Object> INSTANCE = new NullCallable();

    @Override
    public final Object call() {
        return null;
    }
}
