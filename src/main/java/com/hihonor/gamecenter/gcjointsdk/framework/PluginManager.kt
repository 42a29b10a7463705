/*
 * Installs, versions and loads plugin packages for the host app, keeping the installed version
 * numbers in shared preferences and the package files in the plugin directory. installPlugin
 * compares three sources (the asset folder, a downloaded update file and the recorded current
 * version), stages the winner and moves it into place through realInstall, which records the
 * version and can unpack native libraries. getClassLoader then resolves the installed path, parses
 * its package info and builds a class loader, which also loads the plugin's resources and
 * activates any registered content provider proxies. setApplication must run first, because every
 * version lookup reads the lateinit preferences.
 */
package com.hihonor.gamecenter.gcjointsdk.framework

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import android.view.LayoutInflater
import com.hihonor.gamecenter.gcjointsdk.app.AppTraces
import com.hihonor.gamecenter.gcjointsdk.cons.InstallCallback
import com.hihonor.gamecenter.gcjointsdk.framework.activity.IPluginActivity
import com.hihonor.gamecenter.gcjointsdk.framework.provider.PluginProxyContentProvider
import dalvik.system.PathClassLoader
import java.io.File
import java.io.IOException
import java.lang.reflect.Constructor
import java.util.zip.ZipFile

object PluginManager {
    private const val SP_NAME = "gc_plugin"

    const val CUR_VERION_KEY_PREFIX = "cur_version_of_"

    const val UPDATE_VERION_KEY_PREFIX = "update_version_of_"

    const val INSTALL_STATUS_FAILED = 0

    const val INSTALL_STATUS_ALREADY_INSTALLED = 1

    const val INSTALL_STATUS_REINSTALL = 2

    const val PLUGIN_NAME: String = "hihonor_gcjointsdk.img"

    const val PLUGIN_FOLDER: String = "gcjoint"

    /**
     * Parsed package info keyed by plugin file path, filled lazily by getOrCreatePkgInfo.
     */
    val packageInfoMap: MutableMap<String, PackageInfo> = LinkedHashMap()

    /**
     * Holds two kinds of key: package name plus versionCode for each loader, and the bare package
     * name pointing at the most recently created loader.
     */
    val classLoaderMap: MutableMap<String, ClassLoader> = LinkedHashMap()

    private const val TAG = "PluginManager"

    /**
     * Must be set by setApplication before any install or version lookup; reading it earlier
     * throws UninitializedPropertyAccessException.
     */
    lateinit var sp: SharedPreferences

    /**
     * Updated on every getOrCreateClassLoaderByPath call, including cache hits.
     */
    var currentClassLoader: ClassLoader? = null

    /**
     * Resolved installed version per plugin name; realInstall overwrites it so later path lookups
     * follow the new install.
     */
    private val cacheForVersion: MutableMap<String, Int> = LinkedHashMap()

    /**
     * Keyed by the plain string concatenation of plugin name and version, e.g. name "p" with
     * version 7 gives key "p7".
     */
    private val cacheForPluginPath: MutableMap<String, String> = LinkedHashMap()

    @SuppressLint("WrongConstant")
    fun setApplication(appication: Application) {
        // Mode 0 is Context.MODE_PRIVATE; the literal is why the lint check is suppressed.
        sp = appication.getSharedPreferences(SP_NAME, 0)
    }

