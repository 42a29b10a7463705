/*
 * Stand-in for the account sign-in SDK's task (outside code that can't be had). The sign-in
 * stand-in answers locally, so each task is complete when it is made: a listener added with a(...)
 * is called at once when it matches the outcome (a success listener on success, a failure listener
 * on failure). a() tells success, c() gives the result, d() the failure.
 */
package com.hihonor.cloudservice.sgc2;

public final class s_c_67hnr<T> {
    private final T result;
    private final Exception exception;

    private s_c_67hnr(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public static <T> s_c_67hnr<T> succeeded(T result) {
        return new s_c_67hnr<>(result, null);
    }

    public static <T> s_c_67hnr<T> failed(Exception exception) {
        return new s_c_67hnr<>(null, exception);
    }

    public s_c_67hnr<T> a(s_c_gc52<T> listener) {
        if (exception == null) {
            listener.onSuccess(result);
        }
        return this;
    }

    public s_c_67hnr<T> a(s_c_gcgchn listener) {
        if (exception != null) {
            listener.onFailure(exception);
        }
        return this;
    }

    public boolean a() {
        return exception == null;
    }

    public T c() {
        return result;
    }

    public Exception d() {
        return exception;
    }
}
