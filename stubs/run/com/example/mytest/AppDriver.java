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
    private int toastsSeen;
    private int logsSeen;

    private AppDriver(ActivityController<AndroidLogoActivity> splash) {
        this.splash = splash;
    }

    /** Splash, guide page (skipped), then MainActivity with its first tab. */
    public static AppDriver start() {
        AppDriver app = new AppDriver(Robolectric.buildActivity(AndroidLogoActivity.class).setup());
        app.waitMs(2500);
        if (app.find("跳过") != null) {  // the guide page's images, shown at the first start only
            app.tap("跳过");
        }
        app.openMain();
        return app;
    }

    /** A driver for a splash already running. */
    public static AppDriver attach(ActivityController<AndroidLogoActivity> splash) {
        return new AppDriver(splash);
    }

    /** Starts the activity the splash asked for, as the system would. */
    public void openMain() {
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        if (next != null) {
            main = Robolectric.buildActivity(MainActivity.class, next).setup();
            waitMs(100);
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
        View v = find(key);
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

    public void back() {
        top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        waitMs(100);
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
}
