package com.hihonor.gamecenter.gcjointsdk.cons;

/**
 * Failure codes the SDK reports to the game through APICallback.onFailure. They lie in the SDK's
 * own range (200000 and above, where LoginInterceptor also shifts the sign-in service's codes);
 * the SDK's named codes start at 300001 so that shifted codes do not meet them.
 */
public enum ErrorCode {
    SDK_LOAD_FAILED(300001, "sdk load failed"),
    REMOVE_ACCOUNT(300002, "account removed, init cancelled"),
    NO_NETWORK_FAILED(300003, "no network"),
    GRS_INIT_FAILED(300004, "route service init failed"),
    PROTOCOL_INIT_FAILED(300005, "privacy agreement not accepted"),
    SIGN_IN_AUTH(300006, "sign-in authorization failed"),
    Not_installed_honorId(300007, "account service not installed"),
    NotExist_Account_Center(300008, "no account signed in"),
    SDK_TOKEN_LOGIN_INVALID(300009, "login token invalid"),
    SDK_TOKEN_INVALID(300010, "token invalid"),
    SDK_TOKEN_EXPIRED(300011, "token expired"),
    SDK_STATE_NO_SUPPORT(300012, "state not supported"),
    UNDERAGE_NOT_GAME_PERIOD(300013, "minors may not play at this time"),
    REAL_NAME_INIT_CANCEL(300014, "real-name verification cancelled"),
    GAME_STATE_FAILED(300015, "game state failed"),
    GAME_STATE_NOT_LOGIN(300016, "not logged in"),
    GAME_STATE_CALL_REPEAT(300017, "called again too soon");

    private final int code;

    private final String message;

    ErrorCode(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
