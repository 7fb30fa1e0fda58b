/*
 * Forwards ViewPager page events to execLuaFunc. Each call starts with a string code naming the
 * event, followed by the listener's arguments.
 */
package com.evtanix.luacallback;

import android.support.v4.view.ViewPager;

import com.evtanix.framework.callback.LuaCallBack;

public class ifmScrollCardPageChangeListenerLua extends LuaCallBack implements ViewPager.OnPageChangeListener{

    /**
     * Codes sent first: "1" for scrolled, with position, offset and pixels; "2" for selected, with
     * position; "3" for a state change, with the state.
     */
    private static final String PAGE_SCROLLED = "1";
    private static final String PAGE_SELECTED = "2";
    private static final String PAGE_SCROLL_STATE_CHANGED = "3";

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        execLuaFunc(PAGE_SCROLLED, position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        execLuaFunc(PAGE_SELECTED, position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        execLuaFunc(PAGE_SCROLL_STATE_CHANGED, state);
    }
}
