/*
 * Wraps an Android Handler so that the message queue holds posted runnables only through weak
 * references. post wraps each task in a TaskNode, links the node into a lock-guarded doubly linked
 * list anchored at head, and gives the Handler the node's WeakRunnable. While the node stays
 * linked, head keeps the node, and through it the task, reachable. When the WeakRunnable runs, it
 * unlinks its node and then runs the task if the task still exists. All nodes share one
 * ReentrantLock, so every link change happens under the same lock.
 */
package com.media.laifeng.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class ThreadSafeHandler {
    private Lock lock = new ReentrantLock();
    final TaskNode head;



    private static class CallbackHandler extends Handler {
        private final WeakReference<Callback> callbackRef = null;

        CallbackHandler() {
        }

        CallbackHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (callbackRef == null) {
                return;
            }
            Callback callback = callbackRef.get();
            if (callback == null) {
                return;
            }
            callback.handleMessage(msg);
        }
    }


    /**
     * Handler's no-argument constructor binds to the calling thread's Looper.
     */
    public ThreadSafeHandler() {
        head = new TaskNode(lock, null);
        handler = new CallbackHandler();
    }

    public ThreadSafeHandler(Looper looper) {
        head = new TaskNode(lock, null);
        handler = new CallbackHandler(looper);
    }

    private final Handler.Callback callback = null;
    private final CallbackHandler handler;





    public final boolean post(Runnable r) {
        return handler.post(wrapTask(r));
    }


    /**
     * A null task throws before any node is created or linked.
     */
    private WeakRunnable wrapTask(Runnable r) {
        if (r == null) {
            throw new NullPointerException("Runnable can't be null");
        }
        TaskNode node = new TaskNode(lock, r);
        head.insertAfter(node);
        return node.wrapper;
    }

    static class TaskNode {
        Lock lock;
        final Runnable task;
        final WeakRunnable wrapper;
        TaskNode prev, next;

        public TaskNode(Lock lock, Runnable r) {
            task = r;
            this.lock = lock;
            wrapper = new WeakRunnable(new WeakReference<>(r),
                    new WeakReference<>(this));
        }

        /**
         * Unlinks this node under the shared lock and clears its own links, so a second call
         * changes nothing else.
         */
        public WeakRunnable remove() {
            lock.lock();
            try {
                if (next != null) {
                    next.prev = prev;
                }
                if (prev != null) {
                    prev.next = next;
                }
                next = null;
                prev = null;
            } finally {
                lock.unlock();
            }
            return wrapper;
        }

        /**
         * Links node in just before this node, between it and its former prev. Called on head,
         * each new node becomes head.prev, so the newest task sits next to head and older ones
         * follow along the prev links.
         */
        public void insertAfter(TaskNode node) {
            lock.lock();
            try {
                if (prev != null) {
                    prev.next = node;
                }
                node.prev = prev;
                prev = node;
                node.next = this;
            } finally {
                lock.unlock();
            }
        }


    }



    static class WeakRunnable implements Runnable {
        private final WeakReference<Runnable> taskRef;
        private final WeakReference<TaskNode> nodeRef;

        WeakRunnable(WeakReference<Runnable> taskRef, WeakReference<TaskNode> nodeRef) {
            this.taskRef = taskRef;
            this.nodeRef = nodeRef;
        }

        /**
         * The node is unlinked even when the task has already been collected, so every run removes
         * its node from the list.
         */
        @Override
        public void run() {
            Runnable r = taskRef.get();
            TaskNode node = nodeRef.get();
            if (node != null) {
                node.remove();
            }
            if (r != null) {
                r.run();
            }
        }
    }



}
