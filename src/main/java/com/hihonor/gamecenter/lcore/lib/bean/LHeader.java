/*
 * Request header that holds a message code, an area id and an access token, and turns them into a
 * JSON string in toString. The message code must be positive.
 */
package com.hihonor.gamecenter.lcore.lib.bean;

import com.hihonor.gamecenter.gcjointsdk.utils.GCLog;

import org.json.JSONException;
import org.json.JSONObject;

public final class LHeader {
    private String acToken;

    private int apkVer;
    private String areaId = "";
    private int messageCode;

    public final String getAcToken() {
        return this.acToken;
    }

    public final void setAcToken(String acToken) {
        this.acToken = acToken;
    }

    public final int getMessageCode() {
        return this.messageCode;
    }

    public final void setApkVer(int apkVer) {
        this.apkVer = apkVer;
    }

    /**
     * Set area id to header
     *
     * @param areaId area id
     */
    public final void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    /**
     * Set Message code to header
     *
     * @param messageCode message code, must be positive
     */
    public final void setMessageCode(int messageCode) {
        // Zero and negative codes throw a RuntimeException; for example setMessageCode(0) fails
        // while setMessageCode(1) is stored.
        if (messageCode > 0) {
            this.messageCode = messageCode;
            return;
        }
        throw new RuntimeException("invalid message code.");
    }

    @Override
    public String toString() {
        // With org.json, putting a null value drops the key, so a null acToken leaves acToken out
        // of the result.
        JSONObject jsObject = new JSONObject();
        try {
            jsObject.put("mcd", this.messageCode);
            jsObject.put("areaId", this.areaId);
            jsObject.put("acToken", this.acToken);
            return jsObject.toString();
        } catch (JSONException e) {
            GCLog.Companion.e("JSONException");
            // Returns an empty string instead of partial JSON when a put fails.
            return "";
        }
    }
}
