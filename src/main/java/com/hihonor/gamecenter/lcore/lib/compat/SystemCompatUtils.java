/*
 * Static helpers for array widening, byte-prefix matching, hex encoding and quiet closing, plus
 * nested wrappers that forward straight to Os.lseek and MediaMetadataRetriever.setDataSource.
 */
package com.hihonor.gamecenter.lcore.lib.compat;

import android.media.MediaDataSource;
import android.media.MediaMetadataRetriever;
import android.system.ErrnoException;
import android.system.Os;

import java.io.Closeable;
import java.io.FileDescriptor;

class SystemCompatUtils {
	/**
	 * An int[] is widened into a new long[]; a long[] comes back as the same instance, so writes
	 * to the result reach the caller's array; anything else, null included, gives null.
	 */
	static long[] toLongArray(Object array) {
		if (array instanceof int[]) {
			int[] intArray = (int[])(int[])array;
			long[] longArray = new long[intArray.length];

			for(int i = 0; i < intArray.length; ++i) {
				longArray[i] = (long)intArray[i];
			}

			return longArray;
		} else if (array instanceof long[]) {
			return (long[])(long[])array;
		} else {
			return null;
		}
	}

	/**
	 * Null on either side gives false, while an empty pattern matches any non-null data, e.g. data
	 * {1,2} with pattern {} returns true.
	 */
	static boolean startsWith(byte[] data, byte[] pattern) {
		if (data != null && pattern != null) {
			if (data.length < pattern.length) {
				return false;
			} else {
				for(int i = 0; i < pattern.length; ++i) {
					if (data[i] != pattern[i]) {
						return false;
					}
				}

				return true;
			}
		} else {
			return false;
		}
	}

	static String toHexString(byte[] buf) {
		StringBuilder sb = new StringBuilder(buf.length * 2);

		for(int i = 0; i < buf.length; ++i) {
			// Formatter treats a negative byte as unsigned, so (byte)-1 becomes "ff" and every
			// byte yields exactly two lowercase digits.
			sb.append(String.format("%02x", buf[i]));
		}

		return sb.toString();
	}

	/**
	 * Runtime exceptions from close are rethrown; only checked exceptions are swallowed.
	 */
	static void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (RuntimeException e) {
				throw e;
			} catch (Exception e) {
			}
		}

	}

	static class FileDescriptorCompat {
		static long lseek(FileDescriptor fd, long offset, int whence) throws ErrnoException {
			return Os.lseek(fd, offset, whence);
		}
	}

	static class MediaDataSourceCompat {
		static void setDataSource(MediaMetadataRetriever retriever, MediaDataSource dataSource) {
			retriever.setDataSource(dataSource);
		}
	}
}