    /**
     * Returns INSTALL_STATUS_REINSTALL when a newer asset or update was installed,
     * INSTALL_STATUS_ALREADY_INSTALLED when the recorded version is already the highest, or
     * INSTALL_STATUS_FAILED; it throws when neither assets nor preferences know of any version.
     */
    @Throws(IOException::class)
    fun installPlugin(
        context: Context,
        pluginName: String,
        assertPluginName: String,
        withLibs: Boolean,
        callback: InstallCallback?,
    ): Int {
        val startTime = System.currentTimeMillis()
        var ret = INSTALL_STATUS_FAILED
        val pattern = PluginFileManager.instance.buildPluginPattern(pluginName)
        var list: Array<String>? = null
        try {
            // Opening the named asset only tests that it exists; if it fails, the whole asset
            // folder is listed and searched instead.
            context.assets.open(PLUGIN_FOLDER + File.separator + assertPluginName)
            list = arrayOf(assertPluginName)
        } catch (e: IOException) {
            // not exist assert plugin
        }
        if (list == null) {
            try {
                list = context.assets.list(PLUGIN_FOLDER)
            } catch (e: IOException) {
                // list error
            }
        }
        var assertPluginFileName: String? = null
        var assertPackageVersionString: String? = null
        if (list != null) {
            for (fileName in list) {
                val matcher = pattern.matcher(fileName)
                // The first file name matching the plugin pattern wins; its second group is read
                // as the asset version.
                if (matcher.matches()) {
                    assertPluginFileName = matcher.group(0)
                    assertPackageVersionString = matcher.group(2)
                    break
                }
            }
        }
        // Int.MIN_VALUE marks "never installed", so any real version compares greater than it.
        val curVersion = sp.getInt(CUR_VERION_KEY_PREFIX + pluginName, Int.MIN_VALUE)

        val assertPackageVersion = assertPackageVersionString?.toInt() ?: Int.MIN_VALUE
        // if assets and data are all not exist plugin, installPlugin fail
        if (assertPackageVersionString == null && Int.MIN_VALUE == curVersion) {
            callback?.onError(1802)
            throw RuntimeException("make sure there is ${pluginName}_xxx.img in assets/$PLUGIN_FOLDER")
        }

        var updatePackageVersion = sp.getInt(UPDATE_VERION_KEY_PREFIX + pluginName, Int.MIN_VALUE)

        val updatePackagePath = getPluginUpdatePath(context, pluginName, updatePackageVersion)
        // A recorded update version whose file is gone is treated as absent, so a deleted download
        // never wins the comparison below.
        if (!updatePackagePath.isNullOrEmpty() && !File(updatePackagePath).exists()) {
            updatePackageVersion = Int.MIN_VALUE
        }
        // update plugin if update version or asset version > curVersion
        if (updatePackageVersion > curVersion || assertPackageVersion > curVersion) {
            var installSuccess = false
            // Ties favour the asset copy, because only a strictly higher update version takes this
            // branch.
            if (assertPackageVersion < updatePackageVersion) {
                Log.d(TAG, "update plugin from version $curVersion to $updatePackageVersion")
                // update plugin from the update path
                installSuccess = updatePlugin(context, pluginName, curVersion, updatePackageVersion, false)
            } else {
                Log.d(TAG, "install plugin in assets. from $curVersion to $assertPackageVersion")
                // asset plugin is the highest
                if (assertPluginFileName.isNullOrEmpty()) {
                    callback?.onError(1802)
                    throw RuntimeException("make sure there is ${pluginName}_xxx.img in assets/$PLUGIN_FOLDER")
                }
                installSuccess =
                    installPlugin(context, assertPluginFileName, pluginName, curVersion, assertPackageVersion, withLibs)
            }
            if (installSuccess) {
                // The previous version's file is removed only after the new one is in place, so a
                // failed install leaves it untouched.
                if (Int.MIN_VALUE != curVersion) {
                    // delete old plugin
                    val oldPlugin = getPluginInstallPath(context, pluginName, curVersion)
                    File(oldPlugin).delete()
                }
                ret = INSTALL_STATUS_REINSTALL
            } else {
                ret = INSTALL_STATUS_FAILED
                callback?.onError(1803)
            }
        } else {
            ret = INSTALL_STATUS_ALREADY_INSTALLED
            Log.i(TAG, "plugin has already been installed. curVersion = $curVersion")
        }
        Log.d(TAG, "install plugin status=" + ret + " time_taken=" + (System.currentTimeMillis() - startTime))
        return ret
    }

    /**
     * Copies the asset to a "_temp" path first, so a half-written copy never sits at an install
     * path.
     */
    @Synchronized
    @Throws(IOException::class)
    private fun installPlugin(
        context: Context,
        assetPluginName: String,
        pluginName: String,
        curVersion: Int,
        assetVersion: Int,
        withLibs: Boolean,
    ): Boolean {
        context.assets.open(PLUGIN_FOLDER + File.separator + assetPluginName).use { inputStream ->
            var ret = false
            val tempPluginPath = getPluginTempPath(context, pluginName, assetVersion)
            PluginFileManager.instance.deleteFileByPath(tempPluginPath)
            ret = PluginFileManager.instance.copyStreamToFile(inputStream, tempPluginPath)
            if (ret) {
                val installPackagePath = getPluginInstallPath(context, pluginName, curVersion)
                // With no current version the check is skipped; otherwise verifyPlugin returning
                // true means the installed package's versionCode is at least the asset's, and
                // nothing is installed.
                if (Int.MIN_VALUE == curVersion || !verifyPlugin(context, installPackagePath, tempPluginPath)) {
                    val assetPluginPath = getPluginInstallPath(context, pluginName, assetVersion)
                    ret = realInstall(context, assetPluginPath, tempPluginPath, pluginName, assetVersion, withLibs)
                } else {
                    // the installed plugin is at least as new: nothing was installed
                    ret = false
                }
            }
            return ret
        }
    }

