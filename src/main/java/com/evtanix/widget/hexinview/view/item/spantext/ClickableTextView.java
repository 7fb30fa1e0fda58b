/*
 * Lays out, draws and handles taps for a run of styled text pieces that wrap between any two
 * characters, optionally cut to a line limit with a trailing ellipsis. onRefresh pulls a map from
 * the data listener and builds one ItemBean per entry, each with its own paint and optional
 * ProtocolActionBean. setItemBeanList then splits each entry into single-character items that
 * point back to their source. Measuring (getNeedLines, getTotalLength, measureHeight) and drawing
 * (logic, called from onDraw) re-measure every item with ItemBean.logic. Touch events go to every
 * item, and a click comes back through onStringSpanClick to the indicator click listener.
 */
package com.evtanix.widget.hexinview.view.item.spantext;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.example.mytest.R;
import com.evtanix.widget.hexinview.bean.ProtocolActionBean;
import com.evtanix.widget.hexinview.core.item.IIndicatorItem;
import com.evtanix.widget.hexinview.core.item.IIndicatorItemDataListener;
import com.evtanix.widget.hexinview.core.item.OnIndicatorItemClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 文字支持可点击，支持多行和最大行数显示。
 */
public class ClickableTextView extends View implements IIndicatorItem, OnStringSpanClickListener {

    private final int SENSITIVE_DISTANCE = 10;

    private TextPaint textPaint;
    private List<ItemBean> itemBeanList;
    private int point_down_x;
    private int point_down_y;
    private boolean hasMoved;
    /**
     * -1 means no line limit; any other value puts logic and height measuring into truncation mode
     * with the ellipsis.
     */
    private int maxLines = -1;
    private int textSize = 12;
    private int textColor = Color.WHITE;
    /**
     * Extra pixels added after every line, including the last, in every height computation.
     */
    private int textLineSpace = 0;
    /**
     * Drawn in place of the first item that no longer fits on the last allowed line.
     */
    private String endStr = "...";
    /**
     * Reused across draws; logic marks it dead at the start of each pass, so it shows only when
     * truncation happened in that pass.
     */
    private ItemBean endItemBean;
    private String valueId;
    private ProtocolActionBean actionBean;
    private IIndicatorItemDataListener dataListener;
    private OnIndicatorItemClickListener clickListener;

    public ClickableTextView(Context context) {
        super(context);
        initAttrs(context, null);
    }

