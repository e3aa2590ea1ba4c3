// Stand-in for Play Core's tasks.Task (Play Core's update service needs the Play Store): an already finished result;
// listeners are called on the main looper.
package com.google.android.play.core.tasks;

import android.os.Handler;
import android.os.Looper;

/**
 * Every task here is finished and successful, made by forResult. Success and complete listeners
 * are posted to the main looper, a failure listener is never called, and getException always gives
 * null.
 */
public abstract class Task<ResultT> {
    public abstract boolean isComplete();

    public abstract boolean isSuccessful();

    public abstract ResultT getResult();

    public abstract Exception getException();

    public abstract Task<ResultT> addOnSuccessListener(OnSuccessListener<? super ResultT> listener);

    public abstract Task<ResultT> addOnFailureListener(OnFailureListener listener);

    public abstract Task<ResultT> addOnCompleteListener(OnCompleteListener<ResultT> listener);

    /** A task that finished successfully when made. */
    public static <T> Task<T> forResult(T result) {
        return new Done<>(result);
    }

    private static final class Done<T> extends Task<T> {
        private final T result;

        Done(T result) {
            this.result = result;
        }

        private static void onMain(Runnable r) {
            new Handler(Looper.getMainLooper()).post(r);
        }

        @Override
        public boolean isComplete() {
            return true;
        }

        @Override
        public boolean isSuccessful() {
            return true;
        }

        @Override
        public T getResult() {
            return result;
        }

        @Override
        public Exception getException() {
            return null;
        }

        @Override
        public Task<T> addOnSuccessListener(OnSuccessListener<? super T> listener) {
            onMain(() -> listener.onSuccess(result));
            return this;
        }

        @Override
        public Task<T> addOnFailureListener(OnFailureListener listener) {
            return this;
        }

        @Override
        public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
            onMain(() -> listener.onComplete(this));
            return this;
        }
    }
}
