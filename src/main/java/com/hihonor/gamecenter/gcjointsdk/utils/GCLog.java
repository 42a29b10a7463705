/*
 * Routes SDK logging to android.util.Log: the static methods on the outer class forward to the
 * single Companion instance, whose methods reject null arguments and then call log. log drops
 * DEBUG and VERBOSE output unless enable(true) has set the shared OPEN_LOG flag. It joins the
 * message parts and appends a "(File:line)" location when a stack frame's class name contains the
 * tag. It then writes everything under the fixed tag "GCSDK", with the caller's tag in brackets.
 * The one-argument variants log under the tag "HonorGameSDK".
 */
package com.hihonor.gamecenter.gcjointsdk.utils;

import android.text.TextUtils;
import android.util.Log;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

public final class GCLog {
    private static final String COMMON_TAG = "GCSDK";

    /**
     * Nine spaces placed between the message and the caller location.
     */
    private static final String SPACE_9 = "         ";

    private static final String TAG = "HonorGameSDK";

    /**
     * Static and shared by every caller; while false, only INFO, WARN and ERROR messages reach
     * Log.
     */
    private static boolean OPEN_LOG = false; // 打开log开关

    public static final Companion Companion = new Companion();

    private GCLog() {
    }

    public static final void enable(boolean enable) {
        Companion.enable(enable);
    }

    public static final void i(String tag, String str) {
        Companion.i(tag, str);
    }

    public static final void d(String tag, String str) {
        Companion.d(tag, str);
    }

    public static final void v(String tag, String str) {
        Companion.v(tag, str);
    }

    public static final void w(String tag, String str) {
        Companion.w(tag, str);
    }

    public static final void e(String tag, String str) {
        Companion.e(tag, str);
    }

    public static final void e(String tag, String str, Exception e) {
        Companion.e(tag, str, e);
    }

    public static final void i(String str) {
        Companion.i(str);
    }

    public static final void d(String str) {
        Companion.d(str);
    }

    public static final void v(String str) {
        Companion.v(str);
    }

    public static final void w(String str) {
        Companion.w(str);
    }

    public static final void e(String str) {
        Companion.e(str);
    }

    public static final String getThrowableMessage(Throwable t) {
        return Companion.getThrowableMessage(t);
    }

    public static final class Companion {

        private Companion() {
        }

        public final void enable(boolean enable) {
            GCLog.OPEN_LOG = enable;
        }

        public final void i(String tag, String str) {
            Intrinsics.checkNotNullParameter(tag, "tag");
            Intrinsics.checkNotNullParameter(str, "str");
            log(tag, Log.INFO, str);
        }

        public final void d(String tag, String str) {
            Intrinsics.checkNotNullParameter(tag, "tag");
            Intrinsics.checkNotNullParameter(str, "str");
            log(tag, Log.DEBUG, str);
        }

        public final void v(String tag, String str) {
            Intrinsics.checkNotNullParameter(tag, "tag");
            Intrinsics.checkNotNullParameter(str, "str");
            log(tag, Log.VERBOSE, str);
        }

        public final void w(String tag, String str) {
            Intrinsics.checkNotNullParameter(tag, "tag");
            Intrinsics.checkNotNullParameter(str, "str");
            log(tag, Log.WARN, str);
        }

        public final void e(String tag, String str) {
            Intrinsics.checkNotNullParameter(tag, "tag");
            Intrinsics.checkNotNullParameter(str, "str");
            log(tag, Log.ERROR, str);
        }

        public final void e(String tag, String str, Exception e) {
            Intrinsics.checkNotNullParameter(tag, "tag");
            Intrinsics.checkNotNullParameter(str, "str");
            Intrinsics.checkNotNullParameter(e, "exception");
            log(tag, Log.ERROR, str);
        }

        public final String getThrowableMessage(Throwable t) {
            Intrinsics.checkNotNullParameter(t, "t");
            // Falls back to an empty string when the throwable has no message, so callers can
            // concatenate the result without a null check.
            return Objects.toString(t.getMessage(), "");
        }

        public final void i(String str) {
            Intrinsics.checkNotNullParameter(str, "str");
            i(GCLog.TAG, str);
        }

        public final void d(String str) {
            Intrinsics.checkNotNullParameter(str, "str");
            d(GCLog.TAG, str);
        }

        public final void v(String str) {
            Intrinsics.checkNotNullParameter(str, "str");
            v(GCLog.TAG, str);
        }