    /**
     * Returns true only when both files parse to a versionCode other than the parser's default and
     * the candidate's is not higher; e.g. installed 5 and candidate 5 gives true, candidate 6
     * gives false. Callers install only on false.
     */
    private fun verifyPlugin(
        context: Context,
        installPackagePath: String?,
        tempPluginPath: String?,
    ): Boolean {
        if (installPackagePath == null || tempPluginPath == null) {
            return false
        }
        val installVersion = ApkFileParser.getVersionCode(context, installPackagePath)
        val updateVersion = ApkFileParser.getVersionCode(context, tempPluginPath)
        if (installVersion != ApkFileParser.getDefaultVersionCode() &&
            updateVersion != ApkFileParser.getDefaultVersionCode() &&
            updateVersion <= installVersion
        ) {
            return true
        }
        return false
    }

    private fun updateVersionCache(pluginName: String, version: Int) {
        cacheForVersion[pluginName] = version
    }

    /**
     * Installs the plugin at the update path, unless the installed plugin is already at least as new.
     */
    private fun updatePlugin(
        context: Context,
        pluginName: String,
        curVersion: Int,
        updateVersion: Int,
        withLibs: Boolean,
    ): Boolean {
        var ret = false
        val updatePluginPath = getPluginUpdatePath(context, pluginName, updateVersion)
        val pluginFile = File(updatePluginPath)
        if (pluginFile.exists()) {
            // install plugin unless the installed one is at least as new
            try {
                if (!verifyPlugin(context, getPluginInstallPath(context, pluginName, curVersion), updatePluginPath)) {
                    return realInstall(
                        context,
                        getPluginInstallPath(context, pluginName, updateVersion),
                        updatePluginPath,
                        pluginName,
                        updateVersion,
                        withLibs
                    )
                }
            } catch (e: IOException) {
            }
        }
        return ret
    }

    /**
     * Resolves the installed path for the current version, then reuses or creates its package info
     * and class loader; both caches make repeated calls cheap.
     */
    @Throws(Exception::class)
    fun getClassLoader(context: Context, pluginName: String): ClassLoader {
        val path = getPluginInstallPath(context, pluginName)
        val info = getOrCreatePkgInfo(context, path)
        return getOrCreateClassLoaderByPath(context, info, path)
    }

    /**
     * The version comes from the cache, then preferences, then the first file in the plugin
     * directory matching the plugin pattern; the result is cached so the directory is scanned at
     * most once per name.
     */
    @Throws(IOException::class)
    fun getPluginInstallPath(context: Context, pluginName: String): String {
        if (cacheForVersion[pluginName] == null) {
            var installedVersion = sp.getInt(CUR_VERION_KEY_PREFIX + pluginName, Int.MIN_VALUE)
            if (Int.MIN_VALUE == installedVersion) {
                val pattern = PluginFileManager.instance.buildPluginPattern(pluginName)
                val files = PluginFileManager.instance.getPluginDir(context)
                var versionString: String? = null
                files.list()?.let { files ->
                    for (fileName in files) {
                        val matcher = pattern.matcher(fileName)
                        if (matcher.matches()) {
                            versionString = matcher.group(2)
                            break
                        }
                    }
                }
                if (!versionString.isNullOrEmpty()) {
                    // The matched group is parsed with toInt, so a non-numeric match throws
                    // NumberFormatException here.
                    installedVersion = versionString!!.toInt()
                } else {
                    throw IOException("plugin is not exist")
                }
            }
            cacheForVersion[pluginName] = installedVersion
        }
        return getPluginInstallPath(context, pluginName, cacheForVersion[pluginName])
    }

