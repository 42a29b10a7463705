/*
 * Serializable response carrying a message that has a getter but no setter.
 */
package com.hihonor.gamecenter.lcore.lib.network.model;

import java.io.Serializable;

public class BaseResponse implements Serializable {
    private String message;

    public String getMessage() {
        return message;
    }
}
