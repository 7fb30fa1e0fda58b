/*
 * Shows a list of strings as rows, each with a text part and a delete button, inside a container
 * found once inflation finishes. initData or initDateByView rebuilds every row from a list; only
 * initDateByView supplies the edit field and the two views that the click handlers animate.
 * Tapping a row's text copies it into that edit field and plays the collapse animations. Deleting
 * a row removes it from the list and from MiddlewareProxy's stored login phones at the same
 * position, then rebuilds all rows.
 */
package com.evtanix.widget.selectdeleteview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.mytest.R;
import com.evtanix.common.HexinUtils;
import com.evtanix.common.MiddlewareProxy;
import com.evtanix.widget.customview.CustomEditText;

import java.util.ArrayList;
import java.util.List;

public class SelectDeleteView extends LinearLayout {
    private LinearLayout llContainer;
    private List<String> selectItems = null;

    private View animationView;
    private View contentView;
    private View imgRotation;
    private static final int SELECT_ITEM_MAX_COUNT = 3;

    public SelectDeleteView(Context context) {
        super(context);
    }

    public SelectDeleteView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectDeleteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        selectItems = new ArrayList<String>();
        LinearLayout llView = (LinearLayout)LayoutInflater.from(getContext()).inflate(R.layout.select_delete_view, null);
        llView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        addView(llView);

        // The container is only set here, so initData and initDateByView must not run before
        // inflation finishes.
        llContainer = (LinearLayout)llView.findViewById(R.id.ll_select_item);
    }

    public void initData(List<String> items) {
        llContainer.removeAllViews();
        // The list is kept, not copied, so later deletions also change the caller's list.
        selectItems = items;
        createViews(items);
    }

    /**
     * Like initData, but it also stores the edit field, animated view and rotating view that the
     * row click handlers use; with initData alone these stay null.
     */
    public void initDateByView(List<String> items, View animationViewTemp, View contentViewTemp, View imgRotationTemp) {
        llContainer.removeAllViews();
        selectItems = items;
        createViews(items);

        animationView = animationViewTemp;
        contentView = contentViewTemp;
        imgRotation = imgRotationTemp;
    }

    /**
     * Null or empty input adds no rows, leaving the container empty after the caller's
     * removeAllViews.
     */
    private void createViews(List<String> items) {
        if(items != null) {
            final int count = items.size();
            if(count > 0) {
                for(int i = 0; i < count; ++i) {
                    final String itemContent = items.get(i);
                    // Each delete listener captures this index, which is why every deletion
                    // rebuilds all rows to keep indices matching list positions.
                    final int finalI = i;

                    final LinearLayout itemView = (LinearLayout)LayoutInflater.from(getContext()).inflate(R.layout.select_item_view, null);
                    itemView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

                    final TextView delete = (TextView)itemView.findViewById(R.id.img_delete);
                    final TextView content = (TextView)itemView.findViewById(R.id.text_content);
                    content.setText(itemContent);

                    delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            delItem(finalI);
                        }
                    });

                    content.setOnClickListener(new View.OnClickListener(){
                        @Override
                        public void onClick(View v) {
                            // While HexinUtils.isTiming is set, taps are ignored, so repeated taps
                            // don't stack animations.
                            if(!HexinUtils.isTiming) {
                                HexinUtils.startCountDown(400);
                                ((CustomEditText)contentView).setText(itemContent);

                                //itemView回收动画
                                List<String> loginPhones = MiddlewareProxy.getLoginPhones();
                                // Distance and duration grow with the number of stored phones:
                                // with three phones this passes 105 and 300, and the rotation
                                // below also gets 300.
                                HexinUtils.translateAnimation(animationView, "Up", loginPhones.size() * 35, loginPhones.size() * 100);
                                HexinUtils.rotationAnimation(imgRotation, 180, 0, loginPhones.size() * 100);
                            }
                        }
                     });

                    llContainer.addView(itemView);
                }
            }
        }
    }

    /**
     * Positions outside the list are ignored; the same position is removed from both the shown
     * list and MiddlewareProxy's phones, so the two must stay in the same order.
     */
    private void delItem(int position) {
        final int count = selectItems.size();
        if(count > 0) {
            if(position < count) {
                selectItems.remove(position);
                MiddlewareProxy.deleteLoginPhone(position);

                HexinUtils.translateAnimation(animationView, "Up", 35, 100);
                // The arrow turns back only once the last row is gone.
                if (selectItems.size() == 0) {
                    HexinUtils.rotationAnimation(imgRotation, 180, 0, 100);
                }

                // Rebuilding renumbers the rows so each delete button again points at its current
                // position.
                initData(selectItems);
            }
        }
    }

}
