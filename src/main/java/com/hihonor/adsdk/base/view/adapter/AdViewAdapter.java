/*
 * Base for template ad adapters that pick a layout resource by name from the ad's fields, inflate
 * it with a subclass-given fallback, and relay change notifications through an AdObservable.
 * buildLayoutName joins a prefix, a sub-type name and optional style, download and search
 * suffixes, and inflateView looks that name up in the app's resources. Subclasses supply
 * ViewHolder creation and binding, whether style suffixes apply, and the default layout.
 * ViewHolder wraps the inflated root view and forwards clicks to a settable listener.
 */
package com.hihonor.adsdk.base.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.hihonor.adsdk.base.api.BaseAd;
import com.hihonor.adsdk.video.VideoLog;
import com.hihonor.adsdk.base.widget.base.AdFlagCloseView;

/**
 * 模版布局Adapter基类
 */
public abstract class AdViewAdapter<VH extends AdViewAdapter.ViewHolder> {
    private static final String LAYOUT_PREFIX = "honor_ads_";
    private static final String SEARCH_SUFFIX = "_search";
    private static final String DOWNLOAD_SUFFIX = "_download";

    /**
     * 大图布局
     */
    private static final String PICTURE_BIG_LAYOUT = "picture_big";
    /**
     * 小图布局
     */
    private static final String PICTURE_SMALL_LAYOUT = "picture_small";
    /**
     * 三图布局
     */
    private static final String PICTURE_THREE_LAYOUT = "picture_three";
    /**
     * 应用分发布局
     */
    private static final String PICTURE_APP_LAYOUT = "picture_app";
    /**
     * 横版视频布局
     */
    private static final String VIDEO_HORIZONTAL_LAYOUT = "video_horizontal";
    /**
     * 竖版视频布局
     */
    private static final String VIDEO_VERTICAL_LAYOUT = "video_vertical";
    /**
     * 上图下文后缀
     */
    private static final String TOP_PICTURE_BOTTOM_TEXT_SUFFIX = "_top_picture_bottom_text";
    /**
     * 上文下图后缀
     */
    private static final String TOP_TEXT_BOTTOM_PICTURE_SUFFIX = "_top_text_bottom_picture";
    /**
     * 右文左图后缀
     */
    private static final String RIGHT_TEXT_LEFT_PICTURE_SUFFIX = "_right_text_left_picture";
    /**
     * 左文右图后缀
     */
    private static final String LEFT_TEXT_RIGHT_PICTURE_SUFFIX = "_left_text_right_picture";

    private final String TAG = "BaseAdViewAdapter";

    public BaseAd ad;
    public AdObservable observable;

    public AdViewAdapter(BaseAd ad) {
        this.ad = ad;
        this.observable = new AdObservable();
    }

    /**
     * 创建ViewHolder对象
     */
    public abstract VH createViewHolder(Context context);

    /**
     * 绑定ViewHolder
     */
    public abstract void bindViewHolder(VH holder);

    /**
     * Example: subType 4, style layout 2 with style support, promotionPurpose 0 and template type
     * 2 give honor_ads_picture_big_top_text_bottom_picture_download_search. The suffix order
     * matters because the result must match a resource name exactly.
     */
    private String buildLayoutName() {
        if (ad == null) {
            return null;
        }

        // An unlisted subType contributes an empty string, so the name is just the prefix plus any
        // suffixes.
        String baseLayout = LAYOUT_PREFIX + getSubTypeLayout(ad.getSubType());
        if (ad.getStyle() != null && supportsStyleLayout()) {
            // 支持不同布局版式
            baseLayout += getLayoutSuffix(ad.getStyle().getLayout());
        }

        if (ad.getPromotionPurpose() == 0) {
            // 下载类应用增加下载后缀
            baseLayout += DOWNLOAD_SUFFIX;
        }
        if (ad.getAdSpecTemplateType() == 2) {
            // 搜索功能增加搜索后缀
            baseLayout += SEARCH_SUFFIX;
        }
        return baseLayout;
    }

