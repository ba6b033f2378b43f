package com.tf.common.manager;

/**
 * A task that subclasses carry out in {@link #process()}.
 */
public abstract class Task 
{
    /**
     * Processes this task.
     */
    public abstract void process();
}
