package com.hihonor.gamecenter.lcore.lib.network.exception;

import java.io.IOException;

/**
 * The server answered code 599. An IOException, so OkHttp hands it to the caller of the call
 * instead of failing the dispatcher thread.
 */
public class ServerErrorException extends IOException {
    public ServerErrorException(String message) {
        super(message);
    }
}