    /**
     * Deletes any file at the target path, then moves the staged file there by rename, falling
     * back to replaceFile and deleting the staged copy only when that copy succeeds.
     */
    @Synchronized
    private fun realInstall(
        context: Context,
        installPluginPath: String,
        tempPluginPath: String?,
        pluginName: String,
        version: Int,
        withLibs: Boolean,
    ): Boolean {
        try {
            val installFile = File(installPluginPath)
            PluginFileManager.instance.deleteFile(installFile)
            var renameResult = false
            File(tempPluginPath).apply {
                if (exists()) {
                    renameResult = renameTo(File(installPluginPath))
                    if (!renameResult) {
                        // Try copy plugin
                        renameResult =
                            PluginFileManager.instance.replaceFile(tempPluginPath, installPluginPath)
                        if (renameResult) {
                            delete()
                        }
                    }
                }
            }
            // The version is recorded in the cache and as both current and update version only
            // after the file is in place; setting the update version equal to current stops
            // installPlugin from reinstalling the same update.
            if (renameResult) {
                updateVersionCache(pluginName, version)
                saveCurInstalledVersion(pluginName, version)
                saveUpdateVersion(pluginName, version)
                if (withLibs) {
                    renameResult = extractLibs(
                        installPluginPath,
                        PluginFileManager.instance.getLibDir(context)
                    )
                }
                // Every file in the odex directory is deleted after an install.
                val path = PluginFileManager.instance.getOdexDir(context)
                val odexFile = File(path)
                if (odexFile.exists()) {
                    for (file in odexFile.listFiles()) {
                        PluginFileManager.instance.deleteFile(file)
                    }
                }
            }
            // With libraries requested, the result is that of extractLibs; any exception along the
            // way is logged and turned into false.
            return renameResult
        } catch (e: Exception) {
            Log.e(TAG, "install plugin error", e)
        }
        return false
    }

    /**
     * 将img中的lib文件解压到指定路径
     */
    private fun extractLibs(zipPath: String, libDir: String): Boolean {
        // A trailing separator is stripped so the prefix check on canonical paths compares like
        // with like.
        val nLibDir =
            if (libDir.endsWith(File.separator))
                libDir.subSequence(0, libDir.lastIndexOf(File.separator)).toString()
            else libDir
        // find out which lib type needs
        var libKey: String? = null
        // First pass picks the ABI folder to extract: an ancestor named Build.CPU_ABI always wins;
        // otherwise the first CPU_ABI2 folder seen, or on x86 an armeabi or armeabi-v7a folder, is
        // kept.
        ZipFile(zipPath).use { zipFile ->
            val entries = zipFile.entries()
            while (entries.hasMoreElements()) {
                val entry = entries.nextElement()
                val entryName = entry.name
                if (entryName.endsWith(File.separator)) {
                    continue
                }
                var entryFile: File? = File(nLibDir, entryName)
                val entryPath = File(nLibDir, entryName).getCanonicalPath()
                // Entries whose canonical path leaves the library directory abort the extraction
                // with an exception.
                if (!entryPath.startsWith(nLibDir)) {
                    throw RuntimeException("error path")
                }
                // Walks up from the entry file to the root; the loop stops early only when a
                // folder named exactly Build.CPU_ABI is found, leaving entryFile non-null.
                while (entryFile != null && entryFile.getName() != Build.CPU_ABI) {
                    if (Build.VERSION.SDK_INT > 7 && entryFile.getName() == Build.CPU_ABI2 && libKey == null) {
                        libKey = Build.CPU_ABI2
                    } else if (Build.CPU_ABI == "x86" && libKey == null) {
                        if (entryFile.getName() == "armeabi" || entryFile.getName() == "armeabi-v7a") {
                            libKey = entryFile.getName()
                        }
                    }
                    entryFile = entryFile.getParentFile()
                }
                if (entryFile != null) {
                    libKey = Build.CPU_ABI
                }
            }
        }
        // With no matching ABI folder nothing is written and the method still returns true.
        if (libKey != null) {
            val buffer = ByteArray(4096)
            ZipFile(zipPath).use { zipFile ->
                val entries = zipFile.entries()
                while (entries.hasMoreElements()) {
                    val entry = entries.nextElement()
                    var entryName = entry.name
                    if (entryName.endsWith(File.separator)) {
                        continue
                    }
                    val libFile = File(nLibDir, entryName)
                    val entryPath = libFile.getCanonicalPath()
                    if (!entryPath.startsWith(nLibDir)) {
                        throw RuntimeException("error path")
                    }

                    // The first path segment is dropped, e.g. "lib/arm64-v8a/libx.so" is written
                    // to "<libDir>/arm64-v8a/libx.so".
                    val pos = entryName.indexOf(File.separator)
                    if (pos != -1) {
                        entryName = entryName.substring(pos + 1)
                    }
                    val finallLibFile = File(nLibDir, entryName)
                    var currentPathFile: File? = libFile
                    // Only entries having an ancestor folder named libKey are copied; all others
                    // are skipped.
                    while (currentPathFile != null && currentPathFile.getName() != libKey) {
                        currentPathFile = currentPathFile.getParentFile()
                    }
                    if (currentPathFile == null) {
                        continue
                    }
                    finallLibFile.getParentFile().mkdirs()
                    entry.let { s ->
                        zipFile.getInputStream(s).use { inputStream ->
                            // 设置读取流（输出流）
                            val fos = finallLibFile.outputStream()
                            fos.use { os ->
                                // 循环读取
                                while (true) {
                                    // read returns -1 at end of stream, which ends the copy loop.
                                    val len = inputStream.read(buffer)
                                    if (len > 0) {
                                        os.write(buffer, 0, len)
                                        continue
                                    }
                                    break
                                }
                            }
                        }
                    }
                }
            }
        }
        return true
    }

