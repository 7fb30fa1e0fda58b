/*
 * Wraps an image switcher as an ad banner that cycles every three seconds, takes its data as JSON,
 * and opens a web page or app page when an item is tapped. Dot margins come from XML attributes,
 * and the lifecycle methods simply forward to the switcher.
 */
package com.evtanix.component.home;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.example.mytest.R;
import com.evtanix.common.MiddlewareProxy;
import com.evtanix.control.PublicInterface;
import com.evtanix.widget.imageswtich.ImageSwitcher;
import com.evtanix.widget.imageswtich.ImageSwitcherBean;

public class HomePageAd extends LinearLayout{

    private ImageSwitcher imageSwitcher;
    /**
     * Pixel defaults, used as they are by the one- and three-argument constructors, which read no
     * attributes.
     */
    private int pointMarinBottom = 30;
    private int pointMarinleftRight = 10;

    public HomePageAd(Context context) {
        super(context);
    }

    public HomePageAd(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PageAd);
        pointMarinBottom = ta.getDimensionPixelSize(R.styleable.PageAd_point_marin_bottom, 30);
        pointMarinleftRight = ta.getDimensionPixelSize(R.styleable.PageAd_point_marin_left_right, 10);
        ta.recycle();
    }

    public HomePageAd(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        imageSwitcher = new ImageSwitcher(getContext());
        imageSwitcher.setDelayTime(3000);
        imageSwitcher.setPointMarinBottom(pointMarinBottom);
        imageSwitcher.setPointMarin(pointMarinleftRight);
        imageSwitcher.init();
        // Taps on items that are not ImageSwitcherBean instances are ignored.
        imageSwitcher.setOnImageSwitcherItemClickListener(new ImageSwitcher.OnImageSwitcherItemClickListener() {
            @Override
            public void onPageItemClick(int position, Object object) {
                if (object != null && object instanceof ImageSwitcherBean) {
                    jumpPage((ImageSwitcherBean) object);
                }
            }
        });
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(imageSwitcher, params);
    }

    public void onBackground() {
        imageSwitcher.onBackground();
    }

    public void onForeground() {
        imageSwitcher.onForeground();
    }

    public void onRemove() {
        imageSwitcher.onRemove();
    }

    /**
     * 给控件设置数据json
     * @param json json数据
     */
    public void setJson(String json) {
        imageSwitcher.setJsonData(json);
    }

    private void jumpPage(ImageSwitcherBean bean) {
        // Jump type "1" opens the bean's URL with its title; "2" parses the page id as an int, so
        // a non-numeric id throws NumberFormatException; any other type does nothing, and a null
        // type throws NullPointerException from the string switch.
        switch (bean.getJumpType()) {
            case "1":
                MiddlewareProxy.gotoWebPage(bean.getTitle(), bean.getUrl(), false);
                break;
            case "2":
                PublicInterface.gotoPageWithPageId(Integer.parseInt(bean.getPageId()));
                break;
        }
    }
}
