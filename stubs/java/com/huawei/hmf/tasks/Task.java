// Small working replacement for the Huawei task: runs one piece of work off the main thread and hands its result or failure to its listener on the main thread.
package com.huawei.hmf.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;

public class Task<T> {
    private OnSuccessListener<T> successListener;
    private OnFailureListener failureListener;

    public Task(final Callable<T> work) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                T value = null;
                Exception failure = null;
                try {
                    value = work.call();
                } catch (Exception e) {
                    failure = e;
                }
                final T finalValue = value;
                final Exception finalFailure = failure;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        finish(finalValue, finalFailure);
                    }
                });
            }
        }).start();
    }

    private void finish(T value, Exception failure) {
        if (failure == null && successListener != null) {
            successListener.onSuccess(value);
        } else if (failure != null && failureListener != null) {
            failureListener.onFailure(failure);
        }
    }

    /** Call on the main thread, before the result is posted there. */
    public Task<T> addOnSuccessListener(OnSuccessListener<T> listener) {
        successListener = listener;
        return this;
    }

    public Task<T> addOnFailureListener(OnFailureListener listener) {
        failureListener = listener;
        return this;
    }
}
