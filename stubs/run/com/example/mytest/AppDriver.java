// The app's start in its host, Robolectric (used by stubs/run-app and by the tests): boots SdApplication,
// the splash with its guide page and MainActivity, then taps, types and reads the screen as a person would.
package com.example.mytest;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

public class AppDriver {
    public final ActivityController<AndroidLogoActivity> splash;
    public ActivityController<MainActivity> main;
    /** The images the guide page showed at this start, before it was skipped. */
    public List<?> guideImages = new java.util.ArrayList<>();
    private int toastsSeen;
    private int logsSeen;

    private AppDriver(ActivityController<AndroidLogoActivity> splash) {
        this.splash = splash;
    }

    /** Splash, guide page (skipped), then MainActivity with its first tab. */
    public static AppDriver start() {
        MediaStoreApp.install();
        try {   // the phone's own photos, which the album lists
            for (String name : new String[] {"DSC_0001.jpg", "DSC_0002.jpg"}) {
                android.graphics.Bitmap photo = android.graphics.Bitmap.createBitmap(2000, 1500, android.graphics.Bitmap.Config.ARGB_8888);
                photo.eraseColor(0xff88aa99);
                save(photo, new java.io.File(android.os.Environment.getExternalStorageDirectory(), name).getPath());
            }
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        AppDriver app = new AppDriver(Robolectric.buildActivity(AndroidLogoActivity.class).setup());
        app.waitMs(2500);
        if (app.find("跳过") != null) {  // the guide page's images, shown at the first start only
            View guide = ((ViewGroup) app.splash.get().findViewById(android.R.id.content)).getChildAt(0);
            app.guideImages = new java.util.ArrayList<>(org.robolectric.util.ReflectionHelpers.<List<?>>getField(guide, "imageList"));
            app.tap("跳过");
        }
        app.openMain();
        return app;
    }

    /** A driver for a splash already running. */
    public static AppDriver attach(ActivityController<AndroidLogoActivity> splash) {
        return new AppDriver(splash);
    }

    /** Starts the activity the splash asked for, and ends the splash once it finished, as the system would. */
    public void openMain() {
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        if (next != null) {
            main = Robolectric.buildActivity(MainActivity.class, next).setup();
            waitMs(100);
            if (splash.get().isFinishing()) {
                splash.pause().stop().destroy();
            }
        }
    }

    public Activity top() {
        return main != null && !main.get().isFinishing() ? main.get() : splash.get();
    }

    public void waitMs(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(ms, 50)));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                return;
            }
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the app's clock run exactly that long, without waiting for its threads as waitMs does. */
    public void hold(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Logs in on the login page (1200) on screen: phone, password, 登录, and the server's answer. */
    public void login(String phone, String password) {
        type("120001", phone);
        type("120002", password);
        tap("120003");
        waitMs(800);
    }

    public Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    private View root() {
        Dialog d = dialog();
        return d != null ? d.getWindow().getDecorView() : top().getWindow().getDecorView();
    }

    /** The view whose id name or text is the key, in the dialog on top or else the screen. */
    public View find(String key) {
        View v = find(root(), key);
        return v != null || dialog() == null ? v : find(top().getWindow().getDecorView(), key);
    }

    private static View find(View v, String key) {
        if (key.equals(idName(v)) || (v instanceof TextView && key.contentEquals(((TextView) v).getText()))) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), key);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public void tap(String key) {
        View v = find(key);
        if (v == null) {
            throw new IllegalStateException("nothing to tap: " + key);
        }
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        waitMs(100);
    }

    public void type(String key, String text) {
        View v = findInPopup(key);
        if (!(v instanceof EditText) && v instanceof ViewGroup) {
            v = firstEdit((ViewGroup) v);
        }
        ((EditText) v).setText(text);
        waitMs(50);
    }

    private static EditText firstEdit(ViewGroup g) {
        for (int i = 0; i < g.getChildCount(); i++) {
            View c = g.getChildAt(i);
            EditText e = c instanceof EditText ? (EditText) c : c instanceof ViewGroup ? firstEdit((ViewGroup) c) : null;
            if (e != null) {
                return e;
            }
        }
        return null;
    }

    /** The back key, to the pop-up window on top if it takes the focus (a focusable one), else to the activity. */
    public void back() {
        List<View> windows = windows();
        View popup = windows.isEmpty() ? null : windows.get(windows.size() - 1);
        boolean focused = popup != null && popup.getClass().getName().endsWith("PopupDecorView")
                && (((android.view.WindowManager.LayoutParams) popup.getLayoutParams()).flags
                        & android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0;
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            if (focused) {
                popup.dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_BACK));
            } else {
                top().dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_BACK));
            }
        }
        waitMs(100);
    }

    /** A finger pressing the view with that id name or text for ms, then letting go. */
    public void press(String key, long ms) {
        View v = findInPopup(key);
        long t = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
        hold(ms);
        t = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, 5, 5, 0));
        waitMs(100);
    }

    /** A finger turning a wheel by rows (positive: up, to the next items) and letting go slowly. */
    public void turn(View wheel, int rows) {
        int stride = ((ViewGroup) wheel).getChildAt(0).getHeight();
        float x = wheel.getWidth() / 2f, y = wheel.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        wheel.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 1000, android.view.MotionEvent.ACTION_MOVE, x, y - rows * stride, 0));
        wheel.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 2000, android.view.MotionEvent.ACTION_UP, x, y - rows * stride, 0));
        waitMs(100);
    }

    /**
     * A finger swiping across the view by (dx, dy) in 200 ms from the edge of its shown part that it leaves (dy > 0
     * pulls down from its top, dy < 0 pulls up from its bottom, dx < 0 swipes left from its right edge, dx > 0 right
     * from its left one), on the window, as the screen hands a touch down to the view under it.
     */
    public void swipe(View v, int dx, int dy) {
        long t = android.os.SystemClock.uptimeMillis();
        android.graphics.Rect shown = new android.graphics.Rect();
        v.getGlobalVisibleRect(shown);
        float x = dx == 0 ? shown.exactCenterX() : dx > 0 ? shown.left + 2 : shown.right - 2;
        float y = dy == 0 ? shown.exactCenterY() : dy > 0 ? shown.top + 2 : shown.bottom - 2;
        v = v.getRootView();
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 10, android.view.MotionEvent.ACTION_MOVE,
                    x + dx * i / 10f, y + dy * i / 10f, 0));
        }
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 110, android.view.MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        for (int frame = 0; frame < 40; frame++) {  // the screen's frames, which let scrolling views settle
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            computeScroll(v);
        }
        waitMs(100);
    }

    private static void computeScroll(View v) {
        v.computeScroll();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            computeScroll(((ViewGroup) v).getChildAt(i));
        }
    }

    public void tab(int n) {
        ((ViewGroup) top().findViewById(R.id.bottom_tabbar)).getChildAt(n).performClick();
        waitMs(100);
    }

    public String screen() {
        StringBuilder sb = new StringBuilder();
        tree(top().getWindow().getDecorView(), "", sb);
        return sb.toString();
    }

    public String dialogText() {
        Dialog d = dialog();
        StringBuilder sb = new StringBuilder();
        if (d != null) {
            tree(d.getWindow().getDecorView(), "", sb);
        }
        return sb.toString();
    }

    /** The toast shown since the last call, if any. */
    public String newToasts() {
        List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        String text = shown.size() > toastsSeen ? "toast: " + ShadowToast.getTextOfLatestToast() + "\n" : "";
        toastsSeen = shown.size();
        return text;
    }

    /** The app's log lines since the last call. */
    public String newLogs() {
        StringBuilder sb = new StringBuilder();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        for (int i = logsSeen; i < logs.size(); i++) {
            ShadowLog.LogItem item = logs.get(i);
            sb.append("log ").append(item.tag).append(": ").append(item.msg).append('\n');
        }
        logsSeen = logs.size();
        return sb.toString();
    }

    private static void tree(View v, String indent, StringBuilder sb) {
        sb.append(indent).append(v.getClass().getSimpleName());
        String id = idName(v);
        if (id != null) {
            sb.append(" #").append(id);
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(" \"").append(((TextView) v).getText()).append('"');
        }
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        if (!v.isShown() || (lp != null && lp.height == 0 && v.getHeight() == 0)) {
            sb.append(" (hidden)");
        }
        sb.append('\n');
        if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                tree(((ViewGroup) v).getChildAt(i), indent + "  ", sb);
            }
        }
    }

    private static String idName(View v) {
        if (v.getId() == View.NO_ID) {
            return null;
        }
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (Resources.NotFoundException e) {
            return String.valueOf(v.getId());
        }
    }

    /**
     * Taps the view with that id name or text in the popup window shown last (bottom pop-ups are PopupWindows), as a
     * finger would: the clickable view that holds it, or the row of a list (AdapterView) that it stands in.
     */
    public void tapInPopup(String key) {
        View v = findInPopup(key);
        if (v == null) {
            throw new IllegalStateException("no popup shows " + key);
        }
        while (!v.isClickable() && !(v.getParent() instanceof android.widget.AdapterView) && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        if (!v.isClickable() && v.getParent() instanceof android.widget.AdapterView) {
            android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
            int position = list.getPositionForView(v);
            list.performItemClick(v, position, list.getItemIdAtPosition(position));
        } else {
            v.performClick();
        }
        waitMs(100);
    }

    /**
     * Answers the activity the app started last for a result, as the phone's app would: the camera writes a
     * photo to EXTRA_OUTPUT, the crop app a centred square copy of the picture to "output", the contacts picker
     * gives the contact that reply names ("name number"). reply "cancel" backs out of the app instead.
     */
    public void answer(String reply) throws java.io.IOException {
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(top()).getNextStartedActivityForResult();
        if (started == null) {
            throw new IllegalStateException("no activity was started for a result");
        }
        Intent asked = started.intent;
        Intent result = null;
        int code = Activity.RESULT_OK;
        if ("cancel".equals(reply)) {
            code = Activity.RESULT_CANCELED;
        } else if (android.provider.MediaStore.ACTION_IMAGE_CAPTURE.equals(asked.getAction())) {
            android.graphics.Bitmap photo = android.graphics.Bitmap.createBitmap(2000, 1500, android.graphics.Bitmap.Config.ARGB_8888);
            photo.eraseColor(0xff8899aa);
            new android.graphics.Canvas(photo).drawRect(700, 400, 1300, 1100, new android.graphics.Paint());
            save(photo, MediaStoreApp.path(asked.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT)));
        } else if ("com.android.camera.action.CROP".equals(asked.getAction())) {
            android.graphics.Bitmap picture = android.graphics.BitmapFactory.decodeFile(asked.getData().getPath());
            int side = Math.min(picture.getWidth(), picture.getHeight());
            android.net.Uri output = asked.getParcelableExtra("output");
            save(android.graphics.Bitmap.createBitmap(picture, (picture.getWidth() - side) / 2,
                    (picture.getHeight() - side) / 2, side, side), output.getPath());
            result = new Intent().setData(output);
        } else if (Intent.ACTION_PICK.equals(asked.getAction())) {
            final String[] contact = reply.split(" ", 2);
            android.content.ContentProvider contacts = new android.content.ContentProvider() {
                public boolean onCreate() { return true; }
                public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
                    android.database.MatrixCursor cursor = new android.database.MatrixCursor(projection);
                    cursor.addRow(new Object[]{contact[0], contact[1]});
                    return cursor;
                }
                public String getType(android.net.Uri uri) { return null; }
                public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) { return null; }
                public int delete(android.net.Uri uri, String selection, String[] args) { return 0; }
                public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) { return 0; }
            };
            android.content.pm.ProviderInfo info = new android.content.pm.ProviderInfo();
            info.authority = asked.getData().getAuthority();
            contacts.attachInfo(RuntimeEnvironment.getApplication(), info);
            org.robolectric.shadows.ShadowContentResolver.registerProviderInternal(info.authority, contacts);
            result = new Intent().setData(android.content.ContentUris.withAppendedId(asked.getData(), 1));
        }
        shadowOf(top()).receiveResult(asked, code, result);
        waitMs(200);
    }

    /**
     * The phone's media store, as far as the app meets it: Android turns a file:// camera output of an app that
     * targets an SDK below 30 into a content:// uri of the media store (scan_file), which stands for that file.
     */
    public static class MediaStoreApp extends android.content.ContentProvider {
        private static final List<String> paths = new java.util.ArrayList<>();

        /** The file a file:// or media store uri stands for. */
        static String path(android.net.Uri uri) {
            return "file".equals(uri.getScheme()) ? uri.getPath() : paths.get((int) android.content.ContentUris.parseId(uri) - 1);
        }

        static void install() {
            MediaStoreApp media = new MediaStoreApp();
            android.content.pm.ProviderInfo info = new android.content.pm.ProviderInfo();
            info.authority = android.provider.MediaStore.AUTHORITY;
            media.attachInfo(RuntimeEnvironment.getApplication(), info);
            org.robolectric.shadows.ShadowContentResolver.registerProviderInternal(info.authority, media);
        }

        @Override
        public android.os.Bundle call(String method, String arg, android.os.Bundle extras) {
            paths.add(arg);
            android.os.Bundle out = new android.os.Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, android.provider.MediaStore.Files.getContentUri("external", paths.size()));
            return out;
        }

        public boolean onCreate() { return true; }
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) { return null; }
        public String getType(android.net.Uri uri) { return "image/jpeg"; }
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) { return null; }
        public int delete(android.net.Uri uri, String selection, String[] args) { return 0; }
        public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) { return 0; }
    }

    private static void save(android.graphics.Bitmap picture, String path) throws java.io.IOException {
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(path)) {
            picture.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    private Activity cameraPage;

    /**
     * The camera page the app started last (the SDK's card scan or face verification) on the phone's back and front
     * cameras: "back" presses the back key there; "card X0 Y0 X1 Y1" puts a card over that part of the picture
     * (fifths of it) and "dark" nothing, a frame every 500 ms until the page ends or after FRAMES (default 4).
     */
    public Activity camera(String scene) throws Exception {
        Intent started = shadowOf(top()).getNextStartedActivity();
        if (started != null) {
            android.hardware.Camera.CameraInfo front = new android.hardware.Camera.CameraInfo();
            front.facing = android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT;
            org.robolectric.shadows.ShadowCamera.addCameraInfo(0, new android.hardware.Camera.CameraInfo());
            org.robolectric.shadows.ShadowCamera.addCameraInfo(1, front);
            cameraPage = Robolectric.buildActivity(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup().get();
            android.view.SurfaceView surface = find(cameraPage.getWindow().getDecorView(), android.view.SurfaceView.class);
            for (android.view.SurfaceHolder.Callback c : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
                c.surfaceCreated(surface.getHolder());
                c.surfaceChanged(surface.getHolder(), 0, 640, 480);
            }
            waitMs(200);
        }
        String[] w = scene.split(" ");
        if ("back".equals(w[0])) {
            cameraPage.onBackPressed();
            waitMs(100);
            return cameraPage;
        }
        android.hardware.Camera camera = cameraPage instanceof com.webank.mbank.ocr.ui.CaptureActivity
                ? ((com.webank.mbank.ocr.ui.CaptureActivity) cameraPage).getCameraManager().getCamera()
                : org.robolectric.util.ReflectionHelpers.<android.hardware.Camera>getField(cameraPage.getFragmentManager().findFragmentById(R.id.fragment_container), "camera");
        android.hardware.Camera.Size size = camera.getParameters().getPreviewSize();
        boolean card = w[0].equals("card");
        int[] fifths = card ? new int[] {Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]), Integer.parseInt(w[4])} : null;
        byte[] nv21 = new byte[size.width * size.height * 3 / 2];
        for (int y = 0; y < size.height && card; y++) {
            for (int x = 0; x < size.width; x++) {
                boolean onCard = x * 5 > size.width * fifths[0] && x * 5 < size.width * fifths[2]
                        && y * 5 > size.height * fifths[1] && y * 5 < size.height * fifths[3];
                nv21[y * size.width + x] = (byte) (onCard ? ((x / 3 + y / 3) % 2 == 0 ? 230 : 120) : 20);
            }
        }
        int frames = w.length == (card ? 6 : 2) ? Integer.parseInt(w[w.length - 1]) : 4;
        for (int i = 0; i < frames && !cameraPage.isFinishing(); i++) {
            shadowOf(camera).invokePreviewCallback(nv21);
            waitMs(500);
        }
        return cameraPage;
    }

    public static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The root views of the windows shown (activities, dialogs, pop-ups), the one shown last at the end. */
    private static List<View> windows() {
        return org.robolectric.util.ReflectionHelpers.getField(android.view.WindowManagerGlobal.getInstance(), "mViews");
    }

    /** The view with that id name or text in the popup windows (the one shown last first), or null. */
    public View findInPopup(String key) {
        List<View> windows = windows();
        for (int i = windows.size() - 1; i >= 0; i--) {
            View v = find(windows.get(i), key);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    /**
     * What the page in the web view on screen does, for Robolectric's WebView runs no page. Each step first lets
     * the page the app asked for load ("load" does only that): found (an asset that exists, a server that answers)
     * its engine goes through onPageStarted, onProgressChanged and onPageFinished and keeps it in its history,
     * else it reports onReceivedError. Then the page's event: "link URL" (a finger taps a link: the app may take
     * it, else the engine loads it), "back" (the back key while the page has the focus), "alert TEXT" (its script calls alert(TEXT), which the app's dialog answers),
     * "js HANDLER JSON" (its script calls WebViewJavascriptBridge.callHandler(HANDLER, JSON, callback): the queue
     * [{handlerName, callbackId, data}] goes to the object the app registered as "android"). Returns what the app
     * loaded or ran in the page meanwhile (the last of each between page loads) and the pages loaded, a line each.
     */
    public String web(String step) throws Exception {
        android.webkit.WebView page = webView(top().getWindow().getDecorView());
        org.robolectric.shadows.ShadowWebView engine = shadowOf(page);
        StringBuilder out = new StringBuilder();
        String asked = engine.getLastLoadedUrl();
        String lastSeen = asked;
        org.robolectric.util.ReflectionHelpers.setField(engine, "lastUrl", null);
        org.robolectric.util.ReflectionHelpers.setField(engine, "lastEvaluatedJavascript", null);
        if (asked != null && !asked.startsWith("javascript:") && !asked.equals(pagesLoaded.get(page))) {
            lastSeen = loadPage(page, asked, out);
        } else if (asked != null && asked.startsWith("javascript:") && !asked.equals(restored)) {  // run in the page since the last step
            out.append("loads ").append(asked).append('\n');
        }
        String[] w = step.split(" ", 3);
        switch (w[0]) {
            case "link":
                long t = android.os.SystemClock.uptimeMillis();
                page.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
                page.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
                boolean taken = engine.getWebViewClient().shouldOverrideUrlLoading(page, w[1]);
                String own = collect(engine, out);  // a page the app loaded itself
                if (own != null) {
                    lastSeen = loadPage(page, own, out);
                }
                if (!taken) {
                    out.append("engine follows the link\n");
                    lastSeen = loadPage(page, w[1], out);
                }
                break;
            case "alert":
                final StringBuilder answer = new StringBuilder();
                android.webkit.JsResult result = new android.webkit.JsResult(r -> answer.append(r.getResult() ? "ok" : "cancel"));
                if (!engine.getWebChromeClient().onJsAlert(page, page.getUrl(), step.substring(6), result)) {
                    answer.append("no dialog");
                }
                out.append("alert shown\n");
                pendingAlerts.put(page, answer);
                break;
            case "js":
                String queue = new org.json.JSONArray().put(new org.json.JSONObject().put("handlerName", w[1])
                        .put("callbackId", "cb_" + (++callbacks)).put("data", w.length > 2 ? w[2] : "")).toString();
                Object android = engine.getJavascriptInterface("android");
                java.lang.reflect.Method send = android.getClass().getMethod("onActionEvent", String.class);
                send.setAccessible(true);
                send.invoke(android, queue);
                break;
            case "back":  // the back key while the page has the focus (Robolectric's WebView, which has no size to
                          // take it, drops key events: the key goes to its onKeyDown/onKeyUp as View.dispatchKeyEvent does)
                for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
                    if (!new KeyEvent(action, KeyEvent.KEYCODE_BACK).dispatch(page, null, null)) {
                        top().dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_BACK));
                    }
                }
                break;
            case "load":
                break;
            default:
                throw new IllegalArgumentException("unknown web step: " + step);
        }
        waitMs(200);
        for (int i = 0; i < 3; i++) {
            String next = collect(engine, out);
            if (next == null) {
                break;
            }
            lastSeen = loadPage(page, next, out);
        }
        if (engine.getLastLoadedUrl() == null) {
            org.robolectric.util.ReflectionHelpers.setField(engine, "lastUrl", lastSeen);
            restored = lastSeen;
        }
        return out.toString();
    }

    /** How the last alert of the page on screen was answered ("ok", "cancel"), "" while its dialog shows. */
    public String webAlertAnswer() {
        StringBuilder answer = pendingAlerts.get(webView(top().getWindow().getDecorView()));
        return answer == null ? "" : answer.toString();
    }

    private final java.util.Map<android.webkit.WebView, String> pagesLoaded = new java.util.WeakHashMap<>();
    private final java.util.Map<android.webkit.WebView, StringBuilder> pendingAlerts = new java.util.WeakHashMap<>();
    private int callbacks;
    private String restored;  // the url web() left as the last loaded, already reported

    private static android.webkit.WebView webView(View v) {
        if (v instanceof android.webkit.WebView && v.isShown()) {
            return (android.webkit.WebView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                android.webkit.WebView found = webView(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        if (v == v.getRootView()) {
            throw new IllegalStateException("no web page on screen");
        }
        return null;
    }

    /** The engine loads url: the page's callbacks, as WebView calls them. Returns the url last loaded by the app. */
    private String loadPage(android.webkit.WebView page, String url, StringBuilder out) throws Exception {
        org.robolectric.shadows.ShadowWebView engine = shadowOf(page);
        boolean found;
        try {
            if (url.startsWith("file:///android_asset/")) {
                page.getContext().getAssets().open(url.substring(22)).close();
            } else {
                java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
                found = c.getResponseCode() < 400;
                c.disconnect();
                if (!found) {
                    throw new java.io.FileNotFoundException(url);
                }
            }
            found = true;
        } catch (java.io.IOException e) {
            found = false;
        }
        android.webkit.WebViewClient client = engine.getWebViewClient();
        client.onPageStarted(page, url, null);
        if (found) {
            engine.pushEntryToHistory(url);
            engine.getWebChromeClient().onProgressChanged(page, 100);
        } else {
            client.onReceivedError(page, android.webkit.WebViewClient.ERROR_FILE_NOT_FOUND, "net::ERR_FILE_NOT_FOUND", url);
        }
        client.onPageFinished(page, url);
        pagesLoaded.put(page, url);
        out.append("page ").append(url).append(found ? " loaded\n" : " failed\n");
        waitMs(100);
        String last = engine.getLastLoadedUrl();
        collect(engine, out);
        return last != null ? last : url;
    }

    /** What the app loaded and ran in the page since the last look (the last of each); the page url it loaded, if any. */
    private static String collect(org.robolectric.shadows.ShadowWebView engine, StringBuilder out) {
        String url = engine.getLastLoadedUrl();
        String js = engine.getLastEvaluatedJavascript();
        org.robolectric.util.ReflectionHelpers.setField(engine, "lastUrl", null);
        org.robolectric.util.ReflectionHelpers.setField(engine, "lastEvaluatedJavascript", null);
        if (js != null) {
            out.append("runs ").append(js.trim().split("\n")[0]).append('\n');
        }
        if (url != null) {
            out.append("loads ").append(url).append('\n');
        }
        return url != null && !url.startsWith("javascript:") ? url : null;
    }
}