        public final void w(String str) {
            Intrinsics.checkNotNullParameter(str, "str");
            w(GCLog.TAG, str);
        }

        public final void e(String str) {
            Intrinsics.checkNotNullParameter(str, "str");
            e(GCLog.TAG, str);
        }

        /**
         * Every Companion method passes exactly one string here, so the joined message is just
         * that string; with parts "a" and "b" it would be "a, b", and with none it is empty.
         */
        private final void log(String tag, int logType, String... str) {
            // Checked first so suppressed levels skip the message building and the stack walk
            // below.
            if (!GCLog.OPEN_LOG && (logType == Log.DEBUG || logType == Log.VERBOSE)) {
                return;
            }
            StringBuilder sbMsg = new StringBuilder();
            for (int i = 0, size = str.length; i < size; i++) {
                sbMsg.append(str[i]);
                // Breaking on the last part keeps the separator only between parts, never after
                // the last one.
                if (i == str.length - 1) {
                    break;
                }
                sbMsg.append(", ");
            }

            String location = getCallerLocation(tag);
            String realMsg;
            // Without a location the tag is repeated inside realMsg: tag "net" with message "ok"
            // prints "[net]net: ok", an empty message prints "[net]net", and an empty tag prints
            // "[]ok".
            if (TextUtils.isEmpty(location)) {
                StringBuilder sbTemp = new StringBuilder();
                if (!TextUtils.isEmpty(tag)) {
                    sbTemp.append(tag);
                    if (!TextUtils.isEmpty(sbMsg.toString())) {
                        sbTemp.append(": ");
                        sbTemp.append(sbMsg.toString());
                    }
                } else {
                    sbTemp.append(sbMsg.toString());
                }
                realMsg = sbTemp.toString();
            } else {
                // With a location the tag is not repeated: tag "Foo", message "x" and location
                // "(Foo.java:12)" print "[Foo]x" followed by nine spaces and "(Foo.java:12)".
                StringBuilder sbTemp = new StringBuilder();
                sbTemp.append(sbMsg.toString());
                sbTemp.append(SPACE_9);
                sbTemp.append(decorate(location));
                realMsg = sbTemp.toString();
            }

            // Any level other than these five writes nothing, and all five write to the common tag
            // rather than the caller's tag.
            switch (logType) {
                case Log.INFO:
                    Log.i(GCLog.COMMON_TAG, "[" + tag + "]" + realMsg);
                    break;
                case Log.VERBOSE:
                    Log.v(GCLog.COMMON_TAG, "[" + tag + "]" + realMsg);
                    break;
                case Log.ERROR:
                    Log.e(GCLog.COMMON_TAG, "[" + tag + "]" + realMsg);
                    break;
                case Log.WARN:
                    Log.w(GCLog.COMMON_TAG, "[" + tag + "]" + realMsg);
                    break;
                case Log.DEBUG:
                    Log.d(GCLog.COMMON_TAG, "[" + tag + "]" + realMsg);
                    break;
                default:
                    break;
            }

        }

        /**
         * Returns the location unchanged, so the suffix is exactly "(File:line)".
         */
        private final String decorate(String location) {
            return location;
        }

        /**
         * Returns null when no frame matches, which log treats as having no location. A frame
         * without source information can still give text such as "(null:-1)", because append
         * writes "null" for a missing file name.
         */
        private final String getCallerLocation(String tag) {
            StringBuilder sbTemp = new StringBuilder();
            StackTraceElement element = findCallerElement(tag);
            if (element == null) {
                return null;
            } else {
                return sbTemp.append("(").append(element.getFileName())
                        .append(":").append(element.getLineNumber())
                        .append(")").toString();
            }
        }

        /**
         * Returns the first frame, outermost call last, whose class name contains tag;
         * otherwise null.
         */
        private final StackTraceElement findCallerElement(final String tag) {
            // Matching is a case-sensitive substring test on the fully qualified class name. So
            // tag "MultipleExecutor" matches that class's frames, a tag that is part of the
            // logger's own class name, such as "GCLog", matches the logger's frames first, and an
            // empty tag matches the very first frame.
            StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
            for (StackTraceElement element : stackTrace) {
                String eleTag = element.getClassName();
                if (eleTag.contains(tag)) {
                    return element;
                }
            }
            return null;
        }
    }

}