    /**
     * Builds "<baseName>_<version>.apk" inside the plugin directory as a canonical path, e.g.
     * version 7 gives "<baseName>_7.apk", and caches it per name and version.
     */
    @Throws(IOException::class)
    fun getPluginInstallPath(context: Context, pluginName: String, version: Int?): String {
        var path = cacheForPluginPath[pluginName+version]

        if (path.isNullOrEmpty()) {
            val fileName = PluginFileManager.instance.getBaseName(pluginName) + "_" + version + ".apk"
            path = File(PluginFileManager.instance.getPluginDir(context), fileName).canonicalPath
            cacheForPluginPath[pluginName+version] = path
        }
        return path
    }

    /**
     * Returns the install path with "_temp" appended, or null if the path cannot be built.
     */
    fun getPluginTempPath(context: Context, pluginName: String, version: Int): String? {
        var path:String? = null
        try{
             path = getPluginInstallPath(context, pluginName, version) + "_temp"
        }catch (e:IOException){
            // not exist path
        }
        return path
    }

    /**
     * Returns the install path with "_update" appended, or null on IOException; installNewPlugin
     * copies downloads here.
     */
    fun getPluginUpdatePath(context: Context, pluginName: String, version: Int): String? {
        var path: String? = null
        try {
            path = getPluginInstallPath(context, pluginName, version) + "_update"
        } catch (e: IOException) {
            //null update Path
        }
        return path
    }

    /**
     * Throws a RuntimeException when the file cannot be parsed, and a NullPointerException when a
     * lookup misses with a null context or path.
     */
    fun getOrCreatePkgInfo(context: Context?, pluginPath: String?): PackageInfo {
        var packageInfo = packageInfoMap[pluginPath]
        if (packageInfo == null) {
            packageInfo =
                ApkFileParser.getPackageInfo(context!!, pluginPath!!, PackageManager.GET_ACTIVITIES)
            if (packageInfo == null) {
                throw RuntimeException("Get Package Info Failed!")
            }
            packageInfoMap[pluginPath] = packageInfo
        }
        return packageInfo
    }

    fun loadResource(context: Context, pluginName: String) {
        val path = getPluginInstallPath(context, pluginName)
        PluginResourceLoader.load(context, context.resources, path)
    }

    @Throws(Throwable::class)
    fun loadApkResource(context: Context, pluginInstallPath: String) {
        PluginResourceLoader.load(context, context.resources, pluginInstallPath)
    }

    /**
     * One loader is kept per package name and versionCode; creating a loader for a new version
     * evicts the bare-name entry and clears the LayoutInflater cache first.
     */
    @Throws(Exception::class)
    fun getOrCreateClassLoaderByPath(context: Context, info: PackageInfo?, path: String?): ClassLoader {
        var pkgInfo = info
        if (pkgInfo == null) {
            pkgInfo = getOrCreatePkgInfo(context, path)
        }
        val cacheStr = pkgInfo!!.packageName + pkgInfo.versionCode
        var classLoader = classLoaderMap[cacheStr]
        if (classLoader == null) {
            // another version of this package was loaded before
            if (classLoaderMap[pkgInfo.packageName] != null) {
                // LayoutInflater keeps a static map of view constructors by class name;
                // constructors from the previous loader would otherwise keep being used.
                clearLayoutInflateCache()
                classLoaderMap.remove(pkgInfo.packageName)
            }
            val libPath = PluginFileManager.instance.getLibDir(context)
            val parent = context.classLoader
            // The plugin file is loaded with the host's class loader as parent and the shared
            // library directory for native code.
            classLoader = PathClassLoader(path, libPath, parent)
            classLoaderMap[cacheStr] = classLoader
            classLoaderMap[pkgInfo.packageName] = classLoader
            val paths = ArrayList<File>()
            paths.add(File(path))
            PluginResourceLoader.load(context, context.resources, path)
            // Pointing both source dirs at the plugin file makes getResourcesForApplication return
            // the plugin's own resources.
            pkgInfo.applicationInfo!!.sourceDir = path
            pkgInfo.applicationInfo!!.publicSourceDir = path
            val packageManager = context.packageManager
            val hostRes = context.resources
            val res = packageManager.getResourcesForApplication(pkgInfo.applicationInfo!!)
            AppTraces.resources = HostFallbackResources(hostRes, res)

            // Only proxies registered before a loader is created are activated here, and only when
            // that loader is new.
            for (provider in contentProviderProxies) {
                provider.createAndActivateRealContentProvider(classLoader!!)
            }
        }
        currentClassLoader = classLoader
        return classLoader!!
    }

