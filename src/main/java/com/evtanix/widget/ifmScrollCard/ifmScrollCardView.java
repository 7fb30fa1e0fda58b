/*
 * Hosts a ViewPager whose pages, transformer and listener all come from a weakly held delegate.
 * reload rebuilds the whole pager from the delegate and refreshes its adapter, so setDelegate must
 * be called before the first reload.
 */
package com.evtanix.widget.ifmScrollCard;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.example.mytest.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class ifmScrollCardView extends LinearLayout{
    private RelativeLayout outerView =null;
    private ViewPager innerView=null;
    private ifmScrollCardAdapter mAdapter=null;
    private LayoutInflater inflater;
    /**
     * The delegate must be kept alive elsewhere; once it is collected, get() returns null and
     * create throws.
     */
    private WeakReference<ifmScrollCardViewDelegate> delegate;

    public ifmScrollCardView(Context context) {
        super(context);
        this.inflater = LayoutInflater.from(context);
    }
    public ifmScrollCardView(Context context, @Nullable AttributeSet attrs) {
        super(context,attrs);
        this.inflater = LayoutInflater.from(context);
    }
    public ifmScrollCardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context,attrs,defStyleAttr);
        this.inflater = LayoutInflater.from(context);
    }


    public void setDelegate(ifmScrollCardViewDelegate delegate) {
        this.delegate = new WeakReference<>(delegate);
    }

    public void reload() {
        create();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Each call removes the previous pager and inflates a fresh one, so listeners and transformers
     * never accumulate across reloads.
     */
    private void create() {
        this.removeAllViews();
        outerView = (RelativeLayout) inflater.inflate(R.layout.ifmscrollcard_layout,null);
        innerView = (ViewPager) outerView.findViewById(R.id.viewpager);
        // Keeps three pages on each side attached so neighbouring cards are already laid out and
        // transformed while scrolling.
        innerView.setOffscreenPageLimit(3);
        if (delegate.get().getPageChangeListener()!=null) {
            innerView.addOnPageChangeListener(delegate.get().getPageChangeListener());
        }
        // Only "scale" and "alpha" select a transformer; any other value, including the empty
        // default, leaves pages untransformed.
        if (delegate.get().getTransformer().equals("scale")) {
            innerView.setPageTransformer(false,new ScrollCardScaleTransformer());
        } else if (delegate.get().getTransformer().equals("alpha")) {
            innerView.setPageTransformer(false,new ScrollCardAlphaTransformer());
        }
        mAdapter = new ifmScrollCardAdapter(getContext(),(ArrayList<HashMap<String, Object>>) delegate.get().getContentData());
        mAdapter.setDelegate(delegate.get());
        innerView.setAdapter(mAdapter);
        this.addView(outerView);
    }

}
