/*
 * Holds one drawable text piece: its content, paint, position and size, plus the touch state that
 * turns a tap inside its box into a click callback. The view calls logic to measure it, sets
 * startX and startY, then draw paints the text with startY + height as the baseline. isDead keeps
 * an item from being drawn. Copies made by the copy constructor share the paint and listener and
 * refer back to their source through realItemBean.
 */
package com.evtanix.widget.hexinview.view.item.spantext;

import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextPaint;
import android.view.MotionEvent;

public class ItemBean {

    /**
     * Movement in pixels from the down point, on either axis, beyond which a press is dropped.
     */
    private final int SENSITIVE_DISTANCE = 10;

    /**
     * 用于进行绘制的文字
     */
    private String content;
    /**
     * item显示的起始坐标x
     */
    public int startX;
    /**
     * item显示的起始坐标y
     */
    public int startY;
    /**
     * item本身显示需要的宽度
     */
    public int width;
    /**
     * item本身显示需要的高度
     */
    public int height;
    /**
     * 点击时，按下的坐标x
     */
    private int point_down_x;
    /**
     * 点击时，按下的坐标y
     */
    private int point_down_y;
    /**
     * 处于点击按下状态的背景颜色
     */
    public int pressedBackColor = Color.RED;
    /**
     * 未处于点击按下状态的背景颜色
     */
    public int pressedNotBackColor = Color.TRANSPARENT;
    /**
     * true：表示点击开始时，属于该item，直到触摸松开或事件被其它view捕获
     * false：表示点击开始时，不属于该item
     */
    private boolean isPressed;
    /**
     * 表示该ItemBean是否已被消费，消费之后将不再显示
     */
    private boolean isDead = false;
    /**
     * 真实的itembean，根据itemBean#content 的split分割而成，真实的itembean是分割之前的
     */
    private ItemBean realItemBean;
    /**
     * String span 点击事件
     */
    private OnStringSpanClickListener onStringSpanClickListener;
    /**
     * 文字大小和颜色等属性
     */
    private TextPaint textPaint;
    /**
     * item绑定的外部数据,如协议
     */
    private Object externalData;

    public ItemBean() {

    }

    /**
     * 拷贝
     */
    public ItemBean(ItemBean copyItemBean) {
        // Paint and listener are shared by reference, so changing the copy's paint size changes
        // the source's too; externalData is not taken over.
        startX = copyItemBean.startX;
        startY = copyItemBean.startY;
        width = copyItemBean.width;
        height = copyItemBean.height;
        point_down_x = copyItemBean.point_down_x;
        point_down_y = copyItemBean.point_down_y;
        isDead = copyItemBean.isDead;
        isPressed = copyItemBean.isPressed;
        realItemBean = copyItemBean.realItemBean;
        content = copyItemBean.content;
        onStringSpanClickListener = copyItemBean.onStringSpanClickListener;
        textPaint = copyItemBean.textPaint;
    }

    /**
     * 计算item的宽高
     */
    public void logic() {
        // Width is rounded to the nearest pixel (a measureText of 7.4 gives 7, 7.5 gives 8).
        // Height is the text size rather than font metrics, so descenders reach below startY +
        // height.
        if (textPaint != null && content != null) {
            width = (int) (textPaint.measureText(content) + 0.5f);
            height = (int) (textPaint.getTextSize() + 0.5f);
        }
    }

    /**
     * 绘制item
     */
    public void draw(Canvas canvas) {
        if (isDead) {
            return;
        }
        if (canvas != null) {
            if (content == null || textPaint == null) {
                return;
            }
            // Text is drawn on a baseline one height below the top.
            canvas.drawText(content, startX, startY + height, textPaint);
        }
    }

    public boolean isDeal;

    /**
     * 消息处理
     * 如果触摸点落在item范围内且设置了点击监听，isDeal为true,否则为false
     *
     * @return isDeal
     */
    public boolean onTouchEvent(MotionEvent event) {
        // The hit box excludes the left and top edges and includes the right and bottom ones.
        // Example: startX 10 and width 8 accept x from 11 to 18.
        isDeal = false;
        int point_x = (int) event.getX();
        int point_y = (int) event.getY();
        //用于消费消息
        if (onStringSpanClickListener != null && (point_x > startX && point_x <= (startX + width)) && (point_y > startY && point_y <= (startY + height))) {
            isDeal = true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A press starts only inside the box and only when a listener is set; the down
                // point is kept for the move threshold.
                isPressed = false;
                if ((point_x > startX && point_x <= (startX + width)) && (point_y > startY && point_y <= (startY + height))) {
                    if (onStringSpanClickListener != null) {
                        isPressed = true;
                    }
                }
                point_down_x = point_x;
                point_down_y = point_y;
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: down at x 50, a move to 61 is 11 > 10 and drops the press.
                if (Math.abs(point_x - point_down_x) > SENSITIVE_DISTANCE || Math.abs(point_y - point_down_y) > SENSITIVE_DISTANCE) {
                    isPressed = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                // The click fires on UP only if the press survived; the UP position is not checked
                // against the box again.
                if (isPressed) {
                    if (onStringSpanClickListener != null) {
                        //有分割前的item时传递分割前的item，否则传递自身
                        if (realItemBean != null) {
                            // The view argument is passed as null.
                            onStringSpanClickListener.onStringSpanClick(null, realItemBean);
                        } else {
                            onStringSpanClickListener.onStringSpanClick(null, this);
                        }
                    }
                }
                isPressed = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                isPressed = false;
                break;
        }
        return isDeal;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public ItemBean getRealItemBean() {
        return realItemBean;
    }

    public void setRealItemBean(ItemBean realItemBean) {
        this.realItemBean = realItemBean;
    }

    public OnStringSpanClickListener getOnStringSpanClickListener() {
        return onStringSpanClickListener;
    }

    public void setOnStringSpanClickListener(OnStringSpanClickListener onStringSpanClickListener) {
        this.onStringSpanClickListener = onStringSpanClickListener;
    }

    public void setTextPaint(TextPaint textPaint) {

        this.textPaint = textPaint;
    }

    public TextPaint getTextPaint() {
        return textPaint;
    }

    public void setDead(boolean dead) {
        isDead = dead;
    }

    public boolean getIsDead() {
        return isDead;
    }

    public Object getExternalData() {
        return externalData;
    }

    public void setExternalData(Object externalData) {
        this.externalData = externalData;
    }
}
