/*
 * A fallback sequence. Each step gets a back-reference to the chain at construction and calls
 * chain.retry() on failure to pass control to the next step.
 */
package adsdk.internal.core.util;

import java.util.Arrays;
import java.util.List;

/**
 * Runs its steps one after another: start() runs the first, and a step that fails calls retry()
 * to hand over to the next. When no step is left the chain is done.
 */
public class TaskChain {
    public volatile boolean done;
    private final List<Step> steps;
    /**
     * -1 means not started. start() moves it to 0 and runs the first step.
     */
    private int current = -1;

    public TaskChain(Step... steps) {
        this.steps = Arrays.asList(steps);
        for (Step step : steps) {
            step.chain = this;
        }
    }

    public void start() {
        retry();
    }

    /**
     * synchronized keeps concurrent retries from skipping or repeating a step. A step's run() also
     * executes while the lock is held. With two steps, the third retry call sets done.
     */
    public synchronized void retry() {
        current++;
        if (current < steps.size()) {
            steps.get(current).run();
        } else {
            // done becomes true only after every step has called retry. A step that succeeds
            // without calling retry leaves it false.
            done = true;
        }
    }

    /** One step of a chain; chain is the chain that runs it. */
    public abstract static class Step implements Runnable {
        public TaskChain chain;
    }
}
