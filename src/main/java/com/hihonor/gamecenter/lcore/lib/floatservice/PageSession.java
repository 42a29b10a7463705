package com.hihonor.gamecenter.lcore.lib.floatservice;

import android.app.Activity;

/**
 * Holds the current page and activity. Each flag becomes true on a non-null set and false only on
 * the matching clear.
 */
public final class PageSession {
    private Activity activity;
    private boolean activitySet;
    private String pageName;
    private boolean pageSet;
    private String pageTitle;

    public final String getPageName() {
        return this.pageName;
    }

    public final String getPageTitle() {
        return this.pageTitle;
    }

    public final boolean isPageSet() {
        return this.pageSet;
    }

    /**
     * A null pageName is ignored and the previous page is kept; pageTitle may be null.
     */
    public final void setPage(String pageName, String pageTitle) {
        if (pageName != null) {
            this.pageName = pageName;
            this.pageTitle = pageTitle;
            this.pageSet = true;
        }
    }

    public final void clearPage() {
        this.pageName = null;
        this.pageTitle = null;
        this.pageSet = false;
    }

    public final Activity getActivity() {
        return this.activity;
    }

    public final boolean isActivitySet() {
        return this.activitySet;
    }

    /**
     * A null activity is ignored; clearActivity is the way to reset.
     */
    public final void setActivity(Activity activity) {
        if (activity != null) {
            this.activity = activity;
            this.activitySet = true;
        }
    }

    public final void clearActivity() {
        this.activity = null;
        this.activitySet = false;
    }
}
