/*
 * Hosts a plugin's service inside this proxy service: the first lifecycle call whose intent names
 * a plugin and a service class finds the plugin APK, loads and instantiates that class,
 * initialises it with this host, and calls pluginOnCreate. After that, start, bind, unbind and
 * destroy calls are forwarded to the loaded plugin service. mPluginService and startPluginSuccess
 * carry this state between calls, so only one plugin service is ever loaded per proxy instance.
 * Later intents are forwarded only while they name the same plugin and class that were loaded.
 */
package com.hihonor.gamecenter.gcjointsdk.framework.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.text.TextUtils
import com.hihonor.gamecenter.gcjointsdk.framework.PluginManager
import com.hihonor.gamecenter.gcjointsdk.framework.PluginStatic
import com.hihonor.gamecenter.gcjointsdk.utils.GCLog
import java.io.File
import java.io.IOException

abstract class PluginProxyService : Service() {

    private val TAG = "PluginProxyService"

    private var mApkFilePath: String? = null

    private var mPluginName: String? = null
    private var mPluginServiceName: String? = null

    private var mPluginService: IPluginService? = null

    private var mUseHostResources: Int = 0
    private var mCommActName: String? = null

    /**
     * Set once a start or bind call has both loaded the plugin and forwarded to it, so later calls
     * skip startPlugin and forward directly.
     */
    private var startPluginSuccess = false

    /**
     * Supplied by the subclass; used only to tag internal activity launches in startActivity.
     */
    protected abstract val pluginName: String?

    override fun onStart(intent: Intent?, startId: Int) {
        if (startPlugin(intent) && mPluginService != null) {
            mPluginService?.pluginOnStart(intent, startId)
            startPluginSuccess = true
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // The mode from super is kept when the plugin cannot be started, so the system still gets
        // a valid return value.
        var mode = super.onStartCommand(intent, flags, startId)

        GCLog.d(TAG, "onStartCommand::startPluginSuccess = $startPluginSuccess")

        if (startPluginSuccess) {
            mode = mPluginService!!.pluginOnStartCommand(intent, flags, startId)
        } else if (startPlugin(intent) && mPluginService != null) {
            mode = mPluginService!!.pluginOnStartCommand(intent, flags, startId)
            startPluginSuccess = true
        }

        return mode
    }

    override fun onBind(intent: Intent?): IBinder? {
        if (startPluginSuccess) {
            if (mPluginService != null) {
                return mPluginService!!.pluginOnBind(intent)
            }
        } else if (startPlugin(intent) && mPluginService != null) {
            val binder = mPluginService!!.pluginOnBind(intent)
            startPluginSuccess = true
            return binder
        }
        return null
    }

    override fun onUnbind(intent: Intent?): Boolean {
        // Returns false when no plugin service was ever loaded.
        return if (mPluginService == null) false else mPluginService!!.pluginOnUnbind(intent)
    }

    override fun onDestroy() {
        if (mPluginService != null) {
            mPluginService!!.pluginOnDestroy()
        }
    }

    override fun startActivity(intent: Intent) {
        val internal = intent.getBooleanExtra("PARAM_START_PLUGIN_INTERNAL_ACTIVITIE", false)
        GCLog.d(TAG, "startActivity::internal = $internal")

        // Activities launched from inside the plugin get PLUGIN_NAME added, so the receiving side
        // can tell which plugin they belong to. The extras are written back with putExtras because
        // getExtras hands out a copy.
        if (internal && intent.extras != null) {
            GCLog.d(TAG, "getPluginName() = $pluginName")
            val extras = intent.extras!!
            extras.putString("PLUGIN_NAME", pluginName)
            intent.putExtras(extras)
        }

        super.startActivity(intent)
    }

    /**
     * Returns true even when loading failed and only errInfo was logged, so callers also check
     * that mPluginService is non-null before forwarding.
     */
    protected open fun startPlugin(intent: Intent?): Boolean {
        if (intent == null) {
            GCLog.d(TAG, "startPlugin::intent is empty")
            return false
        }

        intent.getBooleanExtra("LOG_ENABLE", true)
        GCLog.d(TAG, "PluginProxyService.startPlugin intent = $intent")

        val pluginName = intent.getStringExtra("PLUGIN_NAME")
        val launchService = intent.getStringExtra("LAUNCH_COMPONENT")

        if (pluginName.isNullOrEmpty()) {
            GCLog.d(TAG, "PluginProxyService pluginName is null!")
            return false
        }
        if (launchService.isNullOrEmpty()) {
            GCLog.d(TAG, "PluginProxyService launchService is null!")
            return false
        }

        var pluginApkFilePath: String? = null
        try {
            // Only an IOException is caught here. The path then stays null, and the "Param
            // missing!" branch below reports it.
            pluginApkFilePath = PluginManager.getPluginInstallPath(this, pluginName)
        } catch (e: IOException) {
            GCLog.e(TAG, GCLog.getThrowableMessage(e))
        }

        // Once a service is loaded, a later intent is accepted only if it names the same plugin
        // and class. For example, with "A" and "x.Svc" loaded, an intent for plugin "B" returns
        // false and nothing is forwarded.
        if (mPluginService != null) {
            return mPluginName == pluginName && mPluginServiceName == launchService
        }

        mApkFilePath = pluginApkFilePath
        mPluginName = pluginName
        mPluginServiceName = launchService
        // A value of 1 is passed to the plugin's init as true, meaning use host resources; any
        // other value, including the default 0, means false.
        mUseHostResources = intent.getIntExtra("USE_HOST_RESOURCES", 0)
        mCommActName = intent.getStringExtra("PARAM_COMM_ACT_NAME")

        var errInfo: String? = null

        // Extras carrying classes defined by the plugin need this loader to be unparcelled.
        if (PluginStatic.sClassloader != null) {
            intent.setExtrasClassLoader(PluginStatic.sClassloader)
        }

        if (TextUtils.isEmpty(mPluginName) || TextUtils.isEmpty(mApkFilePath)) {
            errInfo = "Param missing!"
        } else {
            val file = File(mApkFilePath!!)
            if (!file.exists()) {
                errInfo = "plugin file not exsist!"
            } else {
                try {
                    // pluginOnCreate runs only after init succeeded. Any exception thrown during
                    // loading or creation is turned into errInfo.
                    errInfo = initPlugin()

                    if (errInfo == null && mPluginService != null) {
                        mPluginService!!.pluginOnCreate()
                    }
                } catch (e: Exception) {
                    errInfo = GCLog.getThrowableMessage(e)
                }
            }
        }

        if (errInfo != null) {
            GCLog.d(TAG, "PluginProxyService.startPlugin errInfo = $errInfo")
            GCLog.d(TAG, "attach info : pluginName = $pluginName, launchService = $launchService, pluginApkFilePath = $pluginApkFilePath")
        } else {
            GCLog.d(TAG, "PluginProxyService start successfully!")
        }
        return true
    }

    @Throws(Exception::class)
    private fun initPlugin(): String? {
        GCLog.d(TAG, "initPlugin")
        var errInfo: String? = null

        val pkgInfo = PluginManager.getOrCreatePkgInfo(this, mApkFilePath!!)
        val classloader = PluginManager.getOrCreateClassLoaderByPath(this, pkgInfo, mApkFilePath!!)
        val aClass = classloader?.loadClass(mPluginServiceName)
        mPluginService = aClass!!.newInstance() as IPluginService

        mPluginService!!.init(mPluginName, mApkFilePath, this, classloader, pkgInfo, mUseHostResources == 1, mCommActName)

        return errInfo
    }
}