    public ClickableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }

    public ClickableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

    /**
     * Reads the styled attributes, then builds the shared paint; with no attributes the paint uses
     * the field defaults. textColorType picks a fallback color resource (2 gives the time color, 3
     * the content color, anything else the title color), and an explicit ct_textColor overrides
     * it.
     */
    private void initAttrs(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ClickableTextView);
            maxLines = typedArray.getInt(R.styleable.ClickableTextView_ct_maxLines, -1);
            textSize = typedArray.getDimensionPixelSize(R.styleable.ClickableTextView_ct_textSize, 12);
            int textColorStyle = typedArray.getColor(R.styleable.ClickableTextView_ct_textColorType, 1);
            int defaultTextColor = getResources().getColor(R.color.istrategy_personal_tab_title_color);
            if (textColorStyle == 1) {
                defaultTextColor = getResources().getColor(R.color.istrategy_personal_tab_title_color);
            } else if (textColorStyle == 2) {
                defaultTextColor = getResources().getColor(R.color.istrategy_personal_tab_time_color);
            } else if (textColorStyle == 3) {
                defaultTextColor = getResources().getColor(R.color.istrategy_personal_tab_content_color);
            }
            textColor = typedArray.getColor(R.styleable.ClickableTextView_ct_textColor, defaultTextColor);
            textLineSpace = typedArray.getDimensionPixelSize(R.styleable.ClickableTextView_ct_textLineSpace, 0);
            typedArray.recycle();

            // valueId comes from the separate Indicator attribute set and is exposed through
            // getValueId.
            TypedArray indicatorTypedArray = context.obtainStyledAttributes(attrs, R.styleable.Indicator);
            valueId = indicatorTypedArray.getString(R.styleable.Indicator_i_valueId);
            indicatorTypedArray.recycle();
        }

        //初始化画笔
        textPaint = new TextPaint();
        // Items that have no paint of their own share this one, so later changes to it affect
        // their size and color too.
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Positions are recomputed on every draw, so they always follow the current width and
        // list; the ellipsis is painted last, and only in truncation mode.
        logic();
        if (itemBeanList != null) {
            for (int i = 0; i < itemBeanList.size(); i++) {
                ItemBean itemBean = itemBeanList.get(i);
                itemBean.draw(canvas);
            }
        }
        if (maxLines != -1 && endItemBean != null) {
            endItemBean.draw(canvas);
        }
    }

    /**
     * 根据{@link #itemBeanList}的顺序，计算每个item绘制时候的位置(x,y)和大小.
     * <p/>
     * {@link ItemBean#width}表示文字真实宽度；
     * {@link ItemBean#height}表示文字高度
     * <p/>
     * {@link #endItemBean}结束文字在onDraw中独立绘制。
     */
    private void logic() {
        if (itemBeanList == null) {
            return;
        }
        //获取大小
        int width = getWidth();
        int height = getHeight();
        //获取行高（文字高度加行间距）
        int textHeight = getTextSize() + getTextLineSpace();
        //获取padding
        int paddingTop = getPaddingTop();
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingBottom = getPaddingBottom();
        //获取省略符的宽度
        int endWidth = (int) getTextPaint().measureText(endStr);

        //初始化结束文字item
        if (endItemBean == null) {
            endItemBean = new ItemBean();
        }
        endItemBean.setContent(endStr);
        endItemBean.setTextPaint(textPaint);
        // Starts hidden; the loop below revives it only when an item overflows the last allowed
        // line.
        endItemBean.setDead(true);
        endItemBean.logic();

        //每行减去右padding后的右边界（curLineWidth已从左padding起算）
        int line0Width = width - paddingRight;
        int curLineWidth = paddingLeft;
        // startY is the top of a line; ItemBean.draw adds the item height to get the baseline.
        int curLineHeight = paddingTop;
        int curLine = 1;
        for (int i = 0; i < itemBeanList.size(); i++) {
            ItemBean itemBean = itemBeanList.get(i);
            if (itemBean.getTextPaint() == null) {
                itemBean.setTextPaint(getTextPaint());
            }
            // Each item is re-measured and revived on every pass, so items hidden by an earlier,
            // narrower pass can reappear.
            itemBean.logic();
            //itemBean为正常显示
            itemBean.setDead(false);
            //如果不是完全显示
            if (maxLines != -1) {
                //当前绘制未超过预计最大行数
                if (curLine < maxLines) {
                    //当前行能显示下
                    if (curLineWidth + itemBean.width <= line0Width) {
                        itemBean.startX = curLineWidth;
                        itemBean.startY = curLineHeight;
                        curLineWidth += itemBean.width;
                    } else {
                        // Wraps: x returns to the left padding and y moves down one line height
                        // (text size + line space). Example: size 12 and space 4 move y from 0 to
                        // 16.
                        curLineWidth = paddingLeft;
                        curLineHeight += textHeight;
                        //itemBean绘制
                        itemBean.startX = curLineWidth;
                        itemBean.startY = curLineHeight;
                        curLineWidth += itemBean.width;
                        //行+1
                        curLine++;
                    }
                }
                //当前绘制达到预计最大行数
                else if (curLine == maxLines) {
                    // On the last allowed line, an item is placed only if the ellipsis still fits
                    // after it. Otherwise the ellipsis takes this spot and curLine goes past
                    // maxLines, so every later item falls into the dead branch below.
                    if (curLineWidth + itemBean.width + endWidth <= line0Width) {
                        itemBean.startX = curLineWidth;
                        itemBean.startY = curLineHeight;
                        curLineWidth += itemBean.width;
                    } else {
                        //省略结束语绘制
                        endItemBean.startX = curLineWidth;
                        endItemBean.startY = curLineHeight;
                        curLineWidth += endItemBean.width;
                        //itemBean不再绘制
                        itemBean.setDead(true);
                        endItemBean.setDead(false);
                        //行+1
                        curLine++;
                    }
                } else {
                    itemBean.setDead(true);
                }
            }
            //完全显示
            else {
                //当前行能显示下
                if (curLineWidth + itemBean.width <= line0Width) {
                    itemBean.startX = curLineWidth;
                    itemBean.startY = curLineHeight;
                    curLineWidth += itemBean.width;
                }
                //当前行显示不下
                else {
                    // In unlimited mode, an item wider than the whole line still wraps even at the
                    // start of a line, leaving that line empty and overflowing on the right.
                    curLineWidth = paddingLeft;
                    curLineHeight += textHeight;
                    //itemBean绘制
                    itemBean.startX = curLineWidth;
                    itemBean.startY = curLineHeight;
                    curLineWidth += itemBean.width;
                    //行+1
                    curLine++;
                }
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every item sees every event, even after another item has claimed it, so each one can
        // update its pressed state. The view consumes the event when any item with a click
        // listener lies under the touch point; otherwise default View handling applies.
        boolean deal = false;
        if (itemBeanList != null) {
            for (int i = 0; i < itemBeanList.size(); i++) {
                ItemBean itemBean = itemBeanList.get(i);
                if (itemBean.onTouchEvent(event)) {
                    deal = true;
                }
            }
        }
        if (deal) {
            return true;
        } else {
            return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is resolved first because the height depends on how many lines fit in it.
        int measuredWidth = measureWidth(widthMeasureSpec);
        int measuredHeight = measureHeight(measuredWidth, heightMeasureSpec);
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    /**
     * In unlimited mode, a wrap_content or unspecified height is lines × (text size + line space),
     * and EXACTLY takes the given size. In limited mode the spec is ignored and the line count is
     * capped at maxLines. Example: 3 lines, size 12, space 4 gives 48 before padding.
     */
    private int measureHeight(int measureWidth, int heightMeasureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(heightMeasureSpec);
        int specSize = MeasureSpec.getSize(heightMeasureSpec);

        if (maxLines == -1) {
            if (specMode == MeasureSpec.AT_MOST || specMode == MeasureSpec.UNSPECIFIED) {
                // An UNSPECIFIED width measures as 0 in measureWidth, which leaves only padding
                // here.
                if (measureWidth <= 0) {
                    result = 0;
                } else {
                    //宽度计算出行数
                    int line = getNeedLines(measureWidth);
                    int textHeight = (int) getTextPaint().getTextSize();
                    result = line * (textHeight + getTextLineSpace());
                }
            } else if (specMode == MeasureSpec.EXACTLY) {
                result = specSize;
            }

        } else {
            int line = getNeedLines(measureWidth);
            if (line > maxLines) {
                line = maxLines;
            }
            int textHeight = (int) getTextPaint().getTextSize();
            result = line * (textHeight + getTextLineSpace());
            result += getPaddingBottom();
        }
        // Vertical padding is added in every mode, EXACTLY included, so an exact height grows by
        // the padding.
        result += (getPaddingTop() + getPaddingBottom());
        return result;
    }

    /**
     * item总长度
     *
     * @return item单行显示时需要的长度
     */
    private int getTotalLength() {
        // Returns the width all items need on one line plus horizontal padding, used as the
        // wrap_content width. As a side effect it sets each item's paint size and startX; logic
        // later overwrites startX.
        int result = 0;
        if (itemBeanList != null) {
            for (int i = 0; i < itemBeanList.size(); i++) {
                ItemBean itemBean = itemBeanList.get(i);
                //如果没有设置画笔，则使用默认画笔
                if (itemBean.getTextPaint() == null) {
                    itemBean.setTextPaint(getTextPaint());
                }
                // For items built in onRefresh this is their own paint; for the other items it is
                // the view's shared paint.
                itemBean.getTextPaint().setTextSize(getTextSize());
                itemBean.logic();
                itemBean.startX = result;
                result += itemBean.width;
            }
        }
        result += (getPaddingLeft() + getPaddingRight());
        return result;
    }

    /**
     * 获取显示需要的高度
     */
    private int getNeedHeight(int width) {
        // Same line count as measureHeight but uses the textSize field rather than the paint size;
        // calculateHeight relies on it.
        int line = getNeedLines(width);
        //userDefaultTextSize
        int textHeight = getTextSize();
        int textLineSpace = getTextLineSpace();

        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        int result = 0;
        //对最大行数取最小值
        if (maxLines != -1) {
            if (line > maxLines) {
                line = maxLines;
            }
        }
        //文字显示需要高度
        result += (line * textHeight);
        //行间距显示需要高度
        result += (line * textLineSpace);
        //padding显示需要高度
        result += (paddingTop + paddingBottom);
        return result;
    }

    /**
     * 显示完整文字需要的行数
     *
     * @return 行数
     */
    private int getNeedLines(int width) {
        //userDefaultTextSize
        int userDefaultTextSize = (int) getTextPaint().getTextSize();
        int paddingTop = getPaddingTop();
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingBottom = getPaddingBottom();

        // Usable width excludes both paddings and counting starts at 0, whereas logic starts at
        // paddingLeft and stops at width minus right padding; both give the same room. Example:
        // width 100 with padding 10 on each side leaves 80.
        int line0Width = width - paddingLeft - paddingRight;
        int curLineWidth = 0;
        //计算行数
        int line = 0;
        if (itemBeanList != null) {
            if (itemBeanList.size() > 0) {
                // An empty list gives 0 lines, so the height collapses to the padding.
                line = 1;
            }
            for (int i = 0; i < itemBeanList.size(); i++) {
                ItemBean itemBean = itemBeanList.get(i);
                //如果没有设置画笔，则使用默认画笔
                if (itemBean.getTextPaint() == null) {
                    itemBean.setTextPaint(getTextPaint());
                }
                itemBean.getTextPaint().setTextSize(getTextSize());
                itemBean.logic();
                //当前行显示不下，换行显示
                if (curLineWidth + itemBean.width > line0Width) {
                    line++;
                    curLineWidth = 0;
                }
                //计算行数
                curLineWidth += itemBean.width;
            }
        }
        return line;
    }

    private int measureWidth(int widthMeasureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(widthMeasureSpec);
        int specSize = MeasureSpec.getSize(widthMeasureSpec);
        if (specMode == MeasureSpec.AT_MOST) {
            // wrap_content takes the one-line length, capped by the parent's limit.
            result = Math.min(getTotalLength(), specSize);
        } else if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        }
        return result;
    }

    @Override
    public void invalidate() {
        super.invalidate();
    }

    public void clearData() {
        // Nothing is drawn until a new list is set; the layout height is left as it was.
        itemBeanList = null;
        invalidate();
    }

    /**
     * Replaces the list with per-character copies so that logic can wrap between any two
     * characters. Each copy points to its source through realItemBean, and clicks report that
     * source. Sources with null content are dropped. A null argument leaves the current list in
     * place, and nothing here requests layout or redraw.
     */
    public void setItemBeanList(List<ItemBean> beans) {
        if (beans != null) {
            itemBeanList = new ArrayList<>();
            int beansSize = beans.size();
            for (int i = 0; i < beansSize; i++) {
                ItemBean itemBean = beans.get(i);
                String itemBeanContentStr = itemBean.getContent();
                if (itemBeanContentStr != null) {
                    //split 每一个字符
                    String[] itemStrArr = itemBeanContentStr.split("");
                    for (int j = 0; j < itemStrArr.length; j++) {
                        // The copy does not carry externalData; the action stays on the source
                        // item, which is why clicks report realItemBean.
                        ItemBean newItemBean = new ItemBean(itemBean);
                        newItemBean.setContent(itemStrArr[j]);
                        newItemBean.setRealItemBean(itemBean);
                        itemBeanList.add(newItemBean);
                    }
                }
            }
        }
    }

    public List<ItemBean> getItemBeanList() {
        return itemBeanList;
    }

    public TextPaint getTextPaint() {
        return textPaint;
    }

    public void setTextPaint(TextPaint textPaint) {
        this.textPaint = textPaint;
    }

    /**
     * Takes effect on the next measure or draw; nothing here requests either.
     */
    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
    }

    public int getMaxLines() {
        return maxLines;
    }

    public int getTextSize() {
        return textSize;
    }

    /**
     * Changes only the field; the shared paint picks it up only when measuring sets the size on
     * items that use that paint.
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public int getTextColor() {
        return textColor;
    }

    /**
     * Affects only items built by later refreshes; the shared paint keeps its color.
     */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTextColor(ColorStateList textColor) {

    }

    public int getTextLineSpace() {
        return textLineSpace;
    }

    public void setTextLineSpace(int textLineSpace) {
        this.textLineSpace = textLineSpace;
    }

    public String getEndStr() {
        return endStr;
    }

    public void setEndStr(String endStr) {
        this.endStr = endStr;
    }

    /**
     * Sets the layout height to the full height needed at the current width. It does nothing
     * before the view has a width, and it needs layout params to be set.
     */
    public void calculateHeight() {
        int width = getWidth();
        if (width <= 0) {
            return;
        }
        int height = getNeedHeight(width);
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.height = height;
        setLayoutParams(lp);
    }


    /**
     * Expects a map whose "v" key holds a list of maps, each with text "v", an optional color "c"
     * and, for clickable items, an action type "at" plus a parameter map "a". Each entry gets its
     * own paint from the current size and color, and entries without text are skipped. A missing
     * or malformed top-level value leaves the view empty. Nothing happens without a data listener.
     */
    @Override
    public void onRefresh() {
        //初始化数据
        if (dataListener != null) {
            Object obj = dataListener.getIndicatorItemData(this);
            List<ItemBean> itemBeanList = null;
            if (obj != null && obj instanceof Map) {
                Map<String, Object> map = (Map<String, Object>) obj;
                Object mapvObj = map.get("v");
                if (mapvObj != null && mapvObj instanceof List) {
                    List<Object> mapvList = (List<Object>) mapvObj;
                    itemBeanList = new ArrayList<>();
                    for (int i = 0; i < mapvList.size(); i++) {
                        Map<String, Object> vItemMap = (Map<String, Object>) mapvList.get(i);
                        ItemBean itemBean = new ItemBean();
                        TextPaint textPaint = new TextPaint();
                        textPaint.setTextSize(textSize);
                        textPaint.setColor(textColor);

                        String vString = (String) vItemMap.get("v");
                        if (vString != null) {
                            itemBean.setContent(vString);
                            String cString = (String) vItemMap.get("c");
                            if (cString != null) {
                                // A string that Color.parseColor cannot read throws and aborts the
                                // refresh.
                                textPaint.setColor(Color.parseColor(cString));
                            }
                            //画笔
                            itemBean.setTextPaint(textPaint);

                            //协议
                            //存在跳转协议且监听注册才显示
                            String atString = (String) vItemMap.get("at");
                            Map<String, Object> aMap = (Map<String, Object>) vItemMap.get("a");
                            ProtocolActionBean actionBean = null;
                            // Items become clickable only when an action exists and a click
                            // listener was set before this refresh; without a listener, the view's
                            // own click listener is cleared as well.
                            if (atString != null && aMap != null) {
                                if (clickListener != null) {
                                    itemBean.setOnStringSpanClickListener(this);
                                    actionBean = new ProtocolActionBean(atString, aMap);
                                } else {
                                    itemBean.setOnStringSpanClickListener(null);
                                    setOnClickListener(null);
                                }
                            }
                            itemBean.setExternalData(actionBean);
                            itemBeanList.add(itemBean);
                        }
                    }
                }
            }
            // Clears, rebuilds, resizes to the new content, then redraws; before the first layout
            // the width is 0, so the height stays unchanged.
            clearData();
            setItemBeanList(itemBeanList);
            calculateHeight();
            invalidate();
        }
    }

    @Override
    public void setValueId(String valueId) {
        this.valueId = valueId;
    }

    @Override
    public String getValueId() {
        return valueId;
    }

    @Override
    public void setDataListener(IIndicatorItemDataListener dataListener) {
        this.dataListener = dataListener;
    }

    @Override
    public boolean isHasChildIndicator() {
        return false;
    }

    @Override
    public void setOnIndicatorItemClickListener(OnIndicatorItemClickListener onIndicatorItemClickListener) {
        this.clickListener = onIndicatorItemClickListener;
    }

    @Override
    public void onStringSpanClick(View widget, ItemBean realItemBean) {
        //处理跳转逻辑
        if (clickListener != null) {
            if (realItemBean != null) {
                ProtocolActionBean actionBean = null;

                Object obj = realItemBean.getExternalData();
                if (obj != null && obj instanceof ProtocolActionBean) {
                    actionBean = (ProtocolActionBean) obj;
                }
                if (actionBean != null) {
                    clickListener.onIndicatorItemClick(this, actionBean);
                }
            }
        }
    }


}
