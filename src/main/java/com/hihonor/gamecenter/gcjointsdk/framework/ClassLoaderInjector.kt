package com.hihonor.gamecenter.gcjointsdk.framework

import dalvik.system.BaseDexClassLoader
import java.io.File

/**
 * Lets a class loader find the classes of plugin files by appending them to its dex path.
 */
object ClassLoaderInjector {

    /**
     * Since API 26 the platform keeps optimised code in its own place, so odexDir is not used.
     */
    @Throws(Throwable::class)
    fun inject(classLoader: ClassLoader, odexDir: File, files: List<File>) {
        val addDexPath = BaseDexClassLoader::class.java.getMethod("addDexPath", String::class.java)
        for (file in files) {
            addDexPath.invoke(classLoader, file.absolutePath)
        }
    }
}
