/*
 * Resolves service URLs for one copy of the base info after a background initialization. That
 * initialization builds preference stores, a cache manager, a request controller and the API
 * manager, merges the known service list, may start a remote refresh, and removes preference
 * entries older than seven days. Each query and maintenance method waits on that initialization
 * future for up to ten seconds. If initialization is not done, has failed or was never started,
 * sync queries return null or an empty map and async queries report -7. Async work runs on a
 * static executor shared by all instances, and callbacks fire on its thread. Instances built
 * without a context skip initialization entirely.
 */
package com.hihonor.framework.network.grs;

import android.content.Context;
import android.text.TextUtils;

import com.hihonor.framework.network.grs.cache.CacheManager;
import com.hihonor.framework.network.grs.cache.GrsPreferences;
import com.hihonor.framework.network.grs.local.LocalManagerProxy;
import com.hihonor.framework.network.grs.requestremote.RequestController;
import com.hihonor.framework.network.grs.requestremote.ServicesHelper;
import com.hihonor.framework.network.grs.requestremote.model.GrsRequestInfo;
import com.hihonor.framework.util.ExecutorFactory;
import com.hihonor.framework.util.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class GrsClientImpl {

    /**
     * Seconds that isInitialized waits on the init future per call.
     */
    private static final int DEFAULT_TIME_OUT = 10;

    private static final String GRS_SP_NAME_DOMAIN_PREFIX = "share_pre_grs_conf_";

    private static final String GRS_SP_NAME_SERVICES_PREFIX = "share_pre_grs_services_";

    private static final String SERVICES_KEY = "services";

    /**
     * Preference keys ending in this suffix hold the save time, in milliseconds, of the entry
     * whose key is the same without the suffix.
     */
    private static final String SPKEY_UNION_SUFFIX = "time";

    private static final String THREAD_NAME = "GRS_GrsClient-Init";

    /**
     * Seven days, which is 604,800,000 ms; timestamps older than this are cleared by autoClear.
     */
    private static final long REQUEST_BLOCK_TIME = 7L * 24L * 60L * 60L * 1000L; // 7天

    private static final String TAG = GrsClientImpl.class.getSimpleName();

    /**
     * Static, so the init tasks and async queries of every instance share one executor.
     */
    private static ExecutorService executorService = ExecutorFactory.create(THREAD_NAME);

    private GrsBaseInfo grsBaseInfo;

    private GrsPreferences grsPreferences;

    private GrsPreferences servicePreferences;

    private CacheManager cacheManager;

    private RequestController requestController;

    private GrsApiManager grsManager;

    private volatile boolean isInit = false;

    private final Object lock = new Object();

    private Context context;

    private Future<Boolean> future;

    /**
     * Full constructor: copies the base info and queues initialization; it returns before
     * initialization finishes.
     */
    GrsClientImpl(Context context, GrsBaseInfo grsBaseInfo) {
        // Keeps the application context, so the client does not hold an Activity or other
        // short-lived context.
        this.context = context.getApplicationContext();
        getGrsBaseInfo(grsBaseInfo);
        if (!isInit) {
            synchronized (lock) {
                if (!isInit) {
                    GrsBaseInfo grsBaseInfoLocal = this.grsBaseInfo;
                    Context contextLocal = this.context;
                    // 提交初始化任务；
                    future = executorService.submit(new Callable<Boolean>() {
                        @Override
                        public Boolean call() throws Exception {
                            // Order matters: cacheManager needs both preference stores and the
                            // controller, and grsManager needs cacheManager.
                            requestController = new RequestController();
                            grsPreferences = new GrsPreferences(contextLocal,
                                    GrsApp.getInstance().getBrand("_") + GRS_SP_NAME_DOMAIN_PREFIX);
                            servicePreferences = new GrsPreferences(contextLocal,
                                    GrsApp.getInstance().getBrand("_") + GRS_SP_NAME_SERVICES_PREFIX);
                            cacheManager = new CacheManager(grsPreferences, servicePreferences, requestController);
                            grsManager = new GrsApiManager(GrsClientImpl.this.grsBaseInfo, cacheManager, requestController, servicePreferences);
                            LocalManagerProxy localManagerProxy = new LocalManagerProxy(contextLocal, grsBaseInfoLocal, true);
                            localManagerProxy.updateCountryGroupMap(grsBaseInfoLocal);
                            GrsRequestInfo grsRequestInfo = new GrsRequestInfo(grsBaseInfoLocal, contextLocal);
                            // The query body holds the set of services this base info asks for; it
                            // is merged with the list already saved.
                            String serviceSet = grsRequestInfo.getQueryBody();
                            Logger.debug(TAG, "scan serviceSet is:" + serviceSet);
                            String currentServices = servicePreferences.getString(SERVICES_KEY, "");
                            String postList = ServicesHelper.getMergeServices(currentServices, serviceSet);
                            // An empty merge result leaves the saved service list untouched and
                            // skips the refresh.
                            if (!TextUtils.isEmpty(postList)) {
                                servicePreferences.putString(SERVICES_KEY, postList);
                                Logger.debug(TAG, "postList is:" + postList + " currentServices:" + currentServices);
                                // Only a changed service list drops the pending request for this
                                // parameter key and starts an asynchronous fetch of URLs for the
                                // new list.
                                if (!postList.equals(currentServices)) {
                                    String grsParasKey = GrsClientImpl.this.grsBaseInfo.getGrsParasKey(false, true, contextLocal);
                                    requestController.removeCurrentRequest(grsParasKey);
                                    requestController.getAyncServicesUrls(new GrsRequestInfo(grsBaseInfoLocal, context),
                                            null, null, servicePreferences);
                                }
                            }
                            // Expired entries are removed from preferences before initCache runs.
                            autoClear(grsPreferences.getAll());
                            cacheManager.initCache(grsBaseInfoLocal, contextLocal);
                            // Sets the flag and makes the future resolve to true; if any step
                            // above throws, the future fails and isInitialized returns false.
                            return isInit = true;
                        }
                    });
                }
            }
        }
    }

    /**
     * Lightweight constructor: no context, no preferences and no future, so isInitialized returns
     * false and every query fails. GrsClientManager uses it only for compare.
     */
    GrsClientImpl(GrsBaseInfo grsBaseInfo) {
        getGrsBaseInfo(grsBaseInfo);
    }

    /**
     * Worked example: a timestamp of 0 gives a difference far above seven days, so it is invalid;
     * a timestamp in the future gives a negative difference, so it counts as valid.
     */
    private boolean isValid(long lastProcessedTS) {
        return System.currentTimeMillis() - lastProcessedTS <= REQUEST_BLOCK_TIME;
    }

    /**
     * For a key such as "abctime" whose value is stale or unreadable, removes both "abctime" and
     * "abc". The value is read from grsPreferences, not from the map passed in.
     */
    private void autoClear(Map<String, ?> map) {
        if (map == null || map.isEmpty()) {
            Logger.debug(TAG, "sp's content is empty.");
            return;
        }
        Set<String> keys = map.keySet();
        for (String key : keys) {
            if (key.endsWith(SPKEY_UNION_SUFFIX)) {
                long value;
                String temp = grsPreferences.getString(key, "");
                // Empty or non-digit values, including negative numbers, count as time 0 and are
                // cleared.
                if (TextUtils.isEmpty(temp) || !temp.matches("\\d+")) {
                    value = 0;
                } else {
                    try {
                        // Digit strings too long for a long still throw here; they fall back to 0
                        // and are cleared.
                        value = Long.parseLong(temp);
                    } catch (NumberFormatException e) {
                        Logger.error(TAG, "convert expire time from String to Long catch NumberFormatException.", e);
                        value = 0;
                    }
                }
                if (!isValid(value)) {
                    Logger.info(TAG, "init interface auto clear some invalid sp's data.");
                    String cancelKey = key.substring(0, key.length() - SPKEY_UNION_SUFFIX.length());
                    grsPreferences.removeKeyValue(cancelKey);
                    grsPreferences.removeKeyValue(key);
                }
            }
        }
    }


    /**
     * 判断GRS客户端是否初始化完成
     *
     */
    private boolean isInitialized() {
        // Blocks the caller for up to ten seconds on each call until initialization finishes;
        // after it succeeds, later calls return true at once. A failed init returns false on every
        // call.
        if (future != null) {
            try {
                // 阻塞等待初始化完成
                return future.get(DEFAULT_TIME_OUT, TimeUnit.SECONDS);
            } catch (CancellationException cancellationException) {
                Logger.info(TAG, "init compute task canceled.");
                return false;
            } catch (ExecutionException executionException) {
                Logger.error(TAG, "init compute task failed.", executionException);
                return false;
            } catch (InterruptedException interruptedException) {
                Logger.error(TAG, "init compute task interrupted.", interruptedException);
                return false;
            } catch (TimeoutException timeoutException) {
                Logger.warn(TAG, "init compute task timed out");
                return false;
            } catch (Exception e) {
                Logger.error(TAG, "init compute task occur unknown Exception", e);
                return false;
            }
        }
        // Reached when no future exists, which happens for instances built with the context-free
        // constructor.
        return false;
    }

    /**
     * 同步获取某条服务的访问地址。
     *
     * @param serviceName 服务名
     * @param key         键
     * @return 访问地址
     */
    String synGetGrsUrl(String serviceName, String key) {
        // Any null argument or missing base info returns null without waiting for initialization.
        if (this.grsBaseInfo == null || serviceName == null || key == null) {
            Logger.warn(TAG, "invalid para!");
            return null;
        }
        // May block the calling thread for up to ten seconds.
        if (isInitialized()) {
            return grsManager.synGetGrsUrl(serviceName, key, context);
        }
        return null;
    }

    /**
     * 同步获取某条服务的访问地址。
     *
     * @param serviceName 服务名
     * @return key到URL地址的映射
     */
    Map<String, String> synGetGrsUrls(String serviceName) {
        if (this.grsBaseInfo == null || serviceName == null) {
            Logger.warn(TAG, "invalid para!");
            // Returns a new empty map rather than null, for both invalid input and unfinished
            // initialization.
            return new HashMap<String, String>();
        }
        if (isInitialized()) {
            return grsManager.synGetGrsUrls(serviceName, context);
        }
        return new HashMap<String, String>();
    }

    /**
     * 异步获取某条服务的访问地址。
     *
     * @param serviceName 服务名
     * @param key         键
     * @param callBack    IQueryUrlCallBack 回调函数
     */
    void ayncGetGrsUrl(final String serviceName, final String key,
                       final IQueryUrlCallBack callBack) {
        // Parameter checks run inside the task, so a failure code reaches the callback on the
        // executor thread, not the caller's thread.
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                if (callBack == null) {
                    Logger.warn(TAG, "IQueryUrlCallBack is must not null for process continue.");
                    return;
                }
                if (grsBaseInfo == null || serviceName == null || key == null) {
                    // -6 means invalid parameters; -7 below means initialization did not complete
                    // in time.
                    callBack.onCallBackFail(-6);
                    return;
                }
                if (isInitialized()) {
                    grsManager.ayncGetGrsUrl(serviceName, key, callBack, context);
                } else {
                    Logger.info(TAG, "grs init task has not completed.");
                    callBack.onCallBackFail(-7);
                }
            }
        });
    }

    /**
     * 异步获取某条服务的访问地址。
     *
     * @param serviceName 服务名
     * @param callBack    IQueryUrlsCallBack 回调函数
     */
    void ayncGetGrsUrls(final String serviceName, final IQueryUrlsCallBack callBack) {
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                if (callBack == null) {
                    Logger.warn(TAG, "IQueryUrlsCallBack is must not null for process continue.");
                    return;
                }
                if (grsBaseInfo == null || serviceName == null) {
                    callBack.onCallBackFail(-6);
                    return;
                }
                if (isInitialized()) {
                    grsManager.ayncGetGrsUrls(serviceName, callBack, context);
                } else {
                    Logger.info(TAG, "grs init task has not completed.");
                    callBack.onCallBackFail(-7);
                }
            }
        });
    }

    /**
     * 强制过期接口。
     *
     * @return 是否重置缓存成功 true/false
     */
    boolean forceExpire() {
        // Returns false if initialization is not done, and also if base info or context is
        // missing.
        if (!isInitialized()) {
            return false;
        }
        if (grsBaseInfo != null && context != null) {
            // Force reset cache Expire time
            cacheManager.forceExpire(grsBaseInfo, context);
            return true;
        }
        return false;
    }

    /**
     * 清空某应用的缓存文件。
     *
     */
    void clearSp() {
        if (!isInitialized()) {
            return;
        }
        // Removes the entry for this client's parameter key and its "time" twin, the same pairing
        // autoClear uses, then drops any pending request for that key.
        String grsParasKey = grsBaseInfo.getGrsParasKey(false, true, context);
        grsPreferences.removeKeyValue(grsParasKey);
        grsPreferences.removeKeyValue(grsParasKey + "time");
        requestController.removeCurrentRequest(grsParasKey);
    }

    /**
     * 比较两个GrsClient的对象是否相同.
     *
     * @param object 比较的对象
     */
    boolean compare(Object object) {
        // Identity is decided by grsBaseInfo.compare alone; context and cache state are ignored.
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        if (!(object instanceof GrsClientImpl)) {
            return false;
        }
        GrsClientImpl o = (GrsClientImpl) object;
        return this.grsBaseInfo.compare(o.grsBaseInfo);
    }

    /**
     * Stores clone(), or copy() if cloning is refused; a null argument throws NullPointerException
     * here.
     */
    private void getGrsBaseInfo(GrsBaseInfo grsBaseInfo) {
        try {
            this.grsBaseInfo = grsBaseInfo.clone();
        } catch (CloneNotSupportedException e) {
            Logger.error(TAG, "GrsClient catch CloneNotSupportedException", e);
            this.grsBaseInfo = grsBaseInfo.copy();
        }
    }

}
