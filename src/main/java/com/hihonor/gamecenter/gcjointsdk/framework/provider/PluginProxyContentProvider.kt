/*
 * Forwards every ContentProvider entry point to a plugin-supplied provider that is loaded at run
 * time, while this subclass is the provider the system actually registers. A subclass names the
 * plugin and the real provider class. The system first calls attachInfo, which keeps a copy of the
 * ProviderInfo and registers the proxy with PluginManager. Later,
 * createAndActivateRealContentProvider loads the class through a given ClassLoader and attaches it
 * with the same context and info. Until that succeeds, each call falls back to a fixed empty
 * result or to the base ContentProvider behaviour.
 */
package com.hihonor.gamecenter.gcjointsdk.framework.provider

import android.content.ContentProvider
import android.content.ContentProviderOperation
import android.content.ContentProviderResult
import android.content.ContentValues
import android.content.Context
import android.content.OperationApplicationException
import android.content.pm.ProviderInfo
import android.content.res.AssetFileDescriptor
import android.content.res.Configuration
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.text.TextUtils

import com.hihonor.gamecenter.gcjointsdk.framework.PluginManager

import java.io.FileNotFoundException

/**
 * 三方插件ContentProvider代理类，用于适配插件化技术后的组件调用<br/>
 * 1. 插件内访问<br/>
 * 2. 插件对外暴露<br/>
 * 3. 宿主访问插件
 */
abstract class PluginProxyContentProvider : ContentProvider() {
    /**
     * A copy of the info passed to attachInfo, handed to the real provider when it is attached; it
     * stays null if attachInfo has not run yet.
     */
    private var providerInfo: ProviderInfo? = null
    /**
     * Null until createAndActivateRealContentProvider assigns it; subclasses can read it but only
     * this class can set it.
     */
    protected var realContentProvider: ContentProvider? = null
        private set

    /**
     * Returns true without doing any work, because the real provider does not exist yet and is
     * created later through createAndActivateRealContentProvider.
     */
    override fun onCreate(): Boolean {
        return true
    }

    abstract fun getPluginName(): String?

    /**
     * 获取插件默认的ContentProvider的类名，用于初始化插件内容运行时上下文
     *
     * @return default ContentProvider class name, should be extends from ContentProvider
     */
    abstract fun getRealContentProviderClassName(): String?

    /**
     * 初始化生成相应的ContentProvider用来处理数据
     *
     * @param classLoader The classLoader used to load the real ContentProvider.
     */
    @Throws(Exception::class)
    fun createAndActivateRealContentProvider(classLoader: ClassLoader) {
        // TextUtils.isEmpty is true for both null and "", so a subclass that returns either fails
        // here before any class loading is tried.
        if (TextUtils.isEmpty(getRealContentProviderClassName())) {
            throw Exception("Unable to read real content-provider for " + javaClass.name)
        }
        // The catch blocks below all keep the failure here, so the method throws one Exception
        // whose cause is the original error.
        var exception: Throwable? = null
        try {
            val serviceClazz = classLoader.loadClass(getRealContentProviderClassName())
            // newInstance needs an accessible no-argument constructor. A class that is not a
            // ContentProvider fails the cast with ClassCastException, which the last catch
            // handles.
            realContentProvider = serviceClazz.newInstance() as ContentProvider
            // Uses the providerInfo copied in attachInfo, so the proxy must be attached by the
            // system before this method runs or the real provider receives null info.
            realContentProvider!!.attachInfo(context, providerInfo)
        } catch (e: IllegalAccessException) {
            exception = e
        } catch (e: InstantiationException) {
            exception = e
        } catch (e: ClassNotFoundException) {
            exception = e
        } catch (e: java.lang.Exception) {
            exception = e
        }
        // Wraps the cause, so a caller must inspect getCause to tell a missing class from a failed
        // constructor or attach.
        if (exception != null) {
            throw Exception(exception)
        }
    }

    /**
     * Every forwarding method checks this first, which keeps the !! dereferences below from
     * throwing once it has returned true.
     */
    protected fun checkRealContentProviderInstallStatus(): Boolean {
        return realContentProvider != null
    }

    /**
     * super.attachInfo runs first so that the context property is set before the proxy registers
     * with PluginManager.
     */
    override fun attachInfo(context: Context?, info: ProviderInfo?) {
        super.attachInfo(context, info)
        providerInfo = ProviderInfo(info)
        PluginManager.add(this)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Configuration changes before the real provider exists are dropped and are not replayed
        // later.
        if (!checkRealContentProviderInstallStatus()) {
            return
        }
        realContentProvider!!.onConfigurationChanged(newConfig)
    }

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? {
        // This three-argument query returns null directly, while the other query overloads fall
        // back to the base implementation.
        if (!checkRealContentProviderInstallStatus()) {
            return null
        }
        return realContentProvider!!.query(
            uri,
            projection,
            selection,
            selectionArgs,
            sortOrder
        )
    }