    /**
     * Resolves the installed path of PLUGIN_NAME through AppTraces.application and passes it with
     * the odex directory to ClassLoaderInjector for the given loader.
     */
    @Throws(Throwable::class)
    fun injectCurrentClassLoader(classLoader: ClassLoader) {
        val path = getPluginInstallPath(AppTraces.application, PLUGIN_NAME)
        val parent = classLoader
        val odexPath = PluginFileManager.instance.getOdexDir(AppTraces.application)
        val paths = ArrayList<File>()
        paths.add(File(path))
        ClassLoaderInjector.inject(parent, File(odexPath), paths)
    }

    /**
     * Reflection failures are ignored, so the method is a no-op where the field cannot be read.
     */
    private fun clearLayoutInflateCache() {
        try {
            val field = LayoutInflater::class.java.getDeclaredField("sConstructorMap").also {
                it.isAccessible = true
            }
            val map = field.get(null) as HashMap<String, Constructor<Any>>
            map.clear()
        } catch (ignored: Exception) {
        }
    }

    /**
     * commit writes synchronously and returns whether the write succeeded.
     */
    fun saveCurInstalledVersion(pluginName: String, version: Int): Boolean {
        return sp.edit().putInt(CUR_VERION_KEY_PREFIX + pluginName, version).commit()
    }

    fun getCurInstalledVersion(pluginName: String): Int {
        return sp.getInt(CUR_VERION_KEY_PREFIX + pluginName, Int.MIN_VALUE)
    }

    fun saveUpdateVersion(pluginName: String, version: Int): Boolean {
        return sp.edit().putInt(UPDATE_VERION_KEY_PREFIX + pluginName, version).commit()
    }

    /**
     * Live plugin activities; add and remove keep it in step with their lifecycle.
     */
    private val sInstances = ArrayList<IPluginActivity>()

    private val contentProviderProxies = ArrayList<PluginProxyContentProvider>()

    fun getActivitys(): List<IPluginActivity> {
        // Returns the live list itself, so callers see later additions and removals.
        return sInstances
    }

    fun add(activity: IPluginActivity?) {
        // A null activity throws a NullPointerException here.
        sInstances.add(activity!!)
    }

    fun remove(activity: IPluginActivity?) {
        sInstances.remove(activity)
    }

    fun add(proxyProvider: PluginProxyContentProvider) {
        contentProviderProxies.add(proxyProvider)
    }

    /**
     * Stages a downloaded file at the update path and records its version; the next installPlugin
     * call installs it if it beats both the current and asset versions.
     */
    fun installNewPlugin(pluginName: String, version: Int, pluginFilePath: String): Boolean {
        val newPluginPath = getPluginUpdatePath(AppTraces.application, pluginName, version)
        if (File(pluginFilePath).exists()) {
            if (PluginFileManager.instance.copyFile(pluginFilePath, newPluginPath)) {
                saveUpdateVersion(pluginName, version)
                return true
            }
        }
        return false
    }

    fun getUpdateVersion(pluginName: String): Int {
        return sp.getInt(UPDATE_VERION_KEY_PREFIX + pluginName, Int.MIN_VALUE)
    }

    fun getAbsoluteName(relativeName: String): String {
        // Turns an asset file name into its path under the plugin asset folder, e.g. "a.img"
        // becomes "gcjoint/a.img".
        return PLUGIN_FOLDER + File.separator + relativeName
    }
}
