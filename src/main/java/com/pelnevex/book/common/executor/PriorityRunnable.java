/*
 * Base for result-less tasks that PriorityThreadPool's Runnable submit methods accept.
 */
package com.pelnevex.book.common.executor;

public abstract class PriorityRunnable extends PriorityTask implements Runnable {

}
