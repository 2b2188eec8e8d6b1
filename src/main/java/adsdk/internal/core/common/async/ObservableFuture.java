/*
 * The blocking-read contract that AbstractFuture implements and AsyncCallbacks.Callback reads
 * through.
 */
package adsdk.internal.core.common.async;

import java.util.concurrent.ExecutionException;

/**
 * A result that comes later. get() waits for it, and throws ExecutionException with the cause when
 * the result is a failure.
 */
public interface ObservableFuture<V> {
    V get() throws InterruptedException, ExecutionException;
}
