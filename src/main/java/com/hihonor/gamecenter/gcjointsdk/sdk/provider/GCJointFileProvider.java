/*
 * Declares a final subclass of androidx FileProvider that adds no members, so it behaves exactly
 * as FileProvider.
 */
package com.hihonor.gamecenter.gcjointsdk.sdk.provider;

import androidx.core.content.FileProvider;

public final class GCJointFileProvider extends FileProvider {
}
