/*
 * Defines the video error code constants and maps a code to a message; only the invalid-URL and
 * set-data-URL codes have text, and every other code, including NO_ERROR, gets an unknown-error
 * string with the number.
 */
package com.hihonor.adsdk.video;

public interface VideoErrorCodes {
    int NO_ERROR = 0;
    int ERROR_PENDING = 1;
    int ERROR_GENERAL = 30052;
    int ERROR_INVALID_URL = 30053;
    int ERROR_SET_DATA_URL = 30054;

    class ErrorMessages {
        public static String messageFor(int error) {
            switch (error) {
                case ERROR_INVALID_URL:
                    return "Url is empty or Url is not mp4";
                case ERROR_SET_DATA_URL:
                    return "set data url error";
                default:
                    return "Unknown error, type is " + error;
            }
        }
    }
}
