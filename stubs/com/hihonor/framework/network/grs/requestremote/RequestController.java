/*
 * Stand-in for the routing SDK's remote route fetcher (outside code). There is no route server
 * here: a fetch only logs, and routes come from the local route table.
 */
package com.hihonor.framework.network.grs.requestremote;

import com.hihonor.framework.network.grs.IQueryUrlsCallBack;
import com.hihonor.framework.network.grs.cache.GrsPreferences;
import com.hihonor.framework.network.grs.requestremote.model.GrsRequestInfo;
import com.hihonor.framework.util.Logger;

public class RequestController {
    private static final String TAG = "GrsRequestController";

    public RequestController() {
    }

    public void removeCurrentRequest(String grsParasKey) {
        Logger.debug(TAG, "no request in flight for " + grsParasKey);
    }

    public void getAyncServicesUrls(GrsRequestInfo requestInfo, IQueryUrlsCallBack callBack, String service,
                                    GrsPreferences servicePreferences) {
        Logger.info(TAG, "no remote route service; services " + requestInfo.getQueryBody() + " resolve locally");
        if (callBack != null) {
            callBack.onCallBackFail(-1);
        }
    }
}
