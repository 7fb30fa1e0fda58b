/*
 * Wraps the platform WebView with fixed settings (JavaScript, DOM storage, an extended user agent,
 * a text zoom that can follow a shared preference) and registers each instance with a JavaScript
 * bridge singleton. Page loads run through BrowserClient: onPageStarted records a start entry in
 * the URL stack, may show a loading dialog and posts a 20-second timeout message. onPageFinished,
 * or progress passing 10, dismisses the dialog, while onPageFinished also records a finish entry
 * and notifies the bridge and the listeners. If the timeout fires with progress still at or below
 * 10, the handler feeds ERROR_TIMEOUT into onReceivedError, which lays a failure image over the
 * page. The back key goes to a key listener, the page history or a global back, in that order.
 */
package com.evtanix.widget.browser;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.example.mytest.R;
import com.google.gson.internal.LinkedTreeMap;
import com.evtanix.android.webviewjsinterface.WebviewJavaScriptBridge;
import com.evtanix.common.HexinUtils;
import com.evtanix.common.MiddlewareProxyInFramework;
import com.evtanix.common.SPConfig;
import com.evtanix.control.PublicInterface;
import com.evtanix.luacallback.BrowserUrlCallBackListener;
import com.evtanix.widget.dialog.CustomDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * 封装系统的webview
 *
 */
