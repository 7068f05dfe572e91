/*
 * Posts runnables to a Handler after a delay, keeping each pending one in a lock-guarded doubly
 * linked list so it can later be cancelled by identity. postDelayed wraps the runnable in a list
 * node and posts the node's CancelableRunnable handle. When the handle runs, it unlinks its node
 * and then runs the runnable. remove searches the list for the runnable, unlinks its node and
 * removes that handle from the handler. All nodes share the one lock passed to the head sentinel.
 */
package com.android.baseapp.widget;

import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;

import java.lang.ref.WeakReference;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class RunnableScheduler {

    private final Handler.Callback  callback = null;
    /**
     * Must be reentrant because findAndUnlink holds it while calling unlink, which locks it again.
     */
    private Lock lock = new ReentrantLock();

    @VisibleForTesting
    final ListNode head = new ListNode(lock, null);
    /**
     * Built with the no-argument Handler constructor, so it posts to the looper of the thread that
     * constructs the scheduler.
     */
    private final CallbackHandler handler;

    public RunnableScheduler(){
        handler = new CallbackHandler();
    }

    /**
     * Inserts right after head, so the list runs from newest to oldest.
     */
    private CancelableRunnable wrap(@NonNull Runnable runnable) {
        if (runnable == null) {
            throw new NullPointerException("Runnable can't be null");
        }
        ListNode callback = new ListNode(lock, runnable);
        head.insertNext(callback);
        return callback.handle;
    }

    /**
     * Removes only the first match after head, which is the most recently posted pending instance
     * of this runnable. A runnable posted twice needs two calls to remove.
     */
    public final void remove(Runnable callback) {
        CancelableRunnable handle = head.findAndUnlink(callback);
        if (handle != null) {
            handler.removeCallbacks(handle);
        }
    }

    public final boolean postDelayed(Runnable r, long delay) {
        return handler.postDelayed(wrap(r), delay);
    }

    static class ListNode {
        @Nullable
        ListNode prev;
        @Nullable
        ListNode next;
        @NonNull
        final Runnable runnable;
        @NonNull
        final CancelableRunnable handle;
        @NonNull
        Lock lock;

        public ListNode(@NonNull Lock lock, @NonNull Runnable runnable) {
            this.runnable = runnable;
            this.lock = lock;
            this.handle = new CancelableRunnable(
                    new WeakReference<>(runnable),
                    new WeakReference<>(this)
                    );
        }

        public CancelableRunnable unlink(){
            this.lock.lock();
            try{
                if (this.prev != null){
                    this.prev.next = this.next;
                }
                if (this.next != null){
                    this.next.prev = this.prev;
                }
                this.prev = this.next = null;
                return this.handle;
            }finally {
                this.lock.unlock();
            }
        }

        @Nullable
        public CancelableRunnable findAndUnlink(Runnable runnable) {
            lock.lock();
            try {
                ListNode curr = this.next;
                while (curr != null) {
                    if (curr.runnable == runnable) {
                        return curr.unlink();
                    }
                    curr = curr.next;
                }
                return null;
            } finally {
                lock.unlock();
            }
        }

        public void insertNext(@NonNull ListNode node) {
            lock.lock();
            try {
                if (next != null) {
                    next.prev = node;
                }
                node.next = next;
                next = node;
                node.prev = this;
            } finally {
                lock.unlock();
            }
        }
    }

    static class CancelableRunnable implements Runnable{

        /**
         * Weak references only; the runnable and node stay reachable through the linked list while
         * the node is in it.
         */
        private final WeakReference<Runnable> runnableRef;
        private final WeakReference<ListNode> nodeRef;

        CancelableRunnable(
                WeakReference<Runnable> runnableRef,
                WeakReference<ListNode> nodeRef
        ){
            this.runnableRef = runnableRef;
            this.nodeRef = nodeRef;
        }

        @Override
        public void run() {
            Runnable runnable = runnableRef.get();
            ListNode node = nodeRef.get();
            // Unlinks before running, so the runnable can post itself again without its old node
            // left in the list.
            if (node != null) {
                node.unlink();
            }
            if (runnable != null) {
                runnable.run();
            }
        }
    }

    private static class CallbackHandler extends Handler {

        private final WeakReference<Handler.Callback> callbackRef = null;

        CallbackHandler() {
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            if (this.callbackRef != null) {
                Handler.Callback callback = callbackRef.get();
                if (callback != null) {
                    callback.handleMessage(msg);
                }
            }
        }
    }

}
