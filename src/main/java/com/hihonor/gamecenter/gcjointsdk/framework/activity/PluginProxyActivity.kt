/*
 * Runs an Activity class loaded from a separate plugin APK inside this host Activity, which the
 * system creates and manages. onCreate reads the plugin name, the requested component and a
 * host-resources flag from either the saved state or the launch extras. It then resolves the
 * installed APK path through PluginManager, and initPlugin loads and instantiates the chosen class
 * as IPluginActivity. After that, lifecycle, key, touch, menu, result and permission callbacks are
 * forwarded by reflection to the plugin's Activity methods, and the proxy's own handling is used
 * when no plugin is held. The three launch values are saved with the instance state, so a
 * recreated proxy reloads the same plugin.
 */
package com.hihonor.gamecenter.gcjointsdk.framework.activity

import android.app.Activity
import android.app.Fragment
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import com.hihonor.gamecenter.gcjointsdk.framework.PluginManager
import com.hihonor.gamecenter.gcjointsdk.utils.GCLog
import com.hihonor.gamecenter.gcjointsdk.utils.ReflectUtils
import java.io.File
import java.lang.reflect.InvocationTargetException
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Subclasses supply getPluginName, which is used only to tag intents that start activities inside
 * the plugin.
 */
public abstract class PluginProxyActivity : Activity() {
    private val TAG = "PluginProxyActivity"
    private var mPluginApkFilePath: String? = null
    private var mPluginName: String? = null
    private var mPluginActivity: IPluginActivity? = null

    /**
     * Only the value 1 makes initPlugin pass true for host resources to the plugin's init; any
     * other value passes false.
     */
    private var mUseHostResources = 0

    /**
     * Set when the back key is released and consumed by onBackPressed, so only a back press that
     * follows a back key-up is routed to the plugin.
     */
    private val calledByKeyBack: AtomicBoolean = AtomicBoolean(false)

    protected abstract fun getPluginName(): String

    override fun onCreate(savedInstanceState: Bundle?) {
        var launchBundle: Bundle? = savedInstanceState
        val intent = intent
        var isCallOnCreate = false
        GCLog.d(TAG,"PluginProxyActivity onCreate intent = $intent")
        var errInfo: String? = null
        // The launch extras are read only on a fresh start; on recreation the saved state carries
        // the same three keys that onSaveInstanceState writes.
        if (savedInstanceState == null && intent != null) {
            if (null != PluginManager.currentClassLoader) {
                // 为intent.getExtras()指定类型加载器，防止extras解析BUNDLE类型时出现ClassNotFoundException
                intent.setExtrasClassLoader(PluginManager.currentClassLoader)
            }
            launchBundle = intent.extras
        }
        if (launchBundle != null) {
            mPluginName = launchBundle.getString("PLUGIN_NAME")
            mPluginActivityName = launchBundle.getString("LAUNCH_COMPONENT")
            mUseHostResources = launchBundle.getInt("USE_HOST_RESOURCES", 0)
            GCLog.d(TAG,"PluginProxyActivity onCreate activity name = $mPluginActivityName")
        }
        try {
            // When the name is missing, mPluginName!! throws, and the empty catch swallows that
            // along with any lookup failure. The path stays null, so the check below reports
            // "Param error!".
            mPluginApkFilePath = PluginManager.getPluginInstallPath(this, mPluginName!!)
        } catch (e: Exception) {
        }
        if (TextUtils.isEmpty(mPluginName) || TextUtils.isEmpty(mPluginApkFilePath)) {
            errInfo = "Param error!"
        } else {
            val target = File(mPluginApkFilePath)
            if (!target.exists()) {
                errInfo = "plugin file not exsist!"
            } else try {
                errInfo = initPlugin()
                if (errInfo == null) {
                    // preOnCreate runs before the proxy's super.onCreate, and the plugin's
                    // onCreate runs after it; isCallOnCreate records that super.onCreate already
                    // ran, so it is not called twice below.
                    mPluginActivity!!.preOnCreate()
                    super.onCreate(savedInstanceState)
                    isCallOnCreate = true
                    (mPluginActivity as Activity?)!!.onCreate(savedInstanceState, null)
                }
            } catch (e: Exception) {
                errInfo = GCLog.getThrowableMessage(e)
            }
        }
        // super.onCreate must run on every path, including failures, before finish. If restoring
        // saved fragments throws Fragment.InstantiationException, creation is retried with no
        // saved state.
        if (!isCallOnCreate) {
            try {
                super.onCreate(savedInstanceState)
            } catch (e: Fragment.InstantiationException) {
                super.onCreate(null)
            }
        }
        // Any error text, whether from bad parameters, a missing file, initPlugin or a caught
        // exception, finishes the proxy after logging the launch values.
        if (errInfo != null) {
            GCLog.d(TAG,"PluginProxyActivity.onCreate startPlugin errInfo = $errInfo")
            GCLog.d(TAG,"attach info : mPluginName = $mPluginName, mPluginActivityName" +
                    mPluginActivityName + ", mPluginApkFilePath" + mPluginApkFilePath)
            finish()
        } else {
            GCLog.d(TAG,"PluginProxyActivity start successfully!")
        }
    }

