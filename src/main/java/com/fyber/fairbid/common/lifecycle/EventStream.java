/*
 * Broadcasts each event to listeners registered with their own executors, and also records the
 * first event in a future.
 */
package com.fyber.fairbid.common.lifecycle;

import com.fyber.fairbid.common.concurrency.SettableFuture;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;

/**
 * A stream of events: sendEvent hands each event to every listener on that listener's executor.
 * The future firstEventFuture completes with the first event.
 */
public class EventStream<E> {

    public final SettableFuture<E> firstEventFuture = new SettableFuture<>();
    /**
     * CopyOnWriteArrayList lets sendEvent iterate while other threads add listeners. A listener
     * added during a send misses that event.
     */
    private final List<Map.Entry<Listener, Executor>> listeners = new CopyOnWriteArrayList<>();

    public void addListener(Listener listener, Executor executor) {
        listeners.add(Map.entry(listener, executor));
    }

    public void sendEvent(final E event) {
        for (final Map.Entry<Listener, Executor> listener : listeners) {
            listener.getValue().execute(() -> listener.getKey().onEvent(event));
        }
        // set only accepts the first call, so later events leave firstEventFuture unchanged. It
        // completes once the listeners are scheduled, not once they have run.
        firstEventFuture.set(event);
    }

    /** Gets each event of the stream it is added to. */
    public interface Listener {
        void onEvent(Object data);
    }
}
