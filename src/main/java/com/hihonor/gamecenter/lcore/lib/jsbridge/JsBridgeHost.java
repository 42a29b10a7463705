package com.hihonor.gamecenter.lcore.lib.jsbridge;

/**
 * The web view side of the JS bridge, driven by JsBridgeWebViewClient.
 */
public interface JsBridgeHost {

    /**
     * Handles a bridge url (yy://...) that the page navigated to.
     *
     * @param url the url being loaded
     * @return true when the url belonged to the bridge and was handled
     */
    boolean handleBridgeUrl(String url);

    /**
     * Called when a page has finished loading, so the JS side of the bridge can be installed.
     */
    void onPageLoaded();
}
