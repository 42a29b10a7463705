/*
 * Stand-in for the game-centre app's download client (outside code; the names are the ones its
 * callers use). The app's download service is not here, so each download answers its listener
 * with error ERROR_SERVICE_UNAVAILABLE for the package.
 */
package com.hihonor.gamecenter.s49gmc;

import android.app.Application;

public final class s_c_620hnr {
    public static final int ERROR_SERVICE_UNAVAILABLE = -1;
    public static final Companion a = new Companion();
    private static volatile s_c_620hnr instance;

    private s_c_620hnr() {
    }

    /**
     * getInstance with its defaults applied (bit 2 of mask: no caller tag).
     */
    public static s_c_620hnr a(Companion companion, Application application, String callerTag, int mask, Object marker) {
        return companion.getInstance(application, (mask & 2) != 0 ? null : callerTag);
    }

    /**
     * download with its defaults applied (bit 4 of mask: no extra data).
     */
    public static Download a(s_c_620hnr client, String pkgName, com.hihonor.gamecenter.s49gmc.sgcgc2.s_c_620hnr action, String extra, boolean autoInstall,
                             int mask, Object marker) {
        return client.download(pkgName, action, (mask & 4) != 0 ? null : extra, autoInstall);
    }

    public Download download(String pkgName, com.hihonor.gamecenter.s49gmc.sgcgc2.s_c_620hnr action, String extra, boolean autoInstall) {
        return new Download(pkgName);
    }

    public static final class Companion {
        private Companion() {
        }

        public s_c_620hnr getInstance(Application application, String callerTag) {
            if (instance == null) {
                synchronized (s_c_620hnr.class) {
                    if (instance == null) {
                        instance = new s_c_620hnr();
                    }
                }
            }
            return instance;
        }
    }

    /**
     * One requested download; a(listener) follows it.
     */
    public static final class Download {
        private final String pkgName;

        Download(String pkgName) {
            this.pkgName = pkgName;
        }

        public void a(com.hihonor.gamecenter.s49gmc.shngc.s_c_620hnr listener) {
            listener.a(pkgName, ERROR_SERVICE_UNAVAILABLE);
        }
    }
}
