/*
 * Sends a game-role update to the server and reports the outcome to a caller-supplied APICallback.
 * The constructor keeps the request body and the callback. post builds a Retrofit call from
 * ApiClientFactory's api with that body and runs it through ApiCallTask, whose result and error
 * methods forward to the callback.
 */
package com.hihonor.gamecenter.lcore.lib.analytics;

import com.hihonor.gamecenter.gcjointsdk.APICallback;
import com.hihonor.gamecenter.lcore.lib.api.service.ApiClientFactory;
import com.hihonor.gamecenter.lcore.lib.bean.LBaseRespBean;
import com.hihonor.gamecenter.lcore.lib.utils.ApiCallTask;
import retrofit2.Call;

import kotlin.jvm.internal.Intrinsics;

public final class UserGameInfoPoster {

    private final String userGameInfoPostBody;
    private final APICallback callback;

    public UserGameInfoPoster(String userGameInfoPostBody, APICallback callback) {
        Intrinsics.checkNotNullParameter(userGameInfoPostBody, "userGameInfoPostBody");
        Intrinsics.checkNotNullParameter(callback, "callback");
        this.userGameInfoPostBody = userGameInfoPostBody;
        this.callback = callback;
    }

    public final void post() {
        // A new Call is built on each post, so calling post again issues a fresh request with the
        // same body.
        Call<LBaseRespBean> userInfoTask = ApiClientFactory.COMPANION.getApi().updateGameRole(this.userGameInfoPostBody);
        new ApiCallTask<LBaseRespBean>(userInfoTask).execute(new ApiCallTask.ApiCallback<LBaseRespBean>() {
            @Override
            public void onResult(LBaseRespBean response) {
                Intrinsics.checkNotNullParameter(response, "t");
                APICallback callback = UserGameInfoPoster.this.callback;
                String errorMessage = response.getErrorMessage();
                // Any delivered response goes to onSuccess, carrying the response's error message
                // as its payload, or "" when that message is null.
                if (errorMessage == null) {
                    errorMessage = "";
                }
                callback.onSuccess(errorMessage);
            }

            @Override
            public void onError(int code, String message) {
                Intrinsics.checkNotNullParameter(message, "message");
                // On error, the code and message pass through to onFailure unchanged.
                UserGameInfoPoster.this.callback.onFailure(code, message);
            }
        });
    }
}
