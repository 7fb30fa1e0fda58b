/*
 * Lets a WebView hand its touch stream to an optional TouchProcess, which subclasses assign. The
 * processor only watches intercept events, may consume touch events, and learns of vertical
 * over-scroll. Loading the class also registers JavaScript method names with
 * JavaScriptInterfaceFactory.
 */
package com.evtanix.widget.browser;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.evtanix.android.webviewjsinterface.JavaScriptInterfaceFactory;

/**
 * WebView that forwards touch handling to an optional {@link TouchProcess}
 */
public abstract class CompactWebView extends WebView {
    /**
     * Stays null unless a subclass sets it, and every hook below then falls back to plain WebView
     * behaviour.
     */
    protected TouchProcess mTouchProcess;

    static {
        //注册js方法名对应的接口类名
        JavaScriptInterfaceFactory.mJavaScriptInterfaces.put("alert", "com.evtanix.component.webpage.webjs.WebJSInterface");
        // Runs once, when the class is first loaded, and maps each JavaScript method name to the
        // same interface class name.
        JavaScriptInterfaceFactory.mJavaScriptInterfaces.put("gotoSaveRequest", "com.evtanix.component.webpage.webjs.WebJSInterface");
        JavaScriptInterfaceFactory.mJavaScriptInterfaces.put("gotophoto", "com.evtanix.component.webpage.webjs.WebJSInterface");
        JavaScriptInterfaceFactory.mJavaScriptInterfaces.put("gotoupdate", "com.evtanix.component.webpage.webjs.WebJSInterface");
        JavaScriptInterfaceFactory.mJavaScriptInterfaces.put("sendVerCode", "com.evtanix.component.webpage.webjs.WebJSInterface");
        JavaScriptInterfaceFactory.mJavaScriptInterfaces.put("requote", "com.evtanix.component.webpage.webjs.WebJSInterface");
        JavaScriptInterfaceFactory.mJavaScriptInterfaces.put("repayplan", "com.evtanix.component.webpage.webjs.WebJSInterface");
        JavaScriptInterfaceFactory.mJavaScriptInterfaces.put("changeloaddate", "com.evtanix.component.webpage.webjs.WebJSInterface");
        JavaScriptInterfaceFactory.mJavaScriptInterfaces.put("changetitle", "com.evtanix.component.webpage.webjs.WebJSInterface");
        JavaScriptInterfaceFactory.mJavaScriptInterfaces.put("gotopage", "com.evtanix.component.webpage.webjs.WebJSInterface");
    }

    public CompactWebView(Context context) {
        super(context);
    }

    public CompactWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CompactWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mTouchProcess != null) {
            // The processor acts only through side effects here, because the return value still
            // comes from WebView.
            mTouchProcess.onInterceptTouchEvent(ev);
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean processNext = false;
        if (mTouchProcess != null) {
            processNext = mTouchProcess.processTouchEvent(event);
        }
        // A true result consumes the event, so WebView's own scrolling and clicks never see it.
        return processNext ? true : super.onTouchEvent(event);
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        if (mTouchProcess != null) {
            // clampedY is true when vertical scrolling hits the content edge, so the parent may
            // then scroll; otherwise it is blocked again.
            mTouchProcess.setParentScrollAble(clampedY);
        }
    }
}
