package com.hihonor.gamecenter.lcore.lib.utils;

import com.hihonor.gamecenter.gcjointsdk.utils.GCLog;
import com.hihonor.gamecenter.gcjointsdk.utils.MultipleExecutor;
import com.hihonor.gamecenter.lcore.lib.bean.LBaseRespBean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Runs one API call and hands its outcome to an ApiCallback: the body of a successful answer to
 * onSuccess; an HTTP error status, a failed business code, or -1 when no answer came, to onError.
 */
public final class ApiCallTask<T> {
    private static final String TAG = "ApiCallTask";

    private final Call<T> call;

    public ApiCallTask(Call<T> call) {
        this.call = call;
    }

    /**
     * Runs the call in the background, so a caller on the main thread (the init chain) is not
     * held up; the callback runs on the main thread.
     */
    public final void execute(ApiCallback<T> callback) {
        enqueue(new ApiCallback<T>() {
            @Override
            public void onSuccess(T result) {
                MultipleExecutor.runOnMainThread(() -> callback.onSuccess(result));
            }

            @Override
            public void onError(int code, String message) {
                MultipleExecutor.runOnMainThread(() -> callback.onError(code, message));
            }
        });
    }

    /**
     * Runs the call in the background; the callback runs on the HTTP client's thread.
     */
    public final void enqueue(ApiCallback<T> callback) {
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> c, Response<T> response) {
                deliver(response, callback);
            }

            @Override
            public void onFailure(Call<T> c, Throwable e) {
                GCLog.e(TAG, "request failed: " + e);
                callback.onError(-1, String.valueOf(e.getMessage()));
            }
        });
    }

    private static <T> void deliver(Response<T> response, ApiCallback<T> callback) {
        T body = response.body();
        if (!response.isSuccessful() || body == null) {
            callback.onError(response.code(), response.message());
            return;
        }
        if (body instanceof LBaseRespBean && !((LBaseRespBean) body).isSuccess()) {
            LBaseRespBean bean = (LBaseRespBean) body;
            callback.onError(bean.getErrorCode(), String.valueOf(bean.getErrorMessage()));
            return;
        }
        callback.onSuccess(body);
    }

    /**
     * Outcome of an ApiCallTask. Callers name the success and failure methods in several ways;
     * each name leads to the next, so overriding any one of them receives the outcome.
     */
    public interface ApiCallback<T> {
        default void onSuccess(T result) {
            onResult(result);
        }

        default void onResult(T result) {
        }

        default void onError(int code, String message) {
            onFail(code, message);
        }

        default void onFail(int code, String message) {
            onFailure(code, message);
        }

        default void onFailure(int code, String message) {
        }
    }

    /**
     * Base for callbacks written as subclasses.
     */
    public abstract static class ApiCallbackWrapper<T> implements ApiCallback<T> {
    }
}
