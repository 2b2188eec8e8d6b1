/*
 * A one-shot future extended by SettableFuture. complete stores the outcome, wakes threads blocked
 * in get, and drains the Runnables queued through listeners.add. The lock on the state object
 * guards done, value, throwable and pending together. A Runnable is therefore either queued before
 * completion and run by complete, or it sees done and runs at once, never both.
 */
package com.fyber.fairbid.common.concurrency;

import adsdk.internal.core.common.async.ObservableFuture;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

/**
 * A future that completes once, with a value or a throwable. Field state tells whether it
 * has completed; field listeners runs each Runnable on its executor once it has.
 */
public abstract class AbstractFuture<V> implements ObservableFuture<V> {

    public final State state = new State();
    public final Listeners listeners = new Listeners();

    protected V value;
    protected Throwable throwable;
    private final List<Runnable> pending = new ArrayList<>();

    /**
     * Completes the future with the value or the throwable and runs the waiting Runnables. Only
     * the first completion counts: a later one returns false and changes nothing.
     */
    protected boolean complete(V value, Throwable throwable) {
        List<Runnable> waiting;
        synchronized (state) {
            if (state.done) {
                return false;
            }
            this.value = value;
            this.throwable = throwable;
            state.done = true;
            state.notifyAll();
            // The queue is copied and cleared under the lock, but the Runnables run after the lock
            // is released. This keeps a listener that registers another listener from blocking on
            // state.
            waiting = new ArrayList<>(pending);
            pending.clear();
        }
        for (Runnable runnable : waiting) {
            // Each queued entry only calls executor.execute. With a direct executor, the listener
            // therefore runs on the completing thread.
            runnable.run();
        }
        return true;
    }

    @Override
    public V get() throws InterruptedException, ExecutionException {
        synchronized (state) {
            // The loop guards against spurious wakeups. wait releases the lock until complete
            // calls notifyAll.
            while (!state.done) {
                state.wait();
            }
        }
        if (throwable != null) {
            // The throwable is wrapped, so readers such as AsyncCallbacks.Callback recover it
            // through getCause.
            throw new ExecutionException(throwable);
        }
        return value;
    }

    /** Whether the future has completed: isDone() is true once it has. */
    public static final class State {
        private boolean done;

        public boolean isDone() {
            synchronized (this) {
                return done;
            }
        }
    }

    /** The Runnables that wait for the future, each run on its own executor. */
    public final class Listeners {
        public void add(final Runnable runnable, final Executor executor) {
            synchronized (state) {
                if (!state.done) {
                    pending.add(() -> executor.execute(runnable));
                    return;
                }
            }
            executor.execute(runnable);
        }
    }
}
