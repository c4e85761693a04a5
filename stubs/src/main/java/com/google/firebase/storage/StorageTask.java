// Stand-in for Firebase Storage's StorageTask: a real play-services Task whose methods delegate
// to a TaskCompletionSource's task.
package com.google.firebase.storage;

import android.app.Activity;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;

public abstract class StorageTask<TResult> extends Task<TResult> {

    private final TaskCompletionSource<TResult> source = new TaskCompletionSource<>();
    private final Task<TResult> task = source.getTask();
    private volatile boolean canceled;

    void succeed(TResult result) {
        source.trySetResult(result);
    }

    void fail(Exception e) {
        source.trySetException(e);
    }

    /**
     * Cancelling fails the task with a CancellationException, where the SDK gives a
     * StorageException with its canceled code. It returns true only if the task was still open.
     */
    public boolean cancel() {
        if (source.trySetException(new CancellationException("The operation was canceled."))) {
            canceled = true;
            return true;
        }
        return false;
    }

    public boolean isInProgress() {
        return !task.isComplete();
    }

    @Override
    public boolean isComplete() {
        return task.isComplete();
    }

    @Override
    public boolean isSuccessful() {
        return task.isSuccessful();
    }

    @Override
    public boolean isCanceled() {
        return canceled;
    }

    @Override
    public TResult getResult() {
        return task.getResult();
    }

    @Override
    public <X extends Throwable> TResult getResult(Class<X> exceptionType) throws X {
        return task.getResult(exceptionType);
    }

    @Override
    public Exception getException() {
        return task.getException();
    }

    @Override
    public StorageTask<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener) {
        task.addOnSuccessListener(listener);
        return this;
    }

    @Override
    public StorageTask<TResult> addOnSuccessListener(Executor executor, OnSuccessListener<? super TResult> listener) {
        task.addOnSuccessListener(executor, listener);
        return this;
    }

    @Override
    public StorageTask<TResult> addOnSuccessListener(Activity activity, OnSuccessListener<? super TResult> listener) {
        task.addOnSuccessListener(activity, listener);
        return this;
    }

    @Override
    public StorageTask<TResult> addOnFailureListener(OnFailureListener listener) {
        task.addOnFailureListener(listener);
        return this;
    }

    @Override
    public StorageTask<TResult> addOnFailureListener(Executor executor, OnFailureListener listener) {
        task.addOnFailureListener(executor, listener);
        return this;
    }

    @Override
    public StorageTask<TResult> addOnFailureListener(Activity activity, OnFailureListener listener) {
        task.addOnFailureListener(activity, listener);
        return this;
    }
}
