/*
 * Exposes AbstractFuture's completion to the owner and turns each listener into a Runnable queued
 * on the base class.
 */
package com.fyber.fairbid.common.concurrency;

import java.util.concurrent.Executor;

/**
 * A future that its owner completes with set or setException. Listeners added with addListener
 * get the result and the throwable on their executor.
 */
public class SettableFuture<V> extends AbstractFuture<V> {

    /** Completes the future with the value; false when it had already completed. */
    public boolean set(V value) {
        return complete(value, null);
    }

    /** Completes the future with the throwable; false when it had already completed. */
    public boolean setException(Throwable throwable) {
        return complete(null, throwable);
    }

    public void addListener(final Listener listener, Executor executor) {
        // value and throwable are read when the Runnable runs, which is only after completion, so
        // a listener always sees the final outcome. throwable is non-null only for a setException
        // completion.
        listeners.add(() -> listener.onComplete(value, throwable), executor);
    }

    /** Gets the result, or null and the throwable, once the future completes. */
    public interface Listener {
        void onComplete(Object result, Throwable throwable);
    }
}