public class Browser extends CompactWebView implements DialogInterface.OnCancelListener
        , SharedPreferences.OnSharedPreferenceChangeListener, DownloadListener, CookieUpdateListener {
    /**
     * Recycled in destroy when non-null, so neither bitmap may be drawn after the view is
     * destroyed.
     */
    public Bitmap bitmapInv;
    public Bitmap bitmapPos;
    public String type;
    public Object tempValue;
    protected String tempUrl;
    public String friendsterUrl;
    /**
     * Cleared and set to null in destroy.
     */
    public ArrayList<LinkedTreeMap> allFormValue;
    public static String FOR;
    public static String QSID;
    public static int AD;
    public static int REVIEW;
    public static String APPVER;
    OnBrowerOption onBrowerOption;
    /**
     * WebView progress runs from 0 to 100; above this value onProgressChanged dismisses the
     * loading dialog, and at or below it the timeout handler reports an error.
     */
    private static final byte LOAD_PAGE_PROGRESS_LIMIT = 10;
    /**
     * Kept in a field so the timeout handler can call onReceivedError on the same client the
     * WebView uses.
     */
    protected BrowserClient webViewClient;
    /**
     * Starts true and is only set false in onPageStarted when the dialog is shown; while false,
     * onProgressChanged dismisses the dialog once progress passes the limit.
     */
    protected boolean isProgressBarDismiss = true;
    /**
     * Read from the XML attribute in init before initSetting runs; when true, the text zoom
     * follows the "news_font_size" preference.
     */
    private boolean fontZoom = false;
    /**
     * When false, onKeyDown skips its own back handling and passes the back key to super.
     */
    private boolean goBackEnable = true;
    private onPageTitleLoadListener mPageTitleLoadListener = null;

    /**
     * The loading dialog; it is null whenever no dialog from showProgressBar is held.
     */
    public Dialog myDialog = null;
    /**
     * Set in destroy and read by the touch listener under lock, so focus is no longer requested on
     * a destroyed view.
     */
    private boolean destroy = false;
    /**
     * When true, each touch other than ACTION_CANCEL requests focus for this view.
     */
    private boolean isFocusNeeded = true;
    /**
     * A zero-length array used only as a monitor around the touch listener's destroy check.
     */
    private final byte[] lock = new byte[0];


    //is showProgressbar
    public boolean isNeedShowProgressbar = true;

    //Page URL
    protected String url;

    /**
     * Receives setFinishLoadADURL(false) whenever an error code in the standard WebViewClient
     * range reaches onReceivedError.
     */
    protected FailedToLoadUrlListener failedToLoadUrlListener;

    //SynchCustomTitleView
    protected SynchCustomTitleViewListener customtitleviewListener;

    //URLs of started and finished page loads
    protected Stack<URLJumpModel> reOverwriteUrl = new Stack<>();

    //check the Stack was clear
    protected boolean isGoBack = false;
    /**
     * Called on every goBack call, whether or not the WebView had history.
     */
    private onBackStackClearListener mBackStackClearListener = null;

    /**
     * Reset to false when a page starts; whichever of onProgressChanged or onPageFinished sees it
     * false first sets it and calls the bridge's onWebviewPageLoadFinish, so that call runs once
     * between page starts unless the setter resets the flag.
     */
    private boolean mHasRegisterJSBridge = false;

    /**
     * Each constructor hands attrs, null in this one, to init, which reads XML attributes and then
     * applies the settings.
     */
    public Browser(Context context) {
        super(context);
        init(context, null);
    }

    public Browser(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public Browser(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * When false, onKeyDown returns false for the back key before any listener or history
     * handling.
     */
    public void setCanDeal(boolean canDeal) {
        this.isCanDeal = canDeal;
    }

    public void setLoaDate(String loaDate) {
        this.loaDate = loaDate;

    }

    /**
     * The finished URL is posted to this listener after onPageFinished has told all the other
     * listeners.
     */
    public void setBrowserUrlCallBackListener(BrowserUrlCallBackListener browserUrlListener) {
        this.browserUrlCallBackListener = browserUrlListener;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * fontZoom has to be read from the attributes before initSetting runs, because initSetting
     * picks the zoom path from it.
     */
    private void init(Context context, AttributeSet attrs) {
        // With null attrs the array holds only defaults, so the URL becomes null and fontZoom
        // false.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.Browser);
        setCustomerUrl(ta.getString(R.styleable.Browser_url));
        fontZoom = ta.getBoolean(R.styleable.Browser_fontZoom, false);
        // TypedArray instances are pooled and must be recycled once read.
        ta.recycle();
        // The listener always returns false, so the WebView still receives and handles every touch
        // itself.
        setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent l) {
                synchronized (lock) {
                    if (Browser.this != null && !destroy) {
                        int action = l.getAction();
                        boolean actionIsCancle = action == MotionEvent.ACTION_CANCEL;
                        // Cancel events are excluded, so a gesture taken over by a parent view
                        // does not pull focus here.
                        if (isFocusNeeded && !actionIsCancle)
                            requestFocus();
                        return false;
                    }
                    return false;
                }
            }
        });
        initSetting();
    }

    private void initSetting() {
        // From API 11 the view is drawn with a software layer, which turns off hardware
        // acceleration for this WebView only.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        WebSettings settings = getSettings();
        if (settings != null) {
            settings.setJavaScriptEnabled(true);
            settings.setSupportZoom(false);
            settings.setCacheMode(
                    WebSettings.LOAD_NORMAL);
            settings.setDomStorageEnabled(true);
            settings.setDefaultTextEncodingName("utf-8");
            String userAgentString = settings
                    .getUserAgentString();
            // Appends a space and an app-specific token to the default agent, so pages and servers
            // can tell requests from this browser apart.
            settings.setUserAgentString(userAgentString + " " + HexinUtils.getHexinUA(getContext()));
            if (fontZoom) {
                // Registers on the same preferences file so onSharedPreferenceChanged can change
                // the zoom while the page is shown; destroy unregisters it.
                SharedPreferences sp = getContext().getSharedPreferences(
                        "_sp_font_size", Context.MODE_PRIVATE);
                sp.registerOnSharedPreferenceChangeListener(this);
                // The default level 1 gives 110% zoom on API 14 and above, or NORMAL text size
                // below it.
                int fontSize = SPConfig
                        .getIntSPValue(getContext(),
                                "_sp_font_size",
                                "news_font_size",
                                1);
                setTextSize(settings, fontSize);
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    // Without font zoom the zoom is fixed at 110%, the same as level 1.
                    settings.setTextZoom(110);
                } else {
                    settings.setTextSize(WebSettings.TextSize.NORMAL);
                }
            }
        }
        // Every instance is added to the bridge singleton during construction, before any page
        // loads.
        WebviewJavaScriptBridge.getInstance().addJavascriptInterface(this);
        // From API 8 the SSL subclass is used; its SSL error override cancels without telling the
        // client listeners.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            webViewClient = new SSLWebViewClient();
        } else {
            webViewClient = new BrowserClient();
        }
        // The same client object is stored in webViewClient so the timeout handler reaches it.
        setWebViewClient(webViewClient);
        BrowserChromeClient webChromeClient = new BrowserChromeClient();
        setWebChromeClient(webChromeClient);
        setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // onDownloadStart has an empty body, so links that trigger downloads do nothing.
        setDownloadListener(this);
    }

    /**
     * A null URL is only logged; nothing is loaded.
     */
    public void loadCustomerUrl(String url) {
        Log.i("Browser", "loadCustomerUrl,url = " + url);
        if (url != null) {
            loadUrl(url);
        } else {
            if (url != null) {
                loadUrl(url);
            }
        }
    }

    /**
     * Below API 19 the script runs through a javascript: URL; from API 19 evaluateJavascript runs
     * it with no result callback.
     */
    public void loadCustomerJS(String js) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
            loadUrl("javascript:" + js);
        else
            evaluateJavascript(js, null);
    }

    public void setJSEnabled(boolean isEnableJs) {
        getSettings().setJavaScriptEnabled(isEnableJs);
    }

    /**
     * Returns an empty string instead of null when the URL has no cookies.
     */
    public String getCustomCookie(String url) {
        CookieManager cookieManager = CookieManager.getInstance();
        String cookieValues = cookieManager.getCookie(url);
        if (TextUtils.isEmpty(cookieValues)) {
            cookieValues = "";
        }
        return cookieValues;
    }

    /**
     * CookieManager is a process-wide singleton, so this clears cookies for every WebView in the
     * app, not just this one.
     */
    public void removeCookies() {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();

    }

    /**
     * Returns its argument unchanged.
     */
    public String getLoadUrl(String url) {
        return url;
    }

    /**
     * Passes the page URL, not its title, to the title listener; onPageFinished calls this after
     * each load.
     */
    private void changeCustomViewTitle(String url) {
        if (getSynchCustomTitleViewListener() != null) {
            customtitleviewListener.updateCustomTitleView(url);
        }

    }

    /**
     * Exceptions thrown by the WebView's own handling are printed and swallowed so a configuration
     * change cannot crash the app.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        try {
            super.onConfigurationChanged(newConfig);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }

    /**
     * Back handling order: the isCanDeal guard, then the key listener, then history, then
     * onBrowerOption, then super; e.g. a back press with history goes back, tells findBrowser and
     * returns true.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Starts true, so a key taken by the key listener is reported as consumed.
        boolean isDeal = true;
        if (!isCanDeal && keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        // When this listener is set it receives every key, not only back, and super.onKeyDown is
        // never called.
        if (listenerLua != null) {
            listenerLua.onClick(keyCode, event);
        } else {
            if (keyCode == KeyEvent.KEYCODE_BACK && goBackEnable
                    && isNeedShowProgressbar) {
                // With history, goBack takes its first branch and navigates inside the WebView.
                if (canGoBack()) {
                    goBack();
                    if (findBrowser != null) {
                        findBrowser.goBackShowValue();
                    }
                    return isDeal;
                } else {
                    // Without history, onBrowerOption can consume the key; if it returns false or
                    // is absent, the key falls through to super.
                    if (onBrowerOption != null && onBrowerOption.goBackOption()) {
                        return isDeal;
                    }
                }
            }
            // If super throws, isDeal stays true and the key is reported as consumed.
            try {
                isDeal = super.onKeyDown(keyCode, event);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isDeal;


    }

    /**
     * Same exception guard as onConfigurationChanged, for layout size changes.
     */
    @Override
    protected void onSizeChanged(int w, int h, int ow, int oh) {
        try {
            super.onSizeChanged(w, h, ow, oh);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same exception guard, for window focus changes.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        try {
            super.onWindowFocusChanged(hasWindowFocus);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null if the underlying call throws; initSetting and setTextSize check for that.
     */
    @Override
    public WebSettings getSettings() {
        WebSettings webSetting = null;
        try {
            webSetting = super.getSettings();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return webSetting;
    }

    /**
     * onForground also calls this directly, so the bridge hears onWebviewShow again without a new
     * attach.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        WebviewJavaScriptBridge.getInstance().onWebviewShow(this);

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Tells the bridge that this view's page is gone once it leaves the window.
        WebviewJavaScriptBridge.getInstance().onWebviewPageRemove(this);
    }

    /**
     * Unregisters the font preference listener, destroys the WebView, then frees bitmaps and form
     * values.
     */
    @Override
    public void destroy() {
        SharedPreferences sp = getContext().getSharedPreferences(
                "_sp_font_size", Context.MODE_PRIVATE);
        sp.unregisterOnSharedPreferenceChangeListener(this);
        super.destroy();
        if (bitmapInv != null) {
            bitmapInv.recycle();
        }
        if (bitmapPos != null) {
            bitmapPos.recycle();
        }
        if (allFormValue != null) {
            allFormValue.clear();
            allFormValue = null;
        }
        // Makes the touch listener stop requesting focus from now on.
        destroy = true;
        // Drops any pending timeout so the handler does not report an error on a destroyed view.
        handler.removeMessages(TIME_OUT_WHAT);
    }

    /**
     * provide more Logical Processing in Down-click
     */
    @Override
    public void goBack() {
        // With history this is a normal WebView back; without it the app-level back runs instead
        // and the URL stack is emptied.
        if (canGoBack()) {
            super.goBack();
            onStackClear();
        } else {
            onStackClear();
            PublicInterface.goBack();
            // isGoBack then records that the stack was emptied by leaving this browser.
            reOverwriteUrl.clear();
            isGoBack = true;
        }
    }

    private void onStackClear() {
        if (mBackStackClearListener != null) {
            mBackStackClearListener.onBackStackClear();
        }
    }


    //Judge it is the page that support the function : PC Version download-button
    protected void isSupportDownLoad() {
        // Runs after every finished page; it only has an effect on pages that define showDownload.
        loadUrl("javascript:showDownload(true)");
    }

    /**
     * Exposes the object to page scripts under the name "android"; passing false does nothing and
     * leaves any earlier interface in place.
     */
    public void setSupportedJS(boolean setting, Object js) {
        if (setting) {
            getSettings().setJavaScriptEnabled(true);
            addJavascriptInterface(js, "android");
        }
    }

    /**
     * A null settings object, as getSettings can return, is ignored.
     */
    private void setTextSize(WebSettings settings, int newFontSize) {
        if (settings == null)
            return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            setTextZoomUpApi14(settings, newFontSize);
        } else {
            setTextZoomBelowApi14(settings, newFontSize);
        }
    }


    /**
     * Maps levels 0 to 3 to the four TextSize steps; any other level uses NORMAL.
     */
    private void setTextZoomBelowApi14(WebSettings settings, int newFontSize) {
        switch (newFontSize) {
            case 0:
                settings.setTextSize(WebSettings.TextSize.SMALLER);
                break;
            case 1:
                settings.setTextSize(WebSettings.TextSize.NORMAL);
                break;
            case 2:
                settings.setTextSize(WebSettings.TextSize.LARGER);
                break;
            case 3:
                settings.setTextSize(WebSettings.TextSize.LARGEST);
                break;
            default:
                settings.setTextSize(WebSettings.TextSize.NORMAL);
                break;
        }
    }

    /**
     * Maps levels 0 to 3 to 100, 110, 130 and 140 percent; e.g. level 2 gives 130%, and any other
     * level gives 110%.
     */
    @SuppressLint("NewApi")
    private void setTextZoomUpApi14(WebSettings settings, int newFontSize) {
        switch (newFontSize) {
            case 0:
                settings.setTextZoom(100);
                break;
            case 1:
                settings.setTextZoom(110);
                break;
            case 2:
                settings.setTextZoom(130);
                break;
            case 3:
                settings.setTextZoom(140);
                break;
            default:
                settings.setTextZoom(110);
                break;
        }
    }


    // load CustomJS filter
    protected boolean handleWebEvent(String type, String[] arrays, Object value) {

        // Matches by substring, so type must be non-null; "changeUser" is reported as handled with
        // no action, and any type without a known substring returns false.
        boolean isDeal = true;
        if (type.indexOf(CLOSE_WINDOW_REFRESH_PASSPORT) >= 0) {
            closeWindow();
        } else if (type.indexOf(WEBVIEW_ACTION_CLOSE_WINDOW) >= 0) {
            closeWindow();
        } else if (type.indexOf(WEBVIEW_ACTION_DOCOOKIE) >= 0) {
            loadCookie();
        } else if (type.indexOf(WEBVIEW_ACTION_CHANGE_USER) >= 0) {

        } else {
            isDeal = false;
        }
        return isDeal;
    }

    /**
     * Adds an entry to the URL stack under its own lock; null or empty URLs are ignored.
     */
    public void countUrl(int state, String url) {
        if (url != null && !"".equals(url)) {
            synchronized (reOverwriteUrl) {
                long timestamp = System.currentTimeMillis();
                URLJumpModel newModel = new URLJumpModel(state, url, timestamp);

                int size = reOverwriteUrl.size();
                // a finish entry is only pushed when it matches the url on top of the stack
                if (state == URLJumpModel.STATE_FINISH && size > 0) {
                    // E.g. the stack top is a start entry for "a": a finish for "a" is pushed and
                    // a finish for "b" is dropped.
                    URLJumpModel topStackModel = reOverwriteUrl.elementAt(size - 1);
                    boolean equal = TextUtils.equals(newModel.url, topStackModel.url);
                    if (!equal) {
                        return;
                    }
                }

                // Start entries always reach this push, and so does a finish entry when the stack
                // is empty.
                reOverwriteUrl.push(newModel);
            }
        }
    }

    /**
     * Has an empty body, so the "docookie" event only marks the event as handled.
     */
    private void loadCookie() {
    }

    /**
     * Only dismisses the loading dialog; the view itself stays open.
     */
    protected void closeWindow() {
        dismissProgressBar();
    }

    /**
     * Uses cancel so the cancel listener set in showProgressBar runs, and clears the field so the
     * next showProgressBar creates a new dialog.
     */
    public void dismissProgressBar() {
        if (myDialog != null && myDialog.isShowing()) {
            myDialog.cancel();
            myDialog = null;
        }

    }

    public void showProgressBar() {
        // A new dialog is only created when none is held or the held one is no longer showing.
        if (myDialog == null || !myDialog.isShowing()) {
            getContext().getResources().getString(R.string.waiting_dialog_notice);
            // The dialog comes from a shared helper and may be null, so the listener is only
            // attached to a real dialog.
            myDialog = MiddlewareProxyInFramework.showLoadingDialog();
            if (myDialog != null) {
                // A user cancel then comes back through onCancel and clears myDialog.
                myDialog.setOnCancelListener(this);
            }
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        dismissProgressBar();
    }

    /**
     * Empty body: downloads started by pages are ignored.
     */
    @Override
    public void onDownloadStart(String url, String userAgent,
                                String contentDisposition, String mimetype, long contentLength) {
    }

    public String getFriendsterUrl() {
        return friendsterUrl;
    }

    /**
     * Only the "news_font_size" key is handled; the new level, default 1, is applied through
     * setTextSize and any exception is printed.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
                                          String key) {
        if (key.equals("news_font_size")) {
            try {
                WebSettings setting = this.getSettings();
                int newFontSize = sharedPreferences.getInt(
                        "news_font_size", 1);
                setTextSize(setting, newFontSize);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Turning this off sends the back key straight to super.onKeyDown.
     */
    public void setGoBackEnable(boolean goBackEnable) {
        this.goBackEnable = goBackEnable;
    }

    public String getPageTitle() {
        return getTitle();
    }


    /**
     * onReceivedError calls setFinishLoadADURL(false) on a failed load.
     */
    public interface FailedToLoadUrlListener {

        void setFinishLoadADURL(boolean before);

    }

    public void setFailedToLoadUrlListener(
            FailedToLoadUrlListener receiveAdListener) {
        failedToLoadUrlListener = receiveAdListener;

    }

    /*
     * Add SynchCustomTitleViewListener
     */
    public interface SynchCustomTitleViewListener {
        void updateCustomTitleView(String type);

    }

    public void setSynchCustomTitleViewListener(SynchCustomTitleViewListener customtitleviewListener) {
        this.customtitleviewListener = customtitleviewListener;

    }

    public FailedToLoadUrlListener getFailedToLoadUrlListener() {
        return failedToLoadUrlListener;
    }

    public SynchCustomTitleViewListener getSynchCustomTitleViewListener() {
        return customtitleviewListener;
    }

    public boolean ismHasRegisterJSBridge() {
        return mHasRegisterJSBridge;
    }

    public void setmHasRegisterJSBridge(boolean mHasRegisterJSBridge) {
        this.mHasRegisterJSBridge = mHasRegisterJSBridge;
    }

    /*
     * Set Temp URL
     */
    public void setTempUrl(String url) {
        this.tempUrl = url;
    }

    /*
     * Add BackStackListener
     */
    public interface onBackStackClearListener {
        /**
         * Called by goBack on every call, before the global back when the WebView has no history.
         */
        void onBackStackClear();
    }

    public void setBackStackClearListener(
            onBackStackClearListener registerPhoneNumberActivity) {
        mBackStackClearListener = registerPhoneNumberActivity;
    }

    /*
     * Set the Title of the WebPage
     */
    public interface onPageTitleLoadListener {
        /**
         * Receives getTitle() after each finished page.
         */
        void onTitleLoad(String title);

    }

    public void setPageTitleLoadListener(onPageTitleLoadListener pageTitleLoadListener) {
        mPageTitleLoadListener = pageTitleLoadListener;
    }


    /**
     * Percent values that match the zoom levels set in setTextZoomUpApi14.
     */
    private static final int SMALLER = 100;
    private static final int NORMAL = 110;
    private static final int LARGER = 130;
    private static final int LARGEST = 140;


    /**
     * The action strings are substrings matched by handleWebEvent.
     */
    public static final String WEBVIEW_ACTION_CHANGE_USER = "changeUser";
    private static final String TAG = "Browser";
    private static final String WEBVIEW_ACTION_CLOSE_WINDOW = "close_window";
    private static final String WEBVIEW_ACTION_DOCOOKIE = "docookie";
    private static final String CLOSE_WINDOW_REFRESH_PASSPORT = "close_window_refresh_passport";
    /**
     * TIME_OUT_WHAT marks the timeout message; T_TIME_OUT is 20,000 ms, i.e. 20 seconds.
     */
    private static final int TIME_OUT_WHAT = 1000;
    private static final int T_TIME_OUT = 1000 * 20;

    private static final int REDIRECT_INTERVAL_TIME = 500;
    /**
     * Controls only whether the dialog is shown; unlike isNeedShowProgressbar, the timeout, URL
     * recording and listener calls still run when it is false.
     */
    private boolean isNeedProgressBar = true;

    /**
     * A non-static inner class, so each entry holds a reference to its Browser; state is
     * STATE_START (0) or STATE_FINISH (1).
     */
    public class URLJumpModel {

        public static final int STATE_START = 0;
        public static final int STATE_FINISH = 1;

        public int state = 0;
        public String url;
        public long timestamp;

        public URLJumpModel(int state, String url, long timestamp) {
            this.state = state;
            this.url = url;
            this.timestamp = timestamp;
        }
    }


    /**
     * Used when the SDK version is at least 8
     *
     */
    class SSLWebViewClient extends BrowserClient {
        /**
         * Used from API 8; its only change is the SSL error override below.
         */
        SSLWebViewClient() {
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {
            // Cancelling stops the load that hit the certificate error; no listener is told.
            handler.cancel();
        }
    }

    /**
     * The base client: it reports events to the per-instance BrowserClientListener list and drives
     * the dialog, the timeout and the URL stack.
     */
    class BrowserClient extends WebViewClient {

        /**
         * Limits the failure image to one per load; onPageFinished resets it, so an error on a
         * later load adds another image.
         */
        private boolean isFirstError = true;

        public BrowserClient() {

        }

        @Override
        public void onReceivedError(WebView remoteWebView, int errorCode,
                                    String description, String failingUrl) {
            // ERROR_TOO_MANY_REQUESTS (-15) to ERROR_UNKNOWN (-1) covers the standard
            // WebViewClient error codes, including ERROR_TIMEOUT (-8) sent by the timeout handler.
            if (errorCode >= ERROR_TOO_MANY_REQUESTS && errorCode <= ERROR_UNKNOWN) {
                // After this, getCustomerUrl returns the error URL resource string instead of the
                // page URL.
                Browser.this.url = getResources().getString(R.string.webview_requesterror_url);
                if (Browser.this != null && isFirstError) {
                    // A full-size image whose touch listener consumes every touch, so the page
                    // under it gets no input.
                    ImageView imageNodata = new ImageView(getContext());
                    imageNodata.setBackgroundResource(R.drawable.fail_load);
                    imageNodata.setOnTouchListener(new OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            return true;
                        }
                    });
                    ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                    addView(imageNodata, lp);
                    isFirstError = false;
                }
                // A flag with whether the AD is successfully or not, and loadurl
                if (getFailedToLoadUrlListener() != null) {
                    failedToLoadUrlListener.setFinishLoadADURL(false);
                }
            }
            // Listeners get every error, including codes outside the range above.
            if (browserClientListeners != null && browserClientListeners.size() > 0) {
                for (BrowserClientListener listener : browserClientListeners) {
                    listener.onReceivedError(remoteWebView, errorCode, description, failingUrl);
                }
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {
            // The handler is cancelled first, so listeners receive one that is already cancelled.
            handler.cancel();
            if (browserClientListeners != null && browserClientListeners.size() > 0) {
                for (BrowserClientListener listener : browserClientListeners) {
                    listener.onReceivedSslError(view, handler, error);
                }
            }
        }

        @Override
        public void onPageFinished(final WebView view, final String url) {
            super.onPageFinished(view, url);
            String TAG = "Browser_onPageFinished";
            // The load finished in time, so the pending timeout is dropped.
            handler.removeMessages(TIME_OUT_WHAT);
            isFirstError = true;
            if (mPageTitleLoadListener != null) {
                mPageTitleLoadListener.onTitleLoad(getTitle());
            }
            Log.d(TAG, "1");
            // The bridge is notified here only if onProgressChanged has not already done it for
            // this load.
            if (!mHasRegisterJSBridge) {
                Log.d(TAG, "2");
                mHasRegisterJSBridge = true;
                try {
                    WebviewJavaScriptBridge.getInstance().onWebviewPageLoadFinish();
                } catch (Exception e) {
                    Log.e("TAG_Browser_jsBridge", e.getMessage());
                }
                Log.d(TAG, "3");
            }
            Log.d(TAG, "4");
            changeCustomViewTitle(url);
            if (listener != (null)) {
                listener.onLoadFinished(getPageTitle());
            }
            Log.d(TAG, "5");
            dismissProgressBar();
            Log.d(TAG, "6");
            isSupportDownLoad();
            Log.d(TAG, "7");
            // Records the finish, which is kept only if it matches the URL on top of the stack.
            countUrl(URLJumpModel.STATE_FINISH, url);
            Log.d(TAG, "8");
            if (browserClientListeners != null && browserClientListeners.size() > 0) {
                for (BrowserClientListener listener : browserClientListeners) {
                    listener.onPageFinished(view, url);
                }
            }
            Log.d(TAG, "9");
            final String urlFin = url;
            if (browserUrlCallBackListener != null) {
                // Looper.myLooper is the callback thread's looper; posting delays the URL callback
                // until onPageFinished has returned.
                Handler handler = new Handler(Looper.myLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        String TAG = "Browser_onPageFinished";
                        Log.d(TAG, "11");
                        browserUrlCallBackListener.urlCallBack(urlFin);
                        Log.d(TAG, "12");
                    }
                });
            }
            Log.d(TAG, "10");
        }


        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // A new page clears the bridge flag so the bridge is notified again for it.
            mHasRegisterJSBridge = false;
            // When false, the whole body is skipped: no URL entry, dialog, timeout or listener
            // onPageStarted.
            if (isNeedShowProgressbar) {
                countUrl(URLJumpModel.STATE_START, url);

                // The dialog only appears for a view that is on screen.
                if (view.isShown() && isNeedProgressBar) {
                    showProgressBar();
                    isProgressBarDismiss = false;
                }
                // Only the newest load's timeout stays pending; the message carries its URL for
                // the error report.
                handler.removeMessages(TIME_OUT_WHAT);
                Message message = new Message();
                message.what = TIME_OUT_WHAT;
                message.obj = url;
                handler.sendMessageDelayed(message, T_TIME_OUT);
                if (browserClientListeners != null && browserClientListeners.size() > 0) {
                    for (BrowserClientListener listener : browserClientListeners) {
                        listener.onPageStarted(view, url, favicon);
                    }
                }
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // This listener is only told about the URL and cannot block it.
            if (onOverrideUrlListener != null) {
                Log.i(TAG, "shouldOverrideUrlLoading,url = " + url);
                onOverrideUrlListener.onOverrideUrl(view, url);
            }
            boolean isOtherOverride = false;
            if (browserClientListeners != null && browserClientListeners.size() > 0) {
                for (BrowserClientListener listener : browserClientListeners) {
                    // The listener call comes before the OR, so every listener runs; e.g. if the
                    // first returns true, the second is still called.
                    isOtherOverride = listener.shouldOverrideUrlLoading(view, url) || isOtherOverride;
                }
            }
            // The result of super is ignored; returning false lets the WebView load the URL
            // itself.
            if (!isOtherOverride) {
                super.shouldOverrideUrlLoading(view, url);
            }
            return isOtherOverride;
        }

        @Override
        public void onLoadResource(WebView view,
                                   String url) {
            super.onLoadResource(view, url);
        }

    }


    class BrowserChromeClient extends WebChromeClient {

        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 JsResult result) {
            // Shows page alerts in the app's own dialog; returning true means the page's script
            // waits until confirm or cancel is called.
            CustomDialog.Builder builder = new CustomDialog.Builder(getContext());
            final JsResult finalRes = result;
            Dialog dialog = builder
                    .setTitle(getContext().getString(R.string.revise_notice))
                    .setMessage(message)
                    .setPosiButtonTextColor("#8e8e8e")
                    .setPosiButton(
                            getContext().getString(android.R.string.ok),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    finalRes.confirm();
                                    dialog.dismiss();
                                }
                            }).create();
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    finalRes.cancel();
                    dialog.dismiss();
                }
            });
            // With cancelling turned off, the OK button is the user's way to answer, and it
            // confirms the alert.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // E.g. a load that showed the dialog and reports 15% progress has the dialog dismissed
            // here.
            if (!isProgressBarDismiss
                    && newProgress > LOAD_PAGE_PROGRESS_LIMIT) {
                dismissProgressBar();
            }
            // First of the two places that may notify the bridge for the current load.
            if (!mHasRegisterJSBridge) {
                mHasRegisterJSBridge = true;
                WebviewJavaScriptBridge.getInstance().onWebviewPageLoadFinish();
            }

        }

    }

    /**
     * When set, onKeyDown sends every key here instead of handling it.
     */
    private OnKeyDownListener listenerLua = null;

    /**
     * Gets the page title after each finished load.
     */
    protected onBrowserLoadFinished listener;

    public BrowserUrlCallBackListener browserUrlCallBackListener = null;

    public onBrowserLoadFinished getLoadFinishedListener() {
        return listener;
    }

    public void setLoadFinishedListener(onBrowserLoadFinished listenerExchange) {
        listener = listenerExchange;
    }

    public void setListenerLua(OnKeyDownListener listenerLua) {
        this.listenerLua = listenerLua;
    }

    public String getCustomerUrl() {
        return url;
    }

    public void setCustomerUrl(String url) {
        this.url = url;
    }

    FindBrowser findBrowser;

    public interface FindBrowser {
        void goBackShowValue();
    }

    public interface OnKeyDownListener {
        void onClick(int keyCode, KeyEvent event);
    }

    /**
     * The two setListener overloads are told apart by argument type: FindBrowser here,
     * OnBrowerOption below.
     */
    public void setListener(FindBrowser findBrowser) {
        this.findBrowser = findBrowser;
    }

    public void setListener(OnBrowerOption onBrowerOption) {
        this.onBrowerOption = onBrowerOption;
    }

    /**
     * onKeyDown calls goBackOption when there is no history; a true result consumes the back key.
     */
    public interface OnBrowerOption {
        void reloadIndex();

        boolean goBackOption();
    }

    /**
     * Dismisses the loading dialog whether the cookie update succeeded or not.
     */
    @Override
    public void cookieUpdated(boolean isSucess, String url) {
        dismissProgressBar();
    }


    /**
     * Static, so it is shared by all Browser instances; it is created on the first add.
     */
    private static List<OnCookieUpdatedListener> cookListners;

    public void addCookieUpdatedListener(OnCookieUpdatedListener listener) {
        if (listener != null) {
            if (cookListners == null) {
                cookListners = new ArrayList<>();
            }
            cookListners.add(listener);
        }
    }

    public void removeCookieUpdatedListener(OnCookieUpdatedListener listener) {
        if (listener != null && cookListners != null) {
            cookListners.remove(listener);
        }
    }

    /**
     * Static: an overscroll in any Browser notifies every listener added through any instance.
     */
    private static List<OnOverScrollListener> onOverScrollListeners;

    public static interface OnOverScrollListener {
        void onBrowserOverScrolled(int scrollX, int scrollY,
                                   boolean clampedX, boolean clampedY);
    }

    public void addOnOverScrollListener(OnOverScrollListener onOverScrollListener) {
        if (onOverScrollListener != null) {
            if (onOverScrollListeners == null) {
                onOverScrollListeners = new ArrayList<>();
            }
            onOverScrollListeners.add(onOverScrollListener);
        }
    }

    public void removeOnOverScrollListener(OnOverScrollListener onOverScrollListener) {
        if (onOverScrollListener != null && onOverScrollListeners != null) {
            onOverScrollListeners.remove(onOverScrollListener);
        }
    }

    /**
     * Per-instance list, created on first add; the clients forward their events to each entry.
     */
    private List<BrowserClientListener> browserClientListeners;

    /**
     * 这是一个空实现，实现WbViewClient接口的部分方法
     *
     */
    public static class BrowserClientListener extends WebViewClient {

    }

    /**
     * Null is ignored; the same listener can be added twice and then receives each event twice.
     */
    public void addBrowserClientListener(BrowserClientListener browserClientListener) {
        if (browserClientListener != null) {
            if (browserClientListeners == null) {
                browserClientListeners = new ArrayList<BrowserClientListener>();
            }
            browserClientListeners.add(browserClientListener);
        }
    }

    public void removeBrowserClientListener(BrowserClientListener browserClientListener) {
        if (browserClientListener != null && browserClientListeners != null) {
            browserClientListeners.remove(browserClientListener);
        }
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY,
                                  boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        // The static list is read here, so listeners added through other instances are called too.
        if (onOverScrollListeners != null) {
            for (OnOverScrollListener overScrollListener : onOverScrollListeners) {
                overScrollListener.onBrowserOverScrolled(scrollX, scrollY, clampedX, clampedY);
            }
        }
    }


    public void setIsNeedProgressBar(boolean isNeedProgressBar) {
        this.isNeedProgressBar = isNeedProgressBar;
    }

    public boolean getIsNeedProgressBar() {
        return this.isNeedProgressBar;
    }


    /**
     * Ordered list; notifyAllJSCallBackListeners walks it from the front.
     */
    private List<OnJSCallBackListener> jsCallBackListeners = new ArrayList<OnJSCallBackListener>();

    /**
     * Set through setCanDeal; false stops onKeyDown from handling the back key.
     */
    public boolean isCanDeal = true;

    /**
     * Null and already registered listeners are ignored, so each listener is held once.
     */
    public void registerJSCallBackListener(OnJSCallBackListener jsCallBackListener) {
        if (jsCallBackListener == null || jsCallBackListeners.contains(jsCallBackListener)) {
            return;
        }
        jsCallBackListeners.add(jsCallBackListener);

    }

    public void removeJSCallBackListener(OnJSCallBackListener jsCallBackListener) {
        jsCallBackListeners.remove(jsCallBackListener);
    }

    public void removeAllJSCallBackListener() {
        jsCallBackListeners.clear();
    }

    public int curSelContactIndex = 0;

    public int curSelAdressId = -1;

    public int imagePageId = -1;
    public String loaDate = "3";

    /**
     * Stops at the first listener that returns true; e.g. with listeners returning false, true,
     * false, the third is never called and the result is true.
     */
    public boolean notifyAllJSCallBackListeners(String strmessage) {
        boolean isDeal = false;
        for (OnJSCallBackListener jsCallBackListener : jsCallBackListeners) {
            if (jsCallBackListener == null) {
                continue;
            }
            isDeal = jsCallBackListener.onJSCallBack(this, strmessage);
            if (isDeal)
                break;
        }
        return isDeal;
    }

    public interface OnJSCallBackListener {
        boolean onJSCallBack(WebView browser, String message);
    }

    private String jsProtocolStr;

    public void setJsProtocolStr(String jsProtocolStr) {
        this.jsProtocolStr = jsProtocolStr;
    }

    public String getJsProtocolStr() {
        return this.jsProtocolStr;
    }

    /**
     * Call when the page comes back to the foreground.
     */
    public void onForground() {
        // Calls the attach lifecycle method directly, so the bridge is told the view is shown
        // again.
        onAttachedToWindow();
    }

    public void setTempValue(Object tempValue) {
        this.tempValue = tempValue;
    }

    public Object getTempValue() {
        return tempValue;
    }

    /**
     * Reports a timeout error when the page has barely loaded after the timeout.
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs 20 seconds after a page start; e.g. progress 8 dismisses the dialog and reports
            // ERROR_TIMEOUT, while progress 50 does nothing.
            if (msg != null) {
                switch (msg.what) {
                    case TIME_OUT_WHAT:
                        // obj holds the URL that onPageStarted put in the message.
                        String url = msg.obj.toString();
                        if (getProgress() <= LOAD_PAGE_PROGRESS_LIMIT) {
                            dismissProgressBar();
                            webViewClient.onReceivedError(Browser.this, WebViewClient.ERROR_TIMEOUT,
                                    "connect timeout", url);
                        }
                        break;
                    default:
                        super.handleMessage(msg);
                        break;
                }
            }
        }
    };

    /**
     * Told of each URL passed to shouldOverrideUrlLoading; it has no say in whether the URL loads.
     */
    public interface OnOverrideUrlListener {
        void onOverrideUrl(WebView view, String url);
    }

    private OnOverrideUrlListener onOverrideUrlListener;

    public void setOnOverrideUrlListener(OnOverrideUrlListener onOverrideUrlListener) {
        this.onOverrideUrlListener = onOverrideUrlListener;
    }

}
