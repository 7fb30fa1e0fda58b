/*
 * Builds the main tabbed screen through ifmAppController from app.json, registers a network-change
 * receiver, opens tab 0 and starts push with a listener that logs each message and shows it in an
 * alert. Later callbacks hand tab clicks, keys, activity results and lifecycle events on to
 * appController, PublicInterface or MiddlewareProxy, and tell the push side on each resume and
 * pause whether the app is in the background.
 */
package com.example.mytest;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.evtanix.common.MiddlewareProxy;
import com.evtanix.control.PublicInterface;
import com.evtanix.ifmdevplat.ifmAppController;
import com.evtanix.ifmdevplat.ifmNetReceiver;
import com.evtanix.push.MessageReceiveListener;
import com.evtanix.push.PushManager;
import com.evtanix.view.TabActivity;

/**
 * 主界面：底部Tab + 导航条 + 页面内容区，由ifmAppController按PagConfig.xml搭建页面框架
 */
public class MainActivity extends TabActivity {

    /**
     * Set in onCreate and then used without a null check by onNewIntent, onResume, onPause and
     * onDestroy, which Android calls only after onCreate.
     */
    private ifmAppController appController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidLogoActivity.initImageLoader(getApplicationContext());
        appController = ifmAppController.getInstance(this);
        appController.loadAppFile("app.json");
        appController.onCreate(savedInstanceState);
        // The receiver gets ConnectivityManager.CONNECTIVITY_ACTION broadcasts, which are sent
        // when network connectivity changes.
        registerReceiver(new ifmNetReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        PublicInterface.gotoTabbarSection(0);
        // 推送：同推送示例(build.android.com.pushexample.MainActivity)
        PushManager.getInstance().initPush(getApplicationContext(), new MessageReceiveListener() {

            @Override
            public void onReceiveMessage(int type, String message) {
                Log.i("PUSH", "onReceiveMessage type = " + type + "\n" + " message = " + message);
                PushManager.getInstance().ShowAlertInUIThread(MainActivity.this, "type=" + type, message);
            }

            @Override
            public void onClickMessageEvent(String message) {
                Log.i("PUSH", "onClickMessageEvent message = " + message);
                PushManager.getInstance().ShowAlertInUIThread(MainActivity.this, "click event", message);
            }
        });
        PushManager.getInstance().startPush();
    }

    @Override
    public void onTabBarClick(int oldIndex, int newIndex) {
        // Only the new index is passed on; oldIndex is not used.
        PublicInterface.gotoTabbarSection(newIndex);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 返回键由页面框架处理：页面栈后退，或在根页面询问是否退出
        if (PublicInterface.OnKeyDown(keyCode, event) || KeyEvent.KEYCODE_BACK == keyCode) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A listener set in MiddlewareProxy takes every result on its own, and
        // PublicInterface.onResult gets results only while that listener is null.
        if (MiddlewareProxy.activityResultListener != null) {
            MiddlewareProxy.activityResultListener.onActivityResult(requestCode, resultCode, data);
        } else {
            PublicInterface.onResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        appController.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        PushManager.getInstance().notifyAppBackground(false);
        super.onResume();
        appController.onResume();
    }

    @Override
    protected void onPause() {
        PushManager.getInstance().notifyAppBackground(true);
        super.onPause();
        appController.onPause();
    }

    @Override
    protected void onDestroy() {
        appController.onDestroy();
        PublicInterface.onDestory();
        super.onDestroy();
    }
}
