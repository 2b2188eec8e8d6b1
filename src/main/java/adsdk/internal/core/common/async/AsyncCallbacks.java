/*
 * Two asynchronous helpers. pingUrl fires a GET whose answer nobody reads. Callback turns an
 * ObservableFuture into a Runnable that reports the outcome to onResult exactly once.
 */
package adsdk.internal.core.common.async;

import com.fyber.fairbid.http.connection.HttpClient;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

/**
 * Callbacks on futures, and the plain URL ping.
 */
public final class AsyncCallbacks {

    private AsyncCallbacks() {
    }

    /** Sends a GET to the url on the executor, with no response handler. */
    public static void pingUrl(String url, Executor executor) {
        HttpClient.createHttpConnectionBuilder(url)
                .build()
                .trigger(executor);
    }

    /**
     * A Runnable to run once its future has completed. It hands the future's result to onResult,
     * or null and the exception that the future failed with.
     */
    public abstract static class Callback implements Runnable {

        public final ObservableFuture future;

        public Callback(ObservableFuture future) {
            this.future = future;
        }

        @Override
        public void run() {
            Object result;
            try {
                // get() blocks until the future completes, so run() should be scheduled after
                // completion or on a thread that may wait.
                result = future.get();
            } catch (ExecutionException e) {
                Throwable cause = e.getCause();
                // The cause is unwrapped so onResult sees the original failure. A cause that is an
                // Error rather than an Exception is passed as the ExecutionException itself.
                onResult(null, cause instanceof Exception ? (Exception) cause : e);
                return;
            } catch (InterruptedException e) {
                // The interrupt flag is restored before reporting, so later code on this thread
                // still sees the interruption.
                Thread.currentThread().interrupt();
                onResult(null, e);
                return;
            }
            onResult(result, null);
        }

        public abstract void onResult(Object result, Exception exception);
    }
}
