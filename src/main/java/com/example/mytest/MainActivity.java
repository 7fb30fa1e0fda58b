package com.example.mytest;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.evtanix.common.MiddlewareProxy;
import com.evtanix.control.PublicInterface;
import com.evtanix.ifmdevplat.ifmAppController;
import com.evtanix.view.TabActivity;

/**
 * 主界面：底部Tab + 导航条 + 页面内容区，由ifmAppController按PagConfig.xml搭建页面框架
 */
public class MainActivity extends TabActivity {

    private ifmAppController appController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidLogoActivity.initImageLoader(getApplicationContext());
        appController = ifmAppController.getInstance(this);
        appController.loadAppFile("app.json");
        appController.onCreate(savedInstanceState);
        PublicInterface.gotoTabbarSection(0);
    }

    @Override
    public void onTabBarClick(int oldIndex, int newIndex) {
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
        if (MiddlewareProxy.activityResultListener != null) {
            MiddlewareProxy.activityResultListener.onActivityResult(requestCode, resultCode, data);
        }
        PublicInterface.onResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        appController.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        appController.onResume();
    }

    @Override
    protected void onPause() {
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
