/*
 * Stand-in for the account sign-in SDK's error (outside code that can't be had): a failed sign-in
 * call, with its status code (a()); 55 means the app is not yet authorised by the account.
 */
package com.hihonor.cloudservice.common;

public class ApiException extends Exception {
    private final int statusCode;

    public ApiException(int statusCode, String message) {
        super(message);
        this.statusCode = statusCode;
    }

    public int a() {
        return statusCode;
    }
}
