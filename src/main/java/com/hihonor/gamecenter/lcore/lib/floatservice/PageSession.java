package com.hihonor.gamecenter.lcore.lib.floatservice;

import android.app.Activity;

import java.util.LinkedHashMap;

/**
 * Holds the activity and the pages. The activity flag becomes true on a non-null set and false only
 * on clearActivity. Pages are kept one per name, oldest first; the getters and clearPage work on
 * the oldest, and isPageSet holds while any is left.
 */
public final class PageSession {
    private Activity activity;
    private boolean activitySet;
    private final LinkedHashMap<String, String> pages = new LinkedHashMap<>();

    public final String getPageName() {
        return pages.isEmpty() ? null : pages.keySet().iterator().next();
    }

    public final String getPageTitle() {
        return pages.get(getPageName());
    }

    public final boolean isPageSet() {
        return !pages.isEmpty();
    }

    /**
     * A null pageName is ignored; a page set again under its name keeps the newer pageTitle, which
     * may be null.
     */
    public final void setPage(String pageName, String pageTitle) {
        if (pageName != null) {
            pages.put(pageName, pageTitle);
        }
    }

    public final void clearPage() {
        pages.remove(getPageName());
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
