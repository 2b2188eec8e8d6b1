package com.fyber.fairbid.common.lifecycle;

import com.fyber.fairbid.common.concurrency.SettableFuture;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;

/**
 * A stream of events: sendEvent hands each event to every listener on that listener's executor.
 * The future c completes with the first event.
 */
public class EventStream<E> {

    public final SettableFuture<E> c = new SettableFuture<>();
    private final List<Map.Entry<c, Executor>> listeners = new CopyOnWriteArrayList<>();

    public void addListener(c listener, Executor executor) {
        listeners.add(Map.entry(listener, executor));
    }

    public void sendEvent(final E event) {
        for (final Map.Entry<c, Executor> listener : listeners) {
            listener.getValue().execute(() -> listener.getKey().a(event));
        }
        c.set(event);
    }

    /** Gets each event of the stream it is added to. */
    public interface c {
        void a(Object data);
    }
}
