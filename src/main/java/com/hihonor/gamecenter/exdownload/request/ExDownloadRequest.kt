/*
 * Holds the parameters of one external download request and carries them across process boundaries
 * as a Parcelable. Identity rests only on pkgVerName, so equals and hashCode ignore forceUpdate,
 * externalId, externalJson and downloadType. writeToParcel and CREATOR must read and write the six
 * constructor values in the same order.
 */
package com.hihonor.gamecenter.exdownload.request

import android.os.Parcel
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * ExDownloadRequest — 外部下载请求数据类。
 *
 * @param pkgName       应用包名
 * @param versionCode   应用版本号
 * @param forceUpdate   是否强制更新
 * @param externalId    外部业务方 ID
 * @param externalJson  外部自定义 JSON
 * @param downloadType  下载类型
 */
@Parcelize
class ExDownloadRequest(
    var pkgName: String = "",
    val versionCode: Int = 0,
    var forceUpdate: Boolean = false,
    var externalId: String = "",
    var externalJson: String = "",
    val downloadType: String? = ""
) : Parcelable {

    /** 包名与版本号的组合，格式: pkgName_versionCode，用于判等 */
    val pkgVerName: String
        get() = "${pkgName}_${versionCode}"

    /**
     * The javaClass check rejects null and subclasses. For example, ("com.a", 3, forceUpdate =
     * true) equals ("com.a", 3, forceUpdate = false), because both keys are "com.a_3".
     */
    override fun equals(other: Any?): Boolean {
        if (javaClass != other?.javaClass) return false
        other as ExDownloadRequest
        return this.pkgVerName == other.pkgVerName
    }

    /**
     * This hashes the same key that equals compares, so equal requests land in the same hash
     * bucket.
     */
    override fun hashCode(): Int {
        return pkgVerName.hashCode()
    }

    override fun toString(): String {
        return "ExDownloadRequest(pkgVerName='$pkgVerName', downloadType='$downloadType')"
    }

    // The Parcelable members that @Parcelize would generate: the constructor's values in order.
    override fun describeContents(): Int = 0

    /**
     * createFromParcel reads fields positionally, so any change to this order or to the types must
     * be mirrored there.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(pkgName)
        dest.writeInt(versionCode)
        // The Boolean travels as an Int: 1 for true, 0 for false. On reading, any non-zero value
        // becomes true.
        dest.writeInt(if (forceUpdate) 1 else 0)
        dest.writeString(externalId)
        dest.writeString(externalJson)
        dest.writeString(downloadType)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ExDownloadRequest> = object : Parcelable.Creator<ExDownloadRequest> {
            // A null string read for the first three string fields becomes "", but downloadType
            // keeps null because its type is nullable.
            override fun createFromParcel(source: Parcel): ExDownloadRequest = ExDownloadRequest(
                source.readString() ?: "",
                source.readInt(),
                source.readInt() != 0,
                source.readString() ?: "",
                source.readString() ?: "",
                source.readString()
            )

            override fun newArray(size: Int): Array<ExDownloadRequest?> = arrayOfNulls(size)
        }
    }
}