    public View inflateView(Context context) {
        View view = null;
        String layoutRes = buildLayoutName();
        VideoLog.info(TAG, "layoutRes:" + layoutRes);
        try {
            // getIdentifier returns 0 when no layout has that name, and inflating 0 throws, which
            // sends control to the default-layout branch below.
            int resourceId = context.getResources().getIdentifier(layoutRes, "layout", context.getPackageName());
            // With a null parent, the root's layout params from XML are not applied until the
            // caller attaches the view.
            view = LayoutInflater.from(context).inflate(resourceId, null);
        } catch (Exception e) {
            VideoLog.info(TAG, "出现异常使用默认的布局:" + e.getMessage());
            // This fallback inflation is outside the try, so an exception here reaches the caller.
            view = LayoutInflater.from(context).inflate(getDefaultLayoutRes(), null);
        }
        return view;
    }

    public void notifyObservers() {
        observable.notifyObservers();
    }

    public void removeObserver(AdObserver observer) {
        // An observer that hasObserver does not report is left alone, so removing an unknown
        // observer does nothing.
        if (!observable.hasObserver(observer)) {
            return;
        }
        observable.unregisterObserver(observer);
    }

    public void addObserver(AdObserver observer) {
        // Keeps each observer registered at most once, as judged by hasObserver.
        if (observable.hasObserver(observer)) {
            return;
        }
        observable.registerObserver(observer);
    }

    /**
     * 根据布局类型获取布局名称后缀
     */
    private String getLayoutSuffix(int layout) {
        // Unknown layout values, including 0, add no suffix, so the name stays the plain sub-type
        // layout.
        switch (layout) {
            case 1:
                // 上图下文
                return TOP_PICTURE_BOTTOM_TEXT_SUFFIX;
            case 2:
                // 上文下图
                return TOP_TEXT_BOTTOM_PICTURE_SUFFIX;
            case 3:
                // 右文左图
                return RIGHT_TEXT_LEFT_PICTURE_SUFFIX;
            case 4:
                // 左文右图
                return LEFT_TEXT_RIGHT_PICTURE_SUFFIX;
        }
        return "";
    }

    /**
     * 根据subType获取布局名称
     */
    private String getSubTypeLayout(int subType) {
        switch (subType) {
            case 10:
                //应用分发
                return PICTURE_APP_LAYOUT;
            case 4:
                //大图
                return PICTURE_BIG_LAYOUT;
            case 5:
                //小图
                return PICTURE_SMALL_LAYOUT;
            case 6:
                //三图
                return PICTURE_THREE_LAYOUT;
            case 11:
                //横版视频
                return VIDEO_HORIZONTAL_LAYOUT;
            case 12:
                //竖版视频
                return VIDEO_VERTICAL_LAYOUT;
        }
        return "";
    }

    /**
     * @return 支持多布局样式
     */
    public abstract boolean supportsStyleLayout();

    /**
     * @return 默认布局的R.layout, 异常的降级方案
     */
    public abstract int getDefaultLayoutRes();

    /**
     * ViewHolder基类
     */
    public static abstract class ViewHolder {
        /**
         * Not assigned in this class; getCloseFlag returns null unless a subclass sets it.
         */
        public AdFlagCloseView closeFlag;
        public View.OnClickListener clickListener;
        public View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public AdFlagCloseView getCloseFlag() {
            return closeFlag;
        }

        public View getItemView() {
            return itemView;
        }

        /**
         * 查找控件
         */
        public <T extends View> T findView(int id) {
            // Returns null instead of throwing when no item view was given.
            return itemView == null ? null : itemView.<T>findViewById(id);
        }

        /**
         * 设置监听器
         */
        public void setOnClickListener(View.OnClickListener listener) {
            this.clickListener = listener;
        }

        /**
         * 绑定ViewHolder
         */
        public void onBind() {
        }

        /**
         * 解绑ViewHolder
         */
        public void onUnbind() {

        }

        public void onRecycle() {

        }

        /**
         * Clicks go to the listener set by setOnClickListener; with none set, the click is
         * dropped.
         */
        public void dispatchClick(View view) {
            if (clickListener != null) {
                clickListener.onClick(view);
            }
        }
    }
}
