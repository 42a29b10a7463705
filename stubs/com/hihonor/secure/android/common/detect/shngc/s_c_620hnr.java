// Stand-in for the device-security SDK's "check not supported" exception (outside code; the name
// is the one its callers use).
package com.hihonor.secure.android.common.detect.shngc;

public class s_c_620hnr extends Exception {
    public s_c_620hnr(String message) {
        super(message);
    }
}
