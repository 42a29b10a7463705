/*
 * Stand-in for the account sign-in SDK's error under the name some callers use (outside code that
 * can't be had): the sign-in stand-in fails its calls with this ApiException, so callers that test
 * for either name see it.
 */
package com.hihonor.cloudservice.shngc;

import com.hihonor.cloudservice.common.ApiException;

public class s_c_620hnr extends ApiException {
    public s_c_620hnr(int statusCode, String message) {
        super(statusCode, message);
    }
}
