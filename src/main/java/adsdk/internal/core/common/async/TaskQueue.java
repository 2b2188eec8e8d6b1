package adsdk.internal.core.common.async;

/**
 * The library's task queue, handed to the full-screen event handlers. This project uses none of
 * its members.
 */
public class TaskQueue {
}
