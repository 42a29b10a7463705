/*
 * Base response body that Gson fills from the errorCode and errorMessage JSON fields; subclasses
 * add a typed data payload on top of these.
 */
package com.hihonor.gamecenter.lcore.lib.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LAmsResponse {
    //ams响应协议体，只有错误码和错误信息
    @Expose
    @SerializedName("errorCode")
    private String errorCode = "";

    @Expose
    @SerializedName("errorMessage")
    private String errorMessage = "";

    public final String getErrorCode() {
        return errorCode;
    }

    public final void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public final String getErrorMessage() {
        return errorMessage;
    }

    public final void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    //code为0000表示成功
    public final boolean isSuccess() {
        // The literal is on the left, so a null errorCode, which setErrorCode(null) allows, yields
        // false instead of throwing.
        return "0000".equals(errorCode);
    }
}