    override fun query(
        uri: Uri, projection: Array<out String>?, selection: String?,
        selectionArgs: Array<out String>?, sortOrder: String?, cancellationSignal: CancellationSignal?
    ): Cursor? {
        // With no real provider, the base six-argument query calls the five-argument query, which
        // is overridden above and yields null.
        return if (!checkRealContentProviderInstallStatus()) {
            super.query(uri, projection, selection, selectionArgs, sortOrder, cancellationSignal)
        } else realContentProvider!!.query(
            uri,
            projection,
            selection,
            selectionArgs,
            sortOrder,
            cancellationSignal
        )

    }

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        queryArgs: Bundle?,
        cancellationSignal: CancellationSignal?
    ): Cursor? {
        // With no real provider, the base Bundle-based query turns queryArgs into selection and
        // sort arguments and calls the six-argument overload above.
        return if (!checkRealContentProviderInstallStatus()) {
            super.query(uri, projection, queryArgs, cancellationSignal)
        } else realContentProvider!!.query(
            uri,
            projection,
            queryArgs,
            cancellationSignal
        )
    }

    override fun getType(uri: Uri): String? {
        // Null tells callers that no MIME type is known for the URI while the plugin is not
        // loaded.
        if (!checkRealContentProviderInstallStatus()) {
            return null
        }
        return realContentProvider!!.getType(uri)
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        // A null result means nothing was inserted.
        if (!checkRealContentProviderInstallStatus()) {
            return null
        }
        return realContentProvider!!.insert(uri, values)
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        // Zero rows are reported as deleted when the real provider is missing.
        if (!checkRealContentProviderInstallStatus()) {
            return 0
        }
        return realContentProvider!!.delete(uri, selection, selectionArgs)
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?
    ): Int {
        // Zero rows are reported as updated when the real provider is missing.
        if (!checkRealContentProviderInstallStatus()) {
            return 0
        }
        return realContentProvider!!.update(uri, values, selection, selectionArgs)
    }

    @Throws(OperationApplicationException::class)
    override fun applyBatch(
        authority: String,
        operations: ArrayList<ContentProviderOperation>
    ): Array<ContentProviderResult> {
        // The base version applies each operation against this proxy, so its inserts and updates
        // reach the overrides above.
        return if (!checkRealContentProviderInstallStatus()) {
            super.applyBatch(authority, operations)
        } else realContentProvider!!.applyBatch(
            authority,
            operations
        )
    }

    @Throws(OperationApplicationException::class)
    override fun applyBatch(operations: ArrayList<ContentProviderOperation>): Array<ContentProviderResult> {
        return if (!checkRealContentProviderInstallStatus()) {
            // Without a real provider, each operation runs against this proxy's own insert, update
            // and delete overrides.
            super.applyBatch(operations)
        } else realContentProvider!!.applyBatch(operations)
    }

    override fun canonicalize(url: Uri): Uri? {
        // Tests the field directly rather than calling checkRealContentProviderInstallStatus, with
        // the same result.
        return if (realContentProvider != null) {
            realContentProvider!!.canonicalize(url)
        } else super.canonicalize(url)
    }

    override fun uncanonicalize(url: Uri): Uri? {
        // The base implementation returns the URI unchanged.
        if (!checkRealContentProviderInstallStatus()) {
            return super.uncanonicalize(url)
        }
        return realContentProvider!!.uncanonicalize(url)
    }

    @Throws(FileNotFoundException::class)
    override fun openAssetFile(uri: Uri, mode: String): AssetFileDescriptor? {
        // The base openAssetFile calls openFile, which is overridden below, so the fallback still
        // passes through this class.
        return if (!checkRealContentProviderInstallStatus()) {
            super.openAssetFile(uri, mode)
        } else realContentProvider!!.openAssetFile(uri, mode)
    }

    @Throws(FileNotFoundException::class)
    override fun openAssetFile(
        uri: Uri,
        mode: String,
        signal: CancellationSignal?
    ): AssetFileDescriptor? {
        // The base version calls the two-argument openAssetFile override above when no real
        // provider is loaded.
        return if (!checkRealContentProviderInstallStatus()) {
            super.openAssetFile(uri, mode, signal)
        } else realContentProvider!!.openAssetFile(uri, mode, signal)
    }

    @Throws(FileNotFoundException::class)
    override fun openTypedAssetFile(
        uri: Uri,
        mimeTypeFilter: String,
        opts: Bundle?
    ): AssetFileDescriptor? {
        // The base implementation serves only files whose MIME type matches the filter, and it
        // opens them through openAssetFile.
        return if (!checkRealContentProviderInstallStatus()) {
            super.openTypedAssetFile(uri, mimeTypeFilter, opts)
        } else realContentProvider!!.openTypedAssetFile(
            uri,
            mimeTypeFilter,
            opts
        )
    }

    @Throws(FileNotFoundException::class)
    override fun openTypedAssetFile(
        uri: Uri,
        mimeTypeFilter: String,
        opts: Bundle?,
        signal: CancellationSignal?
    ): AssetFileDescriptor? {
        // The cancellable form falls back the same way as the three-argument overload above.
        return if (!checkRealContentProviderInstallStatus()) {
            super.openTypedAssetFile(uri, mimeTypeFilter, opts, signal)
        } else realContentProvider!!.openTypedAssetFile(
            uri,
            mimeTypeFilter,
            opts,
            signal
        )
    }

    @Throws(FileNotFoundException::class)
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor? {
        // The base openFile throws FileNotFoundException, so callers see that exception while the
        // plugin is not loaded.
        return if (!checkRealContentProviderInstallStatus()) {
            super.openFile(uri, mode)
        } else realContentProvider!!.openFile(uri, mode)
    }

    @Throws(FileNotFoundException::class)
    override fun openFile(
        uri: Uri,
        mode: String,
        signal: CancellationSignal?
    ): ParcelFileDescriptor? {
        // Without a real provider, the base version calls the two-argument openFile above and ends
        // in the same FileNotFoundException.
        return if (!checkRealContentProviderInstallStatus()) {
            super.openFile(uri, mode, signal)
        } else realContentProvider!!.openFile(uri, mode, signal)
    }

    @Throws(FileNotFoundException::class)
    override fun <T> openPipeHelper(
        uri: Uri, mimeType: String, opts: Bundle?, args: T?,
        func: PipeDataWriter<T>
    ): ParcelFileDescriptor {
        // The pipe is created by whichever provider handles the call, and the given PipeDataWriter
        // writes into it.
        return if (!checkRealContentProviderInstallStatus()) {
            super.openPipeHelper(uri, mimeType, opts, args, func)
        } else realContentProvider!!.openPipeHelper(
            uri,
            mimeType,
            opts,
            args,
            func
        )
    }

    override fun refresh(uri: Uri, args: Bundle?, cancellationSignal: CancellationSignal?): Boolean {
        // The base refresh returns false, meaning the content was not refreshed.
        return if (!checkRealContentProviderInstallStatus()) {
            super.refresh(uri, args, cancellationSignal)
        } else realContentProvider!!.refresh(uri, args, cancellationSignal)
    }

    override fun call(authority: String, method: String, arg: String?, extras: Bundle?): Bundle? {
        // The authority form is forwarded unchanged, so the real provider must accept the proxy's
        // authority.
        return if (!checkRealContentProviderInstallStatus()) {
            super.call(authority, method, arg, extras)
        } else realContentProvider!!.call(authority, method, arg, extras)
    }

    override fun call(method: String, arg: String?, extras: Bundle?): Bundle? {
        // The base call returns null when no real provider exists, so callers get no result
        // Bundle.
        return if (!checkRealContentProviderInstallStatus()) {
            super.call(method, arg, extras)
        } else realContentProvider!!.call(method, arg, extras)
    }

    override fun getStreamTypes(uri: Uri, mimeTypeFilter: String): Array<String>? {
        // The base implementation returns null, which means no stream types are offered.
        return if (!checkRealContentProviderInstallStatus()) {
            super.getStreamTypes(uri, mimeTypeFilter)
        } else realContentProvider!!.getStreamTypes(
            uri,
            mimeTypeFilter
        )
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        // The ?. call skips the real provider when it has not been created, instead of checking
        // the status first.
        realContentProvider?.onTrimMemory(level)
    }

    override fun onLowMemory() {
        super.onLowMemory()
        // The low-memory signal goes to the real provider only after the proxy's own handler has
        // run.
        realContentProvider?.onLowMemory()
    }

    override fun bulkInsert(uri: Uri, values: Array<ContentValues>): Int {
        // The base bulkInsert calls this class's insert once per value and returns the array
        // length, so without a real provider it still reports values.size.
        return if (!checkRealContentProviderInstallStatus()) {
            super.bulkInsert(uri, values)
        } else realContentProvider!!.bulkInsert(
            uri,
            values
        )
    }
}
