// Stand-in for Google Play services (tasks): an already finished result, or one that never completes.
package com.google.android.gms.tasks;

import java.util.concurrent.Executor;

public class Task<T> {
    private final boolean successful;
    private final T result;

    // A task that never completes.
    public Task() {
        successful = false;
        result = null;
    }

    // A task that succeeded with result (may be null).
    public Task(T result) {
        successful = true;
        this.result = result;
    }

    public Task<T> addOnSuccessListener(Executor executor, OnSuccessListener<? super T> listener) {
        if (successful) executor.execute(() -> listener.onSuccess(result));
        return this;
    }
}
