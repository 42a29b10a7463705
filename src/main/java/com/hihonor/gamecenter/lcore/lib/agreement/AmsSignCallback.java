package com.hihonor.gamecenter.lcore.lib.agreement;

/**
 * AmsSignCallback.
 *
 */
public interface AmsSignCallback {

    /**
     * onAgreed.
     */
    void onAgreed();

    /**
     * onDisagreed.
     */
    void onDisagreed();

    /**
     * onAgreementUpdate.
     *
     * @param agreementUpdateContent agreementUpdateContent.
     * @param privacyUpdateContent privacyUpdateContent.
     */
    void onAgreementUpdate(String agreementUpdateContent, String privacyUpdateContent);
}