    /**
     * Null or empty means initPlugin picks the first activity declared in the plugin package.
     */
    private var mPluginActivityName: String? = null
    @Throws(Exception::class)
    fun initPlugin(): String? {
        val packageInfo =
            PluginManager.getOrCreatePkgInfo(this, mPluginApkFilePath) ?: return null
        val declaredActivities = packageInfo.activities
        if (null == declaredActivities) {
            return "Activity Not Found!"
        } else if (declaredActivities.isEmpty()) {
            return "Activity Not Found!"
        }
        // With no requested name, the first declared activity is used; for example, declared
        // activities [A, B] and no LAUNCH_COMPONENT start A. A requested name that matches no
        // declared activity is rejected.
        if (TextUtils.isEmpty(mPluginActivityName)) {
            mPluginActivityName = declaredActivities[0].name
        } else if (declaredActivities.none { it.name == mPluginActivityName }) {
            return "Activity Not Found!"
        }
        val loader = PluginManager
            .getOrCreateClassLoaderByPath(this, packageInfo, mPluginApkFilePath)
            ?: return null
        // The proxy's intent is re-bound to the plugin loader so that plugin-defined types in its
        // extras can be read; the same intent is then given to the plugin as its own.
        intent.setExtrasClassLoader(loader)
        mPluginActivity = loader.loadClass(mPluginActivityName).newInstance() as IPluginActivity
        mPluginActivity!!.init(mPluginApkFilePath!!, this, loader, packageInfo, mUseHostResources == 1)
        (mPluginActivity as Activity?)!!.setIntent(intent)
        return null
    }

