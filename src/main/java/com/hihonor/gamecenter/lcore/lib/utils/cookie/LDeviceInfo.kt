package com.hihonor.gamecenter.lcore.lib.utils.cookie

import android.os.Build
import com.google.gson.Gson
import com.hihonor.gamecenter.gcjointsdk.app.AppTraces
import com.hihonor.gamecenter.lcore.lib.codec.base64.LBase64Util
import com.hihonor.gamecenter.lcore.lib.utils.ApkInstaller
import com.hihonor.gamecenter.lcore.lib.utils.EnvironmentUtils

/**
 * 设备信息数据类，用于生成 cookieData。
 *
 * @param udid 设备 UDID，默认从 [CookieConfig.getUdid] 获取
 * @param rootStatus Root 状态：0=未 Root，1=已 Root
 * @param proxyStatus 代理状态：0=未启用，1=已启用
 * @param pkgName 应用包名，默认取当前应用的包名
 * @param deviceCategory 设备型号，默认从 [Build.MODEL] 获取
 * @param appVersion 应用版本号，默认从 [ApkInstaller.versionCode] 获取
 */
data class LDeviceInfo(
    val udid: String = CookieConfig.instance.getUdid(),
    val rootStatus: String = VALUE_NO,
    val proxyStatus: String,
    val pkgName: String = AppTraces.application.packageName,
    val deviceCategory: String = Build.MODEL,
    val appVersion: String = ApkInstaller.instance.versionCode.toString()
) {
    companion object {
        private const val VALUE_NO = "0"
        private const val VALUE_YES = "1"

        /**
         * 使用默认值快速创建实例。
         * 代理和 Root 状态通过检测自动获取。
         */
        fun createDefault(): LDeviceInfo {
            // Any check result other than true, including null, is reported as not rooted ("0").
            val proxyStatus = if (EnvironmentUtils.INSTANCE.isProxyEnabled()) VALUE_YES else VALUE_NO
            val rootStatus = if (EnvironmentUtils.INSTANCE.getCachedCheckResult() == true) VALUE_YES else VALUE_NO

            // Omitted defaults are read again on every call, so the udid, package name, model and
            // version reflect the current state.
            return LDeviceInfo(
                proxyStatus = proxyStatus,
                rootStatus = rootStatus
            )
        }
    }

    /**
     * 生成 cookieData：将当前对象序列化为 JSON，再对其字节做 Base64 编码。
     *
     * @return cookieData 字符串；系统版本低于 Android O 时返回空字符串
     */
    fun toCookieData(): String {
        // Gson uses the property names as JSON keys, so renaming a property changes the cookie
        // payload.
        val json = Gson().toJson(this)

        // Below Android O the JSON is built but dropped, and callers get an empty string.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            LBase64Util.encode(json.toByteArray())
        } else {
            ""
        }
    }
}
