/*
 * Process-wide facade that forwards each account operation to LoginOperationService.INSTANCE and
 * keeps no state beyond its shared instance. Companion.getLogin creates that instance lazily with
 * double-checked locking on a volatile field. Companion.setDefaultInstance can replace or clear
 * it, after which getLogin builds a new one.
 */
package com.hihonor.gamecenter.lcore.account.login;

import android.app.Activity;
import android.app.Application;

import com.hihonor.gamecenter.gcjointsdk.listener.OnDispatcherListener;
import com.hihonor.gamecenter.lcore.account.callback.ErrorCallback;
import com.hihonor.gamecenter.lcore.account.callback.TickListener;
import com.hihonor.gamecenter.lcore.account.listener.EmptyMarker;
import com.hihonor.gamecenter.lcore.account.listener.Marker;
import com.hihonor.gamecenter.lcore.account.listener.MessageCallback;

import kotlin.NotImplementedError;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class LGCLoginOperation {
    /**
     * volatile lets the unlocked read in getLogin see a fully published instance written by
     * another thread.
     */
    private static volatile LGCLoginOperation defaultInstance;
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final LGCLoginOperation getDefaultInstance() {
            return LGCLoginOperation.defaultInstance;
        }

        public final void setDefaultInstance(LGCLoginOperation operation) {
            LGCLoginOperation.defaultInstance = operation;
        }

        public final LGCLoginOperation getLogin() {
            LGCLoginOperation instance;
            // Fast path without the lock once an instance exists.
            LGCLoginOperation current = getDefaultInstance();
            if (current != null) {
                return current;
            }
            synchronized (LGCLoginOperation.class) {
                // Re-read under the lock: if two threads both saw null, the first creates the
                // instance and the second finds it here instead of creating another.
                instance = getDefaultInstance();
                if (instance == null) {
                    setDefaultInstance(new LGCLoginOperation());
                    instance = getDefaultInstance();
                }
            }
            return instance;
        }
    }

    public void init(Application application) {
        LoginOperationService.INSTANCE.init(application);
    }

    public void syncAccountInfo(Activity activity, MessageCallback listener) {
        // Only registers the listener with the activity; any syncing happens inside the service.
        LoginOperationService.INSTANCE.registerLoginListener(activity, listener);
    }

    public void login(Activity activity, ErrorCallback onAutoExecuteListener) {
        // Sign-in is delegated to silentSignIn with the caller's error callback.
        LoginOperationService.INSTANCE.silentSignIn(activity, onAutoExecuteListener);
    }

    public void logout(Activity act, ErrorCallback listener) {
        // Logout is delegated to refreshLoginHost with the same activity and listener.
        LoginOperationService.INSTANCE.refreshLoginHost(act, listener);
    }

    public void setApkInstallNotify(Marker marker) {
    }

    public void setApkInstallNotify(Marker marker, EmptyMarker emptyMarker) {
        throw new NotImplementedError("An operation is not implemented: " + "Not yet implemented");
    }

    public void setCountryCode(String countryCode) {
        throw new NotImplementedError("An operation is not implemented: " + "Not yet implemented");
    }

    public void release() {
        LoginOperationService.INSTANCE.release2();
    }

    public void unionTokenRefresh(Activity activity, ErrorCallback listener) {
        // Token refresh is handled by loginWithListener.
        LoginOperationService.INSTANCE.loginWithListener(activity, listener);
    }

    public void setEventListener(OnDispatcherListener listener) {
        LoginOperationService.INSTANCE.setDispatcherListener(listener);
    }

    public void isRemainAUInfo(Activity activity, TickListener listener) {
        // Forwards to realNameLogin, which receives the TickListener.
        LoginOperationService.INSTANCE.realNameLogin(activity, listener);
    }
}