    /**
     * Only intents flagged PARAM_START_PLUGIN_INTERNAL_ACTIVITIE get PLUGIN_NAME added, so the
     * proxy started by them can find this plugin. A flagged intent without extras is passed on
     * unchanged.
     */
    public override fun startActivityForResult(intent: Intent, requestCode: Int) {
        val bundle = Bundle()
        if (intent.getBooleanExtra("PARAM_START_PLUGIN_INTERNAL_ACTIVITIE", false)) {
            val extras = intent.extras
            if (null != extras) {
                extras.putString("PLUGIN_NAME", getPluginName())
                intent.putExtras(extras)
            }
        }
        super.startActivityForResult(intent, requestCode)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // The plugin sees the new intent only when CLEAR_TOP is true; otherwise only the proxy's
        // own onNewIntent runs.
        val isClearTop = intent.getBooleanExtra("CLEAR_TOP", false)
        if (null != mPluginActivity && isClearTop) {
            ReflectUtils.invokeMethodWithArgs(
                mPluginActivity,
                Activity::class.java.name,
                "onNewIntent",
                arrayOf(Intent::class.java),
                intent
            )
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        var isHandled: Boolean? = false
        if (null != mPluginActivity) {
            isHandled = ReflectUtils.invokeMethodWithArgs(
                mPluginActivity,
                Activity::class.java.name,
                "onKeyDown",
                arrayOf<Class<*>>(Int::class.javaPrimitiveType!!, KeyEvent::class.java),
                keyCode,
                event
            ) as Boolean
        }
        // The plugin's answer comes first, and the proxy's default key handling runs only when the
        // plugin returns false. For example, a back key the plugin does not handle still reaches
        // Activity.onKeyDown.
        return if (!isHandled!!) {
            super.onKeyDown(keyCode, event)
        } else (isHandled as Boolean?)!!
    }

    /**
     * Each lifecycle forward calls the proxy's super first and then the plugin's method of the
     * same name, looked up on the Activity class.
     */
    override fun onStart() {
        super.onStart()
        if (null != mPluginActivity) ReflectUtils.invokeMethod(
            mPluginActivity,
            Activity::class.java.name,
            "onStart"
        )
    }

    override fun onResume() {
        super.onResume()
        if (null != mPluginActivity) ReflectUtils.invokeMethod(
            mPluginActivity,
            Activity::class.java.name,
            "onResume"
        )
    }

    fun getPlugin(): IPluginActivity? {
        return mPluginActivity
    }

    override fun onStop() {
        super.onStop()
        if (null != mPluginActivity) ReflectUtils.invokeMethod(
            mPluginActivity,
            Activity::class.java.name,
            "onStop"
        )
    }

    override fun onPause() {
        super.onPause()
        if (null != mPluginActivity) ReflectUtils.invokeMethod(
            mPluginActivity,
            Activity::class.java.name,
            "onPause"
        )
    }

    /**
     * The plugin is destroyed after the proxy, and any exception it throws is logged. The
     * reference is then cleared, so later callbacks fall back to the proxy's own handling.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (null != mPluginActivity) {
            try {
                ReflectUtils.invokeMethod(
                    mPluginActivity,
                    Activity::class.java.name,
                    "onDestroy"
                )
            } catch (e: Exception) {
                GCLog.e("PluginProxyActivity", GCLog.getThrowableMessage(e))
            }
            mPluginActivity = null
        }
       GCLog.d(TAG,"PluginProxyActivity onDestroy")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (null != mPluginActivity) {
            try {
                // Result data coming back from another activity is re-bound to the current plugin
                // loader before the plugin reads its extras.
                if (null != PluginManager.currentClassLoader && null != data) {
                    // 为intent指定类型加载器，防止extras解析BUNDLE类型时出现ClassNotFoundException
                    data.setExtrasClassLoader(PluginManager.currentClassLoader)
                }
                ReflectUtils.invokeMethodWithArgs(
                    mPluginActivity,
                    Activity::class.java.name,
                    "onActivityResult",
                    arrayOf<Class<*>>(Int::class.javaPrimitiveType!!, Int::class.javaPrimitiveType!!, Intent::class.java),
                    requestCode,
                    resultCode,
                    data
                )
            } catch (e: Exception) {
                GCLog.e("PluginProxyActivity", GCLog.getThrowableMessage(e))
            }
        }
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            calledByKeyBack.set(true)
        }
        return super.onKeyUp(keyCode, event)
    }

    override fun onBackPressed() {
        // compareAndSet both tests and clears the flag, so one back key-up routes exactly one
        // onBackPressed to the plugin, and the proxy's own back handling is skipped for it.
        if (calledByKeyBack.compareAndSet(true, false)) {
            try {
                ReflectUtils.invokeMethod(
                    mPluginActivity,
                    Activity::class.java.name,
                    "onBackPressed"
                )
            } catch (e: Exception) {
                GCLog.e("PluginProxyActivity", GCLog.getThrowableMessage(e))
            }
            return
        }
        // For other back presses, the fragment manager's saved-state mark is cleared reflectively
        // before super.onBackPressed, which can throw IllegalStateException once state has been
        // saved. Such an exception is still caught and logged below.
        try {
            val fManager = fragmentManager
            val method = fManager.javaClass.getMethod("noteStateNotSaved")
            method.invoke(fManager)
        } catch (e: IllegalAccessException) {
            GCLog.e("PluginProxyActivity", GCLog.getThrowableMessage(e))
        } catch (e: IllegalArgumentException) {
            GCLog.e("PluginProxyActivity", GCLog.getThrowableMessage(e))
        } catch (e: NoSuchMethodException) {
            GCLog.e("PluginProxyActivity", GCLog.getThrowableMessage(e))
        } catch (e: InvocationTargetException) {
            GCLog.e("PluginProxyActivity", GCLog.getThrowableMessage(e))
        } catch (e: Exception) {
            GCLog.e("PluginProxyActivity", GCLog.getThrowableMessage(e))
        }
        try {
            super.onBackPressed()
        } catch (e: IllegalStateException) {
            GCLog.d("PluginProxyActivity", GCLog.getThrowableMessage(e))
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (null != mPluginActivity) {
            ReflectUtils.invokeMethodWithArgs(
                mPluginActivity,
                Activity::class.java.name,
                "onWindowFocusChanged",
                arrayOf<Class<*>>(Boolean::class.javaPrimitiveType!!),
                hasFocus
            )
        }
    }

    override fun getLayoutInflater(): LayoutInflater {
        // Returning the plugin's inflater means layouts inflated through the proxy use whatever
        // context the plugin's inflater is bound to, not the host's.
        return if (mPluginActivity != null) mPluginActivity!!.layoutInflater else super.getLayoutInflater()
    }

    /**
     * With a plugin, its answer replaces the proxy's menu handling entirely; onPrepareOptionsMenu
     * and onOptionsItemSelected follow the same rule.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return if (null != mPluginActivity) {
            ReflectUtils.invokeMethodWithArgs(
                mPluginActivity,
                Activity::class.java.name,
                "onCreateOptionsMenu",
                arrayOf<Class<*>>(Menu::class.java),
                menu
            ) as Boolean
        } else super.onCreateOptionsMenu(menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        return if (null != mPluginActivity) {
            ReflectUtils.invokeMethodWithArgs(
                mPluginActivity,
                Activity::class.java.name,
                "onPrepareOptionsMenu",
                arrayOf<Class<*>>(Menu::class.java),
                menu
            ) as Boolean
        } else super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (null != mPluginActivity) {
            ReflectUtils.invokeMethodWithArgs(
                mPluginActivity,
                Activity::class.java.name,
                "onOptionsItemSelected",
                arrayOf<Class<*>>(MenuItem::class.java),
                item
            ) as Boolean
        } else super.onOptionsItemSelected(item)
    }

    override fun onMenuItemSelected(featureId: Int, item: MenuItem): Boolean {
        // With a plugin loaded, the plugin handles the selection and its result is returned; the
        // proxy's own handling runs only without a plugin.
        if (null != mPluginActivity) {
            return ReflectUtils.invokeMethodWithArgs(
                mPluginActivity,
                Activity::class.java.name,
                "onMenuItemSelected",
                arrayOf<Class<*>>(Int::class.javaPrimitiveType!!, MenuItem::class.java),
                featureId,
                item
            ) as Boolean
        }
        return super.onMenuItemSelected(featureId, item)
    }

    /**
     * The plugin restores first, then the proxy reloads its launch values from the keys
     * onSaveInstanceState writes. A missing USE_HOST_RESOURCES reads back as 0.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        if (null != mPluginActivity) {
            ReflectUtils.invokeMethodWithArgs(
                mPluginActivity,
                Activity::class.java.name,
                "onRestoreInstanceState",
                arrayOf<Class<*>>(Bundle::class.java),
                savedInstanceState
            )
        }
        mPluginName = savedInstanceState.getString("PLUGIN_NAME")
        mPluginActivityName = savedInstanceState.getString("LAUNCH_COMPONENT")
        mUseHostResources = savedInstanceState.getInt("USE_HOST_RESOURCES")
    }

    /**
     * The plugin writes into the same bundle before the proxy adds its keys, so a plugin entry
     * under any of those three keys is overwritten.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        if (null != mPluginActivity) {
            ReflectUtils.invokeMethodWithArgs(
                mPluginActivity, Activity::class.java.name, "onSaveInstanceState",
                arrayOf<Class<*>>(Bundle::class.java), outState
            )
        }
        outState.putString("PLUGIN_NAME", mPluginName)
        outState.putString("LAUNCH_COMPONENT", mPluginActivityName)
        outState.putInt("USE_HOST_RESOURCES", mUseHostResources)
        super.onSaveInstanceState(outState)
    }

    /**
     * Forwards to the plugin's dispatchTouchEvent rather than its onTouchEvent, and returns the
     * plugin's result in place of the proxy's.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        return if (null != mPluginActivity) {
            ReflectUtils.invokeMethodWithArgs(
                mPluginActivity, Activity::class.java.name,
                "dispatchTouchEvent", arrayOf<Class<*>>(MotionEvent::class.java), event
            ) as Boolean
        } else super.onTouchEvent(event)
    }

    /**
     * With a plugin, the proxy's own window dispatch is bypassed entirely, and the plugin's
     * dispatch result is returned.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        return if (null != mPluginActivity) {
            ReflectUtils.invokeMethodWithArgs(
                mPluginActivity, Activity::class.java.name,
                "dispatchTouchEvent", arrayOf<Class<*>>(MotionEvent::class.java), event
            ) as Boolean
        } else super.dispatchTouchEvent(event)
    }

    /**
     * User interaction is reported to exactly one side: the plugin when one is held, and the
     * proxy's super otherwise.
     */
    override fun onUserInteraction() {
        if (null != mPluginActivity) {
            ReflectUtils.invokeMethod(
                mPluginActivity,
                Activity::class.java.name,
                "onUserInteraction"
            )
        } else {
            super.onUserInteraction()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>,
        grantResults: IntArray
    ) {
      GCLog.d("PluginProxyActivity", "onRequestPermissionsResult requestCode = $requestCode")
        // Permission results go only to the plugin when one is held; the proxy's super handler
        // runs only when no plugin is loaded.
        if (null != mPluginActivity) {
            ReflectUtils.invokeMethodWithArgs(
                mPluginActivity, Activity::class.java.name, "onRequestPermissionsResult",
                arrayOf<Class<*>>(Int::class.javaPrimitiveType!!, Array<String>::class.java, IntArray::class.java),
                requestCode, permissions, grantResults
            )
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }
}
