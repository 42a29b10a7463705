/*
 * A WebView client built on the JS bridge client that takes over http URLs. A URL containing the
 * marketing intercept string starts an account sync instead of loading. Any other http URL is
 * loaded into the same view. Empty and non-http URLs go to the parent.
 */
package com.hihonor.gamecenter.lcore.lib.base

import android.app.Activity
import android.webkit.WebView
import com.hihonor.gamecenter.gcjointsdk.utils.GCLog
import com.hihonor.gamecenter.lcore.lib.LGCJointOperation
import com.hihonor.gamecenter.lcore.lib.authorize.FailureCallback
import com.hihonor.gamecenter.lcore.lib.jsbridge.JsBridgeHost
import com.hihonor.gamecenter.lcore.lib.jsbridge.JsBridgeWebViewClient
import com.hihonor.gamecenter.lcore.lib.utils.cookie.WebCookieManager

open class BridgeWebViewClient(host: JsBridgeHost) : JsBridgeWebViewClient(host) {

    private val TAG = BridgeWebViewClient::class.java.simpleName
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        if (url.isNullOrEmpty()) {
            return super.shouldOverrideUrlLoading(view, url)
        }
        if (WebCookieManager.instance.isHttpUrl(url)) {
            // The match is a plain substring check.
            if (url?.contains(WebCookieManager.instance.getMarketingIntercept()) == true) {
                GCLog.d(TAG, "shouldOverrideUrlLoading go login")
                // The sync needs an Activity context; otherwise it is only logged, and the URL is
                // not loaded either.
                if (view?.context is Activity) {
                    // Both callbacks only log the outcome.
                    LGCJointOperation.Companion(null).get().syncAccountInfo(
                        (view?.context) as Activity,
                        object : FailureCallback {
                            override fun onComplete() {
                                GCLog.d(TAG, "login onSuccess")
                            }

                            override fun onError(code: Int, errorMessage: String?) {
                                GCLog.e(TAG, "login onFail: code:$code")
                            }
                        })
                } else {
                    GCLog.e("context is not Activity")
                }
            } else {
                view?.loadUrl(url)
            }
            // Returning true for every http URL keeps the WebView from loading it itself.
            return true
        }
        return super.shouldOverrideUrlLoading(view, url)
    }

}
