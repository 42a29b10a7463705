/*
 * Adds a typed, read-only data payload to the base response.
 */
package com.hihonor.gamecenter.lcore.lib.network.model;

public class DataResponse<T> extends BaseResponse {

    private T data;

    public T getData() {
        return data;
    }
}
