// Small working replacement for the Huawei task: runs one piece of work off the main thread and hands its result or failure to the listeners on the main thread.
package com.huawei.hmf.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class Task<T> {
    private final List<OnSuccessListener<T>> successListeners = new ArrayList<>();
    private final List<OnFailureListener> failureListeners = new ArrayList<>();
    private boolean done;
    private T result;
    private Exception error;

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
        done = true;
        result = value;
        error = failure;
        for (OnSuccessListener<T> listener : successListeners) {
            notify(listener);
        }
        for (OnFailureListener listener : failureListeners) {
            notify(listener);
        }
    }

    private void notify(OnSuccessListener<T> listener) {
        if (error == null) {
            listener.onSuccess(result);
        }
    }

    private void notify(OnFailureListener listener) {
        if (error != null) {
            listener.onFailure(error);
        }
    }

    /** Call on the main thread; a listener added after the end is answered at once. */
    public Task<T> addOnSuccessListener(OnSuccessListener<T> listener) {
        if (done) {
            notify(listener);
        } else {
            successListeners.add(listener);
        }
        return this;
    }

    public Task<T> addOnFailureListener(OnFailureListener listener) {
        if (done) {
            notify(listener);
        } else {
            failureListeners.add(listener);
        }
        return this;
    }
}
