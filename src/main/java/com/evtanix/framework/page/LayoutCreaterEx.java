/*
 * Turns a JSON layout description into a live Android view tree, styling each view from a CSS-like
 * map the caller supplies beforehand. getLayoutView reads "json/<fileName>", parses it with Gson
 * and passes the first entry of "objects" to parseUiEx. parseUiEx creates each view from its
 * "type" or "class", records views that carry a "vId", applies view attributes and Yoga node
 * attributes, and recurses into "views". Style entries come from cssFileMap through
 * createCssItemList, so setCssContentMap must be called before each getLayoutView, which clears
 * the map when it finishes. Sizes and fonts are scaled from a 750 by 1334, density-2 design canvas
 * to the real screen.
 */
package com.evtanix.framework.page;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.yoga.YogaAlign;
import com.facebook.yoga.YogaEdge;
import com.facebook.yoga.YogaFlexDirection;
import com.facebook.yoga.YogaJustify;
import com.facebook.yoga.YogaNode;
import com.facebook.yoga.YogaOverflow;
import com.facebook.yoga.YogaPositionType;
import com.facebook.yoga.YogaWrap;
import com.facebook.yoga.android.YogaLayout;
import com.google.gson.Gson;
import com.evtanix.common.HexinUtils;
import com.evtanix.common.MiddlewareProxy;
import com.evtanix.control.PublicInterface;
import com.evtanix.util.AssetsFileManager.AssetsFileManager;
import com.evtanix.widget.browser.Browser;
import com.evtanix.widget.customview.CustomButton;
import com.evtanix.widget.customview.CustomCheckBox;
import com.evtanix.widget.customview.CustomEditText;
import com.evtanix.widget.customview.CustomEditTextEx;
import com.evtanix.widget.hexinview.view.ctrl.HexinCtrlView;
import com.evtanix.widget.hexinview.view.item.DownloadImageView;
import com.evtanix.widget.ifmGrid.ifmGridView;
import com.evtanix.widget.ifmScrollCard.ifmScrollCardView;
import com.evtanix.widget.imageswtich.HexinCircleImageView;
import com.evtanix.widget.imageswtich.HexinImageView;
import com.evtanix.widget.photo.DpToPXUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 *
 * 页面构建类
 */

public class LayoutCreaterEx {

    /**
     * Design-canvas size and density; getRealWidth, getRealHeight and getRealFont scale by the
     * same 750, 1334 and 2 as literals.
     */
    private static final int DEFAULT_WIDTH = 750;
    private static final int DEFAULT_HEIGHT = 1334;
    private static final int DEFAULT_DENSITY = 2;

    /**
     * Style keys and accepted values are plain instance strings compared with equals, so matching
     * is case-sensitive and exact: "Row" or " row" is ignored.
     */
    private String FlexDirection = "flex-direction";
    private String FlexDirectionRow = "row";
    private String FlexDirectionRowReverse = "row-reverse";
    private String FlexDirectionColumn = "column";
    private String FlexDirectionColumnReverse = "column-reverse";

    /**
     * The justify and align value strings overlap ("flex-start", "center", "flex-end"), but each
     * is only compared against its own key's value, so they never clash.
     */
    private String Justify = "justify-content";
    private String JustifyFlexStart = "flex-start";
    private String JustifyCenter = "center";
    private String JustifyFlexEnd = "flex-end";
    private String JustifySpaceBetween = "space-between";
    private String JustifySpaceAround = "space-around";

    /**
     * align-items and align-self share one set of accepted values; "auto" and "baseline" are only
     * honoured through these keys.
     */
    private String AlignItems = "align-items";
    private String AlignSelf = "align-self";
    private String AlignAuto = "auto";
    private String AlignFlexStart = "flex-start";
    private String AlignCenter = "center";
    private String AlignFlexEnd = "flex-end";
    private String AlignStretch = "stretch";
    private String AlignBaseline = "baseline";

    /**
     * flex-wrap values; an unmatched value leaves the node's wrap setting unchanged.
     */
    private String FlexWrap = "flex-wrap";
    private String WrapWrap = "wrap";
    private String WrapWrapReverse = "wrap-reverse";
    private String WrapNoWrap = "nowrap";

    /**
     * overflow values; only these three strings change the node.
     */
    private String Overflow = "overflow";
    private String OverflowVisible = "visible";
    private String OverflowHidden = "hidden";
    private String OverflowScroll = "scroll";

    /**
     * Flex factors are parsed as floats without screen scaling; a missing flex-basis in a
     * non-empty style list resets the node to auto basis.
     */
    private String FlexGrow = "flex-grow";
    private String FlexShrink = "flex-shrink";
    private String FlexBasis = "flex-basis";

    /**
     * Position type plus the six edge offsets; the offsets go to Yoga as raw floats, unlike width
     * and height, which are scaled.
     */
    private String PositionType = "position";
    private String PositionTypeRelative = "relative";
    private String PositionTypeAbsolute = "absolute";
    private String PositionTop = "top";
    private String PositionLeft = "left";
    private String PositionBottom = "bottom";
    private String PositionRight = "right";
    private String PositionStart = "start";
    private String PositionEnd = "end";

    /**
     * Margin keys; "margin" sets every edge at once, and the other keys target one edge or an
     * axis.
     */
    private String MarginLeft = "margin-left";
    private String MarginTop = "margin-top";
    private String MarginRight = "margin-right";
    private String MarginBottom = "margin-bottom";
    private String MarginStart = "margin-start";
    private String MarginEnd = "margin-end";
    private String MarginHorizontal = "margin-horizontal";
    private String MarginVertical = "margin-vertical";
    private String Margin = "margin";

    /**
     * Padding keys, handled the same way as the margin keys but through setPadding.
     */
    private String PaddingLeft = "padding-left";
    private String PaddingTop = "padding-top";
    private String PaddingBottom = "padding-bottom";
    private String PaddingRight = "padding-right";
    private String PaddingStart = "padding-start";
    private String PaddingEnd = "padding-end";
    private String PaddingHorizontal = "padding-horizontal";
    private String PaddingVertical = "padding-vertical";
    private String Padding = "padding";

    /**
     * Dimension values must be whole-number strings; they pass through Integer.parseInt and are
     * then scaled to screen pixels.
     */
    private String DimensionWidth = "width";
    private String DimensionHeight = "height";
    private String DimensionMinWidth = "min-width";
    private String DimensionMinHeight = "min-height";
    private String DimensionMaxWidth = "max-width";
    private String DimensionMaxHeight = "max-height";

    /**
     * aspect-ratio is a float ratio handed straight to Yoga.
     */
    private String AspectRatio = "aspect-ratio";

    /**
     * Same "width" and "height" keys as DimensionWidth and DimensionHeight, so one entry sizes
     * both the Yoga node and, for non-Yoga views, the LayoutParams.
     */
    private String Width = "width";
    private String Height = "height";

    /**
     * Colour keys without "-id" expect "rgb(r,g,b)" text, converted by rbgToColor; keys ending in
     * "-id" name app resources resolved through getResIdByType.
     */
    private String BackgroundColor = "background-color";
    private String BackgroundColorId = "background-color-id";
    private String FontSize = "font-size";
    private String Text = "text";
    private String TextId="text-id";
    private String LineSpace = "line-height";
    private String TextColor = "color";
    private String TextColorId = "color-id";
    private String Visibility = "visibility";

    /**
     * Background image names are resolved from assets as "img/<name>.png"; "title" is declared
     * here but no method in this class reads it.
     */
    private String BackgroundImage = "background-image";
    private String Title = "title";

    private String TextAlign = "text-align";//控件文本对齐方式
    private String Hint = "hint";//editText控件提示内容
    /**
     * The border drawable is built only when all four border keys are present in the merged
     * styles.
     */
    private String BorderColor = "border-color";
    private String BorderFillColor = "border-fill-color";
    private String BorderRadius = "border-radius";
    private String BorderWidth = "border-width";

    /**
     * Keys read only while configuring a CustomEditText; each style class is checked for them
     * separately rather than merged.
     */
    private String clearBn = "clearBn";
    private String innerBn = "innerBn";
    private String inputType = "inputType";
    private String popType = "popType";
    private String gravity = "gravity";
    private String maxLength = "maxLength";

    /**
     * Screen metrics are taken once in the constructor, so the shared instance keeps the size of
     * the first context it was built with.
     */
    private int screenWidth;
    private int screenHeight;
    private float screenDensity;

    /**
     * Shared instance created by getInstance; it keeps the Context passed to the first call, and
     * later contexts are ignored.
     */
    private static LayoutCreaterEx layoutCreater;
    private Context context;

    /**
     * Outer map whose values are HashMaps from class name to a style map of property to value;
     * null or empty means no view receives styles.
     */
    private LinkedHashMap<String,Object> cssFileMap;

    /**
     * Captures the context and screen metrics used by every scaling helper; a new instance built
     * directly does not replace the shared one.
     */
    public LayoutCreaterEx(Context context) {
        this.context = context;
        screenWidth = DpToPXUtil.getScreenWidth(context);
        screenHeight = DpToPXUtil.getScreenHeight(context);
        screenDensity = context.getResources().getDisplayMetrics().density;
    }

    /**
     * Double-checked creation: the unlocked check avoids locking once the instance exists, and the
     * second check inside the lock stops two threads that both saw null from each creating an
     * instance.
     */
    public static LayoutCreaterEx getInstance(Context context) {
        if (null == layoutCreater) {
            synchronized (LayoutCreaterEx.class) {
                if (null == layoutCreater) {
                    layoutCreater = new LayoutCreaterEx(context);
                }
            }
        }
        return layoutCreater;
    }

    /**
     * A null or empty map is ignored and the previous value is kept, which may already be null
     * after getLayoutView. The reference is stored as is, so later changes to the caller's map
     * show up here.
     */
    public void setCssContentMap(LinkedHashMap<String,Object> contentMap) {
        if (null != contentMap && contentMap.size() > 0) {
            cssFileMap = contentMap;
        }
    }

    /**
     * Builds the page for one JSON file and fills mapView with every view that carries a "vId".
     * Any exception raised while reading, parsing or building is printed and swallowed, so a
     * failure returns an empty full-size YogaLayout rather than throwing.
     */
    public View getLayoutView(String fileName, final HashMap<String, View> mapView) {
        YogaLayout layout = new YogaLayout(context);

        try {
            String file = "json/" + fileName;
            String string = MiddlewareProxy
                    .getCrossFileContent(context, file);

            // Gson turns JSON objects into maps, arrays into lists and numbers into Double, so
            // every attribute later cast to String, such as "vId" or "width", must be quoted in
            // the JSON.
            List<Object> uiList = (List<Object>) ((Map)parserJSONString(string)).get("objects");

            List<View> views = new ArrayList<View>();
            // Only the first entry of "objects" becomes the page; any later entries are not read.
            final Map<String, Object> uiMap = (Map<String, Object>) uiList.get(0);
            View view = parseUiEx(uiMap, null, mapView);
            views.add(view);

            // The wrapper fills its parent whatever size the built root asks for.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            layout.setLayoutParams(params);
            if (views.size() > 0) {
                layout.addView(views.get(0));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //用完css内容清空
        cssFileMap = null;
        // Returned on success and on failure alike; by this point the styles have already been
        // cleared, so the next build needs a fresh setCssContentMap.
        return layout;
    }

    /**
     * Builds one view and, depth first, its whole subtree. Children are built completely before
     * they are attached to this view, and each child's flex styles are written onto the node this
     * view's YogaLayout holds for it.
     */
    public View parseUiEx(Map<String, Object> ui, View superView, final HashMap<String, View> mapView) {

        View view = null;
        // Styles are resolved before the view exists so that the same list drives both
        // setViewOwnAttr and, for a YogaLayout, its own node.
        final List<HashMap> cssItemList = createCssItemList(ui);

        // "type" wins over "class" when both are present. A "class" must name a View subclass with
        // a public (Context) constructor; if reflection fails the error is printed and view stays
        // null.
        if (ui.containsKey("type")) {
            String type = (String) ui.get("type");
            view = parseType(type);
        } else if (ui.containsKey("class")) {
            String classname = (String) ui.get("class");
            try {
                Constructor<?> constructor;
                constructor = Class.forName(classname).getConstructor(Context.class);
                view = (View) constructor.newInstance(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // "vId" must be a decimal string, since it becomes the Android view id; non-numeric text
        // throws NumberFormatException, which ends the whole build in getLayoutView's catch. A
        // repeated vId overwrites the earlier entry in mapView, so the last one built wins.
        if (ui.containsKey("vId")) {
            int viewId = Integer.parseInt((String) ui.get("vId"));
            view.setId(viewId);
            mapView.put((String) ui.get("vId"), view);
        }
        // 设置控件自身属性
        view = setViewOwnAttr(view, cssItemList);

        // 对于YogaLayout对象，设置自身属性
        if (view instanceof YogaLayout) {
            // A YogaLayout's own node gets the same flex properties a parent would set on it, such
            // as direction and justify, which control how its own children are laid out.
            setYogaLayoutCssAttr((YogaLayout) view, cssItemList);
        }

        // 执行递归调用
        if (ui.containsKey("views")) {
            // Children are listed under "views" in display order, and each map is styled through
            // its own "css_class".
            List<Object> subList = (List<Object>) ui.get("views");
            for (int i = 0; i < subList.size(); i++) {
                Map<String, Object> uiMap = (Map<String, Object>) subList.get(i);
                // 执行递归调用
                View subView = parseUiEx(uiMap, view, mapView);

                // 将子View添加到父View中
                if (!(view instanceof YogaLayout)) {
                    ((ViewGroup)view).addView(subView);
                    // Under a non-Yoga parent, such as linear, relate or scroll, the child is
                    // added plainly and its flex keys are not applied; the parent must be a
                    // ViewGroup for this cast to succeed.
                    continue;
                }
                ((YogaLayout)view).addView(subView);
                // getYogaNodeForView returns the node the parent holds for this child, so it is
                // called only after addView has registered the child.
                YogaNode subNode = ((YogaLayout)view).getYogaNodeForView(subView);
                // 设置子View的Node节点的css属性
                List<HashMap> subCssList = createCssItemList(uiMap);
                setYogaNodeCssAttr(subNode, subCssList);
            }
        }

        return view;
    }

    /**
     * Maps a type name to a new widget with an exact, case-sensitive match. An unknown name
     * returns null. "ServerTableController" and "HXList" both give HexinCtrlView, and
     * "customButton" and "ifmButton" both give CustomButton. Only "view" yields a YogaLayout, the
     * one type whose children receive node styling.
     */
    private View parseType(String type) {
        View view = null;
        if (type.equals("view")) {
            view = new YogaLayout(context);
        } else if (type.equals("button")) {
            view = new Button(context);
        } else if (type.equals("label")) {
            view = new TextView(context);
        } else if (type.equals("scroll")) {
            // Turning off child clipping lets content drawn past the scroll view's bounds stay
            // visible.
            view = new ScrollView(context);
            ((ScrollView) view).setClipChildren(false);
        } else if (type.equals("imageView")) {
            view = new ImageView(context);
        } else if (type.equals("ImageButton")) {
            view = new ImageButton(context);
        } else if (type.equals("ServerTableController")) {
            view = new HexinCtrlView(context);
        } else if (type.equals("customEditText")) {
            view = new CustomEditText(context);
        } else if (type.equals("ifmEditText")) {
            view = new CustomEditTextEx(context);
        } else if (type.equals("editText")) {
            view = new EditText(context);
        } else if(type.equals("customButton")){
            view = new CustomButton(context);
        } else if(type.equals("ifmButton")){
            view = new CustomButton(context);
        } else if (type.equals("HXList")) {
            view = new HexinCtrlView(context);
        } else if (type.equals("ifmCheckBox")) {
            view = new CustomCheckBox(context);
        } else if (type.equals("hexinImageView")) {
            view = new HexinImageView(context);
        } else if (type.equals("downloadImageView")) {
            view = new DownloadImageView(context);
        } else if(type.equals("hexinCircleImage")) {
            view = new HexinCircleImageView(context);
        } else if(type.equals("ifmScrollCardView")) {
            view = new ifmScrollCardView(context);
        } else if (type.equals("relate")) {
            view = new RelativeLayout(context);
        } else if (type.equals("linear")) {
            view = new LinearLayout(context);
        } else if (type.equals("web")) {
            view = new Browser(context);
        } else if (type.equals("ifmGridView")){
            view = new ifmGridView(context);
        }
        return view;
    }

    /*******************************
     * function:    设置Yoga布局属性
     * intro:      根据css配置设置视图的布局属性
     ******************************/
    private void setYogaLayoutCssAttr(final YogaLayout view, final List<HashMap> cssItemList) {
        // 节点属性初始化
        YogaNode node = view.getYogaNode();
        // The layout's own node is styled by the same routine that styles child nodes, so every
        // flex key behaves the same in both places.
        setYogaNodeCssAttr(node, cssItemList);
    }

    /*******************************
     * function:    根据css设置子View的布局属性
     * intro:      找到子View中Node节点的布局属性，并根据css配置进行更新
     ******************************/
    private void setYogaNodeCssAttr(YogaNode node, final List<HashMap> cssItemList) {
        // An empty style list leaves the node untouched, including its flex basis; a non-empty
        // list without flex-basis resets the basis to auto further down.
        if (cssItemList.size() > 0) {
            // An empty string means the key was absent. An unmatched enum value is skipped just
            // like an absent one, leaving the Yoga default.
            String direction = "";
            String justify = "";
            String align_items = "";
            String align_self = "";
            String flex_wrap = "";
            String over_flow = "";
            String flex_grow = "";
            String flex_shrink = "";
            String flex_basis = "";
            String position_type = "";
            String position_top = "";
            String position_bottom = "";
            String position_left = "";
            String position_right = "";
            String position_end = "";
            String position_start = "";
            String margin = "";
            String margin_left = "";
            String margin_right = "";
            String margin_top = "";
            String margin_bottom = "";
            String margin_start = "";
            String margin_end = "";
            String margin_horizontal = "";
            String margin_vertical = "";
            String padding = "";
            String padding_top = "";
            String padding_bottom = "";
            String padding_left = "";
            String padding_right = "";
            String padding_start = "";
            String padding_end = "";
            String padding_horizontal = "";
            String padding_vertical = "";
            String width = "";
            String height = "";
            String min_width = "";
            String min_height = "";
            String max_width = "";
            String max_height = "";
            String aspect_ratio = "";

            // Style classes are merged in css_class order, so a later class overrides an earlier
            // one for the same key: with "a,b", where a has width "100" and b has width "200", the
            // node gets 200 design units.
            for (HashMap cssItem : cssItemList) {
                if (cssItem.containsKey(FlexDirection)) {
                    direction = (String) cssItem.get(FlexDirection);
                }
                if (cssItem.containsKey(Justify)) {
                    justify = (String) cssItem.get(Justify);
                }
                if (cssItem.containsKey(AlignItems)) {
                    align_items = (String) cssItem.get(AlignItems);
                }
                if (cssItem.containsKey(AlignSelf)) {
                    align_self = (String) cssItem.get(AlignSelf);
                }
                if (cssItem.containsKey(FlexWrap)) {
                    flex_wrap = (String) cssItem.get(FlexWrap);
                }
                if (cssItem.containsKey(Overflow)) {
                    over_flow = (String) cssItem.get(Overflow);
                }
                if (cssItem.containsKey(FlexGrow)) {
                    flex_grow = (String) cssItem.get(FlexGrow);
                }
                if (cssItem.containsKey(FlexShrink)) {
                    flex_shrink = (String) cssItem.get(FlexShrink);
                }
                if (cssItem.containsKey(FlexBasis)) {
                    flex_basis = (String) cssItem.get(FlexBasis);
                }
                if (cssItem.containsKey(PositionType)) {
                    position_type = (String) cssItem.get(PositionType);
                }
                if (cssItem.containsKey(PositionTop)) {
                    position_top = (String) cssItem.get(PositionTop);
                }
                if (cssItem.containsKey(PositionBottom)) {
                    position_bottom = (String) cssItem.get(PositionBottom);
                }
                if (cssItem.containsKey(PositionLeft)) {
                    position_left = (String) cssItem.get(PositionLeft);
                }
                if (cssItem.containsKey(PositionRight)) {
                    position_right = (String) cssItem.get(PositionRight);
                }
                if (cssItem.containsKey(PositionEnd)) {
                    position_end = (String) cssItem.get(PositionEnd);
                }
                if (cssItem.containsKey(PositionStart)) {
                    position_start = (String) cssItem.get(PositionStart);
                }
                if (cssItem.containsKey(Margin)) {
                    margin = (String) cssItem.get(Margin);
                }
                if (cssItem.containsKey(MarginTop)) {
                    margin_top = (String) cssItem.get(MarginTop);
                }
                if (cssItem.containsKey(MarginBottom)) {
                    margin_bottom = (String) cssItem.get(MarginBottom);
                }
                if (cssItem.containsKey(MarginEnd)) {
                    margin_end = (String) cssItem.get(MarginEnd);
                }
                if (cssItem.containsKey(MarginLeft)) {
                    margin_left = (String) cssItem.get(MarginLeft);
                }
                if (cssItem.containsKey(MarginRight)) {
                    margin_right = (String) cssItem.get(MarginRight);
                }
                if (cssItem.containsKey(MarginStart)) {
                    margin_start = (String) cssItem.get(MarginStart);
                }
                if (cssItem.containsKey(MarginHorizontal)) {
                    margin_horizontal = (String) cssItem.get(MarginHorizontal);
                }
                if (cssItem.containsKey(MarginVertical)) {
                    margin_vertical = (String) cssItem.get(MarginVertical);
                }
                if (cssItem.containsKey(Padding)) {
                    padding = (String) cssItem.get(Padding);
                }
                if (cssItem.containsKey(PaddingTop)) {
                    padding_top = (String) cssItem.get(PaddingTop);
                }
                if (cssItem.containsKey(PaddingBottom)) {
                    padding_bottom = (String) cssItem.get(PaddingBottom);
                }
                if (cssItem.containsKey(PaddingLeft)) {
                    padding_left = (String) cssItem.get(PaddingLeft);
                }
                if (cssItem.containsKey(PaddingRight)) {
                    padding_right = (String) cssItem.get(PaddingRight);
                }
                if (cssItem.containsKey(PaddingStart)) {
                    padding_start = (String) cssItem.get(PaddingStart);
                }
                if (cssItem.containsKey(PaddingEnd)) {
                    padding_end = (String) cssItem.get(PaddingEnd);
                }
                if (cssItem.containsKey(PaddingHorizontal)) {
                    padding_horizontal = (String) cssItem.get(PaddingHorizontal);
                }
                if (cssItem.containsKey(PaddingVertical)) {
                    padding_vertical = (String) cssItem.get(PaddingVertical);
                }
                if (cssItem.containsKey(DimensionWidth)) {
                    width = (String) cssItem.get(DimensionWidth);
                }
                if (cssItem.containsKey(DimensionHeight)) {
                    height = (String) cssItem.get(DimensionHeight);
                }
                if (cssItem.containsKey(DimensionMinWidth)) {
                    min_width = (String) cssItem.get(DimensionMinWidth);
                }
                if (cssItem.containsKey(DimensionMinHeight)) {
                    min_height = (String) cssItem.get(DimensionMinHeight);
                }
                if (cssItem.containsKey(DimensionMaxWidth)) {
                    max_width = (String) cssItem.get(DimensionMaxWidth);
                }
                if (cssItem.containsKey(DimensionMaxHeight)) {
                    max_height = (String) cssItem.get(DimensionMaxHeight);
                }
                if (cssItem.containsKey(AspectRatio)) {
                    aspect_ratio = (String) cssItem.get(AspectRatio);
                }
            }

            // Dimensions are design units scaled to pixels: width "375" on a 1080-pixel-wide
            // screen becomes 1080*375/750 = 540. A decimal or percentage such as "50%" throws
            // NumberFormatException and ends the whole build.
            if (!TextUtils.isEmpty(width)) {
                int realWidth = getRealWidth(Integer.parseInt(width));
                node.setWidth(realWidth);
            }
            if (!TextUtils.isEmpty(height)) {
                int realHeight = getRealHeight(Integer.parseInt(height));
                node.setHeight(realHeight);
            }
            // Minimum and maximum sizes use the same scaling as width and height, with the
            // horizontal ones scaled against screen width and the vertical ones against screen
            // height.
            if (!TextUtils.isEmpty(min_height)) {
                int realMinHeight = getRealHeight(Integer.parseInt(min_height));
                node.setMinHeight(realMinHeight);
            }
            if (!TextUtils.isEmpty(min_width)) {
                int realMinWidth = getRealWidth(Integer.parseInt(min_width));
                node.setMinWidth(realMinWidth);
            }
            if (!TextUtils.isEmpty(max_height)) {
                int realMaxHeight = getRealHeight(Integer.parseInt(max_height));
                node.setMaxHeight(realMaxHeight);
            }
            if (!TextUtils.isEmpty(max_width)) {
                int realMaxWidth = getRealWidth(Integer.parseInt(max_width));
                node.setMaxWidth(realMaxWidth);
            }
            // Each enum key maps its text to the matching Yoga constant; the else-if chains mean
            // at most one setter runs per key.
            if (direction.equals(FlexDirectionRow)) {
                node.setFlexDirection(YogaFlexDirection.ROW);
            } else if (direction.equals(FlexDirectionRowReverse)) {
                node.setFlexDirection(YogaFlexDirection.ROW_REVERSE);
            } else if (direction.equals(FlexDirectionColumn)) {
                node.setFlexDirection(YogaFlexDirection.COLUMN);
            } else if (direction.equals(FlexDirectionColumnReverse)) {
                node.setFlexDirection(YogaFlexDirection.COLUMN_REVERSE);
            }
            if (justify.equals(JustifyCenter)) {
                node.setJustifyContent(YogaJustify.CENTER);
            } else if (justify.equals(JustifyFlexStart)) {
                node.setJustifyContent(YogaJustify.FLEX_START);
            } else if (justify.equals(JustifyFlexEnd)) {
                node.setJustifyContent(YogaJustify.FLEX_END);
            } else if (justify.equals(JustifySpaceAround)) {
                node.setJustifyContent(YogaJustify.SPACE_AROUND);
            } else if (justify.equals(JustifySpaceBetween)) {
                node.setJustifyContent(YogaJustify.SPACE_BETWEEN);
            }
            // "auto" is accepted for align-items as well as align-self and is passed through to
            // Yoga unchanged.
            if (align_items.equals(AlignFlexStart)) {
                node.setAlignItems(YogaAlign.FLEX_START);
            } else if (align_items.equals(AlignAuto)){
                node.setAlignItems(YogaAlign.AUTO);
            } else if (align_items.equals(AlignBaseline)) {
                node.setAlignItems(YogaAlign.BASELINE);
            } else if (align_items.equals(AlignCenter)) {
                node.setAlignItems(YogaAlign.CENTER);
            } else if (align_items.equals(AlignFlexEnd)) {
                node.setAlignItems(YogaAlign.FLEX_END);
            } else if (align_items.equals(AlignStretch)) {
                node.setAlignItems(YogaAlign.STRETCH);
            }
            if (align_self.equals(AlignFlexStart)) {
                node.setAlignSelf(YogaAlign.FLEX_START);
            } else if (align_self.equals(AlignAuto)){
                node.setAlignSelf(YogaAlign.AUTO);
            } else if (align_self.equals(AlignBaseline)) {
                node.setAlignSelf(YogaAlign.BASELINE);
            } else if (align_self.equals(AlignCenter)) {
                node.setAlignSelf(YogaAlign.CENTER);
            } else if (align_self.equals(AlignFlexEnd)) {
                node.setAlignSelf(YogaAlign.FLEX_END);
            } else if (align_self.equals(AlignStretch)) {
                node.setAlignSelf(YogaAlign.STRETCH);
            }
            if (flex_wrap.equals(WrapWrap)) {
                node.setWrap(YogaWrap.WRAP);
            } else if (flex_wrap.equals(WrapNoWrap)) {
                node.setWrap(YogaWrap.NO_WRAP);
            } else if (flex_wrap.equals(WrapWrapReverse)) {
                node.setWrap(YogaWrap.WRAP_REVERSE);
            }
            if (over_flow.equals(OverflowScroll)) {
                node.setOverflow(YogaOverflow.SCROLL);
            } else if (over_flow.equals(OverflowHidden)) {
                node.setOverflow(YogaOverflow.HIDDEN);
            } else if (over_flow.equals(OverflowVisible)) {
                node.setOverflow(YogaOverflow.VISIBLE);
            }
            // Grow and shrink accept decimals such as "0.5"; unparsable text throws
            // NumberFormatException.
            if (!TextUtils.isEmpty(flex_grow)) {
                node.setFlexGrow(Float.parseFloat(flex_grow));
            }
            if (!TextUtils.isEmpty(flex_shrink)) {
                node.setFlexShrink(Float.parseFloat(flex_shrink));
            }
            // An explicit flex-basis is a raw float, not scaled by the design canvas; without one
            // the basis is set back to auto on every styled node.
            if (!TextUtils.isEmpty(flex_basis)) {
                node.setFlexBasis(Float.parseFloat(flex_basis));
            } else {
                node.setFlexBasisAuto();
            }
            // Only "relative" and "absolute" change the position type; without one the edge
            // offsets below apply under Yoga's default.
            if (position_type.equals(PositionTypeRelative)) {
                node.setPositionType(YogaPositionType.RELATIVE);
            } else if (position_type.equals(PositionTypeAbsolute)) {
                node.setPositionType(YogaPositionType.ABSOLUTE);
            }
            // Each offset is a raw float, so "10" means 10 pixels on every screen rather than 10
            // design units.
            if (!TextUtils.isEmpty(position_top)) {
                node.setPosition(YogaEdge.TOP, Float.parseFloat(position_top));
            }
            if (!TextUtils.isEmpty(position_bottom)) {
                node.setPosition(YogaEdge.BOTTOM, Float.parseFloat(position_bottom));
            }
            if (!TextUtils.isEmpty(position_left)) {
                node.setPosition(YogaEdge.LEFT, Float.parseFloat(position_left));
            }
            if (!TextUtils.isEmpty(position_right)) {
                node.setPosition(YogaEdge.RIGHT, Float.parseFloat(position_right));
            }
            if (!TextUtils.isEmpty(position_end)) {
                node.setPosition(YogaEdge.END, Float.parseFloat(position_end));
            }
            if (!TextUtils.isEmpty(position_start)) {
                node.setPosition(YogaEdge.START, Float.parseFloat(position_start));
            }
            // "margin" sets ALL edges, and the edge and axis keys below set their own edges
            // separately; every value is unscaled.
            if (!TextUtils.isEmpty(margin)) {
                node.setMargin(YogaEdge.ALL, Float.parseFloat(margin));
            }
            if (!TextUtils.isEmpty(margin_top)) {
                node.setMargin(YogaEdge.TOP, Float.parseFloat(margin_top));
            }
            if (!TextUtils.isEmpty(margin_bottom)) {
                node.setMargin(YogaEdge.BOTTOM, Float.parseFloat(margin_bottom));
            }
            if (!TextUtils.isEmpty(margin_left)) {
                node.setMargin(YogaEdge.LEFT, Float.parseFloat(margin_left));
            }
            if (!TextUtils.isEmpty(margin_right)) {
                node.setMargin(YogaEdge.RIGHT, Float.parseFloat(margin_right));
            }
            if (!TextUtils.isEmpty(margin_start)) {
                node.setMargin(YogaEdge.START, Float.parseFloat(margin_start));
            }
            if (!TextUtils.isEmpty(margin_end)) {
                node.setMargin(YogaEdge.END, Float.parseFloat(margin_end));
            }
            if (!TextUtils.isEmpty(margin_horizontal)) {
                node.setMargin(YogaEdge.HORIZONTAL, Float.parseFloat(margin_horizontal));
            }
            if (!TextUtils.isEmpty(margin_vertical)) {
                node.setMargin(YogaEdge.VERTICAL, Float.parseFloat(margin_vertical));
            }
            // Padding follows the margin pattern: "padding" for ALL edges and separate keys for
            // single edges or axes, all as raw floats.
            if (!TextUtils.isEmpty(padding)) {
                node.setPadding(YogaEdge.ALL, Float.parseFloat(padding));
            }
            if (!TextUtils.isEmpty(padding_top)) {
                node.setPadding(YogaEdge.TOP, Float.parseFloat(padding_top));
            }
            if (!TextUtils.isEmpty(padding_bottom)) {
                node.setPadding(YogaEdge.BOTTOM, Float.parseFloat(padding_bottom));
            }
            if (!TextUtils.isEmpty(padding_left)) {
                node.setPadding(YogaEdge.LEFT, Float.parseFloat(padding_left));
            }
            if (!TextUtils.isEmpty(padding_right)) {
                node.setPadding(YogaEdge.RIGHT, Float.parseFloat(padding_right));
            }
            if (!TextUtils.isEmpty(padding_start)) {
                node.setPadding(YogaEdge.START, Float.parseFloat(padding_start));
            }
            if (!TextUtils.isEmpty(padding_end)) {
                node.setPadding(YogaEdge.END, Float.parseFloat(padding_end));
            }
            if (!TextUtils.isEmpty(padding_horizontal)) {
                node.setPadding(YogaEdge.HORIZONTAL, Float.parseFloat(padding_horizontal));
            }
            if (!TextUtils.isEmpty(padding_vertical)) {
                node.setPadding(YogaEdge.VERTICAL, Float.parseFloat(padding_vertical));
            }
            // Yoga uses the ratio together with any width or height set above to work out the
            // missing dimension.
            if (!TextUtils.isEmpty(aspect_ratio)) {
                node.setAspectRatio(Float.parseFloat(aspect_ratio));
            }
        }
    }

    /*******************************
     * function:    设置子视图属性
     * intro:      根据css设置子视图样式
     ******************************/
    private View setViewOwnAttr(final View view, final List<HashMap> cssItemList) {
        // Applies size, colour, text, visibility and background styles to the view itself and
        // configures CustomEditText and CustomButton. It returns the same view it was given, so
        // callers can use the result in place of the argument.
        if (cssItemList.size() > 0) {
            // "-1" marks an unset colour, since rbgToColor returns "#RRGGBB" text or an empty
            // string, never "-1".
            String backgroundColor = "-1";
            String backgroundColorId = "";
            String width = "";
            String height = "";
            String text = "";
            String textId="";
            String font_size = "";
            String line_space = "";
            String text_color = "";
            String text_color_id = "";
            String visibility = "";
            String background_image = "";
            String textAlign = "";
            String hint = "";
            String borderColor ="-1";
            String borderFillColor="-1";
            String borderRadius = "";
            String borderWidth = "";

            // Plain attributes are merged across classes, so the last class wins. The
            // widget-specific blocks inside the loop instead run once per class as it is read.
            for (HashMap cssItem : cssItemList) {

                if (cssItem.containsKey(BackgroundColor)) {
                    // The rgb text is converted as it is read, so backgroundColor holds "#RRGGBB"
                    // text by the time it reaches Color.parseColor.
                    backgroundColor = rbgToColor((String)cssItem.get(BackgroundColor));
                }
                if (cssItem.containsKey(BackgroundColorId)) {
                    backgroundColorId = (String) cssItem.get(BackgroundColorId);
                }
                if (cssItem.containsKey(Width)) {
                    width = (String) cssItem.get(Width);
                }
                if (cssItem.containsKey(Height)) {
                    height = (String) cssItem.get(Height);
                }
                if (cssItem.containsKey(Text)) {
                    text = (String) cssItem.get(Text);
                }
                if (cssItem.containsKey(TextId)){
                    textId = (String) cssItem.get(TextId);
                }
                if (cssItem.containsKey(FontSize)) {
                    font_size = (String) cssItem.get(FontSize);
                }
                if (cssItem.containsKey(LineSpace)) {
                    line_space = (String) cssItem.get(LineSpace);
                }
                if (cssItem.containsKey(TextColor)) {
                    text_color = (String) cssItem.get(TextColor);
                }
                if (cssItem.containsKey(TextColorId)) {
                    text_color_id = (String) cssItem.get(TextColorId);
                }
                if (cssItem.containsKey(Visibility)) {
                    visibility = (String) cssItem.get(Visibility);
                }
                if (cssItem.containsKey(BackgroundImage)) {
                    background_image = (String) cssItem.get(BackgroundImage);
                }
                if (cssItem.containsKey(TextAlign)) {
                    textAlign = (String) cssItem.get(TextAlign);
                }
                if(cssItem.containsKey(Hint)){
                    hint = (String) cssItem.get(Hint);
                }
                if (cssItem.containsKey(BorderColor)) {
                    borderColor = rbgToColor((String)cssItem.get(BorderColor));
                }
                if(cssItem.containsKey(BorderFillColor)){
                    borderFillColor = rbgToColor((String)cssItem.get(BorderFillColor));
                }
                if (cssItem.containsKey(BorderRadius)) {
                    borderRadius = (String) cssItem.get(BorderRadius);
                }
                if (cssItem.containsKey(BorderWidth)) {
                    borderWidth = (String) cssItem.get(BorderWidth);
                }

                //CustomEditText
                if (view instanceof CustomEditText){
                    //提示
                    if(cssItem.containsKey(Hint)){
                        ((CustomEditText)view).setmHint((String) cssItem.get(Hint));
                    }
                    //内置按钮
                    if (cssItem.containsKey(innerBn)){
                        // The inner button is turned on only by "1". clearBn is read only in that
                        // case, so with innerBn "0" a clearBn entry has no effect.
                        if (cssItem.get(innerBn).equals("1")){
                            ((CustomEditText)view).setShowInnerBn(true);
                            //是否显示清除按钮
                            if (cssItem.containsKey(clearBn)){
                                if (cssItem.get(clearBn).equals("1")) {
                                    ((CustomEditText) view).setShowClearBn(true);
                                }else {
                                    ((CustomEditText) view).setShowClearBn(false);
                                }
                            }
                        }else {
                            ((CustomEditText)view).setShowInnerBn(false);
                        }
                    }
                    //输入类型
                    if (cssItem.containsKey(inputType)){
                        // Each known inputType name is passed to setType as a fixed integer code,
                        // and an unknown name changes nothing. When the first class has no
                        // inputType, the else branch sets type -1. Later classes without the key
                        // keep whatever an earlier class set.
                        switch (String.valueOf(cssItem.get(inputType))){
                            case "phone":
                                ((CustomEditText)view).setType(0);
                                break;
                            case "verf":
                                ((CustomEditText)view).setType(1);
                                break;
                            case "pswd":
                                ((CustomEditText)view).setType(2);
                                break;
                            case "numpswd":
                                ((CustomEditText)view).setType(7);
                                break;
                            case "invite":
                                ((CustomEditText)view).setType(3);
                                break;
                            case "bankcard":
                                ((CustomEditText)view).setType(4);
                                break;
                            case "num":
                                ((CustomEditText)view).setType(6);
                                break;
                            case "numdecimal":
                                ((CustomEditText)view).setType(8);
                                break;
                            case "pop":
                                ((CustomEditText)view).setType(5);
                                // With "pop", a popType key turns the pop button on even when its
                                // value matches none of the listed names; matched names are passed
                                // to setmPopType as fixed integer codes.
                                if(cssItem.containsKey(popType)){
                                    ((CustomEditText)view).setShowPopBn(true);
                                    switch (String.valueOf(cssItem.get(popType))){
                                        case "hyzk":
                                            ((CustomEditText)view).setmPopType(1);
                                            break;
                                        case "jkqx":
                                            ((CustomEditText)view).setmPopType(0);
                                            break;
                                        case "sfyc":
                                            ((CustomEditText)view).setmPopType(2);
                                            break;
                                        case "zgxl":
                                            ((CustomEditText)view).setmPopType(3);
                                            break;
                                        case "jzcs":
                                            ((CustomEditText)view).setmPopType(4);
                                            break;
                                        case "jzlx":
                                            ((CustomEditText)view).setmPopType(5);
                                            break;
                                        case "dwxz":
                                            ((CustomEditText)view).setmPopType(6);
                                            break;
                                        case "gzsc":
                                            ((CustomEditText)view).setmPopType(7);
                                            break;
                                        case "ysr":
                                            ((CustomEditText)view).setmPopType(8);
                                            break;
                                        case "gw":
                                            ((CustomEditText)view).setmPopType(9);
                                            break;
                                        case "gx":
                                            ((CustomEditText)view).setmPopType(10);
                                            break;
                                        case "lxr":
                                            ((CustomEditText)view).setmPopType(11);
                                            break;
                                        case "hkfs":
                                            ((CustomEditText)view).setmPopType(12);
                                            break;
                                        case "jkyt":
                                            ((CustomEditText)view).setmPopType(13);
                                            break;
                                    }
                                }
                                break;
                        }
                    }else if (cssItem == cssItemList.get(0)) {
                        ((CustomEditText)view).setType(-1);
                    }

                    // Short gravity codes map to the names setCustomGravity takes: "l" to left,
                    // "r" to right and "rl" to center; any other code is ignored.
                    if(cssItem.containsKey(gravity)){
                        switch ((String) cssItem.get(gravity)){
                            case "l":
                                ((CustomEditText)view).setCustomGravity("left");
                                break;
                            case "r":
                                ((CustomEditText)view).setCustomGravity("right");
                                break;
                            case "rl":
                                ((CustomEditText)view).setCustomGravity("center");
                                break;
                        }
                    }
                    ((CustomEditText)view).setTextColor();
                    ((CustomEditText)view).init();

                    // The length limit goes on the inner EditText after init in the same pass, and
                    // its value must be an integer string or the parse throws.
                    if (cssItem.containsKey(maxLength)){
                        ((CustomEditText) view)
                                .getInnerEditText()
                                .setFilters(new InputFilter[]{new InputFilter.LengthFilter(Integer.valueOf(String.valueOf(cssItem.get(maxLength))))});
                    }
                    // Skips the CustomButton block; the plain attributes gathered above still
                    // apply to this view after the loop.
                    continue;
                }
                //ifm button
                if(view instanceof CustomButton){
                    //文本
                    if(cssItem.containsKey("normalstr")){
                        ((CustomButton)view).setNormalStr(String.valueOf(cssItem.get("normalstr")));
                    }
                    //不可点击的文本
                    if(cssItem.containsKey("unclickstr")){
                        ((CustomButton)view).setUnclickAbleStr(String.valueOf(cssItem.get("unclickstr")));
                    }
                    //单击事件
                    if(cssItem.containsKey("singleClick")){
                        ((CustomButton)view).setSingleClick(true);
                    }
                    //可点击时背景色及图片
                    Resources resources = PublicInterface.GetContext().getResources();
                    // Drawables load from assets as "img/<name>.png". A class without an image key
                    // resets the background to the built-in login_button image, so a later class
                    // can override an earlier custom image.
                    Drawable clickDra;
                    if(cssItem.containsKey("clickable-image")){
                        clickDra = AssetsFileManager.getDrawableByFileName(PublicInterface.GetContext(),"img/"+cssItem.get("clickable-image")+".png");
                    }else {
                        clickDra = AssetsFileManager.getDrawableByFileName(PublicInterface.GetContext(),"img/login_button_click.png");
                    }
                    //不可点击时背景色及图片
                    Drawable unclickDra;
                    if(cssItem.containsKey("unclickable-image")){
                        unclickDra = AssetsFileManager.getDrawableByFileName(PublicInterface.GetContext(),"img/"+cssItem.get("unclickable-image")+".png");
                    }else {
                        unclickDra = AssetsFileManager.getDrawableByFileName(PublicInterface.GetContext(),"img/login_button_unclick.png");
                    }
                    ((CustomButton)view).setBackground_unclickable(unclickDra);
                    ((CustomButton)view).setBackgroundNormal(clickDra);

                    //可点击情况下文字的颜色
                    if(cssItem.containsKey("ableTextColor")){
                        ((CustomButton)view).setmClickAbleTextColor(Color.parseColor(String.valueOf(cssItem.get("ableTextColor"))));
                    }else {
                        ((CustomButton)view).setmClickAbleTextColor(Color.parseColor("#FFFFFF"));
                    }
                    //不可点击情况下文字的颜色
                    if(cssItem.containsKey("unableTextColor")){
                        ((CustomButton)view).setUnclickAbleTextColor(Color.parseColor(String.valueOf(cssItem.get("unableTextColor"))));
                    }else {
                        ((CustomButton)view).setUnclickAbleTextColor(Color.parseColor("#FFFFFF"));
                    }

                    //设置图片的大小
                    if (cssItem.containsKey("needSize")){
                        ((CustomButton)view).setNeedSize(true);
                    }

                    //倒计时自定义
                    if(cssItem.containsKey("timeCount")){
                        ((CustomButton)view).setTimeCountStr(String.valueOf(cssItem.get("timeCount")));
                    }

                    // Only the exact text "true" makes the button clickable. A missing key or any
                    // other value makes it unclickable, and the last class in the list decides.
                    if (cssItem.containsKey("clickable")){
                        if (cssItem.get("clickable").equals("true")){
                            view.setClickable(true);
                        }else {
                            view.setClickable(false);
                        }
                    }else {
                        view.setClickable(false);
                    }
                }
            }
            // 设置宽高
            if (!(view instanceof YogaLayout)) {
                // 设置其他控件宽高布局属性
                if (view instanceof LinearLayout) {
                    // Linear and relative containers get unscaled pixel sizes, while other
                    // non-Yoga views below are scaled. A missing width or height becomes
                    // MATCH_PARENT. YogaLayout views skip this entirely and get their size from
                    // their node.
                    LinearLayout.LayoutParams params;
                    if (!TextUtils.isEmpty(width) && !TextUtils.isEmpty(height)) {
                        params = new LinearLayout.LayoutParams(Integer.parseInt(width), Integer.parseInt(height));
                    } else if (TextUtils.isEmpty(width) && !TextUtils.isEmpty(height)) {
                        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Integer.parseInt(height));
                    } else if (!TextUtils.isEmpty(width) && TextUtils.isEmpty(height)) {
                        params = new LinearLayout.LayoutParams(Integer.parseInt(width), ViewGroup.LayoutParams.MATCH_PARENT);
                    } else {
                        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    }
                    view.setLayoutParams(params);
                } else if (view instanceof RelativeLayout) {
                    RelativeLayout.LayoutParams params;
                    if (!TextUtils.isEmpty(width) && !TextUtils.isEmpty(height)) {
                        params = new RelativeLayout.LayoutParams(Integer.parseInt(width), Integer.parseInt(height));
                    } else if (TextUtils.isEmpty(width) && !TextUtils.isEmpty(height)) {
                        params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Integer.parseInt(height));
                    } else if (!TextUtils.isEmpty(width) && TextUtils.isEmpty(height)) {
                        params = new RelativeLayout.LayoutParams(Integer.parseInt(width), ViewGroup.LayoutParams.MATCH_PARENT);
                    } else {
                        params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    }
                    view.setLayoutParams(params);
                } else {
                    // Example: width "750" with no height on a 1080-pixel screen gives
                    // LayoutParams of 1080 by MATCH_PARENT.
                    ViewGroup.LayoutParams params;
                    if (!TextUtils.isEmpty(width) && !TextUtils.isEmpty(height)) {
                        int realWidth = getRealWidth(Integer.parseInt(width));
                        int realHeight = getRealHeight(Integer.parseInt(height));
                        params = new ViewGroup.LayoutParams(realWidth, realHeight);
                    } else if (TextUtils.isEmpty(width) && !TextUtils.isEmpty(height)) {
                        int realHeight = getRealHeight(Integer.parseInt(height));
                        params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, realHeight);
                    } else if (!TextUtils.isEmpty(width) && TextUtils.isEmpty(height)) {
                        int realWidth = getRealWidth(Integer.parseInt(width));
                        params = new ViewGroup.LayoutParams(realWidth, ViewGroup.LayoutParams.MATCH_PARENT);
                    } else {
                        params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    }
                    view.setLayoutParams(params);
                }
            }
            // Background sources are applied in a fixed order: colour, colour resource, asset
            // image, then border drawable. Each one applied replaces the previous, so the last
            // present wins.
            if (!backgroundColor.equals("-1")) {
                view.setBackgroundColor(Color.parseColor(backgroundColor));
            }
            // Errors from the resource lookup are swallowed, so a bad name cannot stop the build.
            if (!TextUtils.isEmpty(backgroundColorId)) {
                try {
                    view.setBackgroundResource(getResIdByType("color", backgroundColorId));
                } catch (Exception e) {}
            }
            // Button and EditText subclass TextView, so the text keys reach them as well as
            // labels.
            if (!TextUtils.isEmpty(text) && view instanceof TextView) {
                ((TextView) view).setText(text);
            }
            // A resolved string resource replaces literal "text" when both are present; an empty
            // resource string keeps the literal text.
            if(!TextUtils.isEmpty(textId) && view instanceof TextView){
                try {
                    String strText = context.getString(getResIdByType("string",textId));
                    if (!TextUtils.isEmpty(strText)){
                        ((TextView)view).setText(strText);
                    }
                } catch (Exception e) {}
            }
            if (!TextUtils.isEmpty(hint) && view instanceof TextView){
                    ((TextView)view).setHint(hint);
            }
            // Font size is set in pixels after density scaling: design size 28 at density 3.0
            // becomes 28*3.0/2 = 42 px.
            if (!TextUtils.isEmpty(font_size) && view instanceof TextView) {
                ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, getRealFont(Integer.valueOf(font_size)));
            }
            // line-height is extra spacing added between lines in unscaled pixels, with the
            // spacing multiplier left at 1.
            if (!TextUtils.isEmpty(line_space) && view instanceof TextView) {
                ((TextView) view).setLineSpacing(Integer.valueOf(line_space), 1f);
            }
            // Unlike background colour, text colour is stored as rgb text and converted only here.
            if (!TextUtils.isEmpty(text_color) && view instanceof TextView) {
                ((TextView) view).setTextColor(Color.parseColor(rbgToColor(text_color)));
            }
            // This lookup has no try block; an unknown colour name gives id 0, and getColor then
            // throws Resources.NotFoundException, which ends the build in getLayoutView's catch.
            if (!TextUtils.isEmpty(text_color_id) && view instanceof TextView) {
                Resources resources = context.getResources();
                int color = resources.getColor(getResIdByType("color", text_color_id));
                ((TextView) view).setTextColor(color);
            }
            // "lv" and "rv" pair a horizontal side with CENTER; any unrecognised value falls back
            // to LEFT.
            if (!TextUtils.isEmpty(textAlign) && view instanceof TextView) {
                switch (textAlign) {
                    case "left":
                        ((TextView) view).setGravity(Gravity.LEFT);
                        break;
                    case "right":
                        ((TextView) view).setGravity(Gravity.RIGHT);
                        break;
                    case "center":
                        ((TextView) view).setGravity(Gravity.CENTER);
                        break;
                    case "lv":
                        ((TextView) view).setGravity(Gravity.LEFT | Gravity.CENTER);
                        break;
                    case "rv":
                        ((TextView) view).setGravity(Gravity.RIGHT | Gravity.CENTER);
                        break;
                    default:
                        ((TextView) view).setGravity(Gravity.LEFT);
                        break;
                }
            }
            // "none" removes the view from layout, "hidden" keeps its space but hides it, and any
            // other text makes it visible.
            if (!TextUtils.isEmpty(visibility)) {
                switch (visibility) {
                    case "none":
                        view.setVisibility(View.GONE);
                        break;
                    case "hidden":
                        view.setVisibility(View.INVISIBLE);
                        break;
                    default:
                        view.setVisibility(View.VISIBLE);
                        break;
                }
            }
            // A drawable that fails to load comes back null and is skipped, so whatever background
            // was set earlier stays.
            if (!TextUtils.isEmpty(background_image)) {
                Drawable backgroundImage = AssetsFileManager.getDrawableByFileName(PublicInterface.GetContext(),"img/"+background_image+".png");
                if (null != backgroundImage) {
                    view.setBackground(backgroundImage);
                }
            }

            // All four border keys must be present, or no border is drawn. Width and radius are
            // unscaled integer pixels, and the filled, stroked drawable replaces every earlier
            // background.
            if(!borderColor.equals("-1") && !borderFillColor.equals("-1") && !TextUtils.isEmpty(borderRadius) && !TextUtils.isEmpty(borderWidth)){
                int nWidth = Integer.parseInt(borderWidth);
                int nRadius = Integer.parseInt(borderRadius);
                int nColor = Color.parseColor(borderColor);
                int nFillColor = Color.parseColor(borderFillColor);
                GradientDrawable gd = new GradientDrawable();
                gd.setStroke(nWidth,nColor);
                gd.setCornerRadius(nRadius);
                gd.setColor(nFillColor);
                view.setBackgroundDrawable(gd);
            }
        }


        return view;
    }

    /**
     * Returns one style map per non-empty name in "css_class", in the listed order. A name found
     * in none of the CSS sets still adds an empty map, so the list length equals the count of
     * non-empty names. Without loaded styles, or without "css_class", the list is empty.
     */
    private List<HashMap> createCssItemList(Map<String, Object> ui) {
        List<HashMap> cssItemList = new ArrayList<HashMap>();
        if (null != cssFileMap && cssFileMap.size() > 0) {
            if (ui.containsKey("css_class")) {
                String cssStyle = (String) ui.get("css_class");
                // Names are split on commas only: "a,,b" yields "a" and "b", but "a, b" looks up "
                // b" with its leading space and finds nothing.
                final String[] cssStyleArray = cssStyle.split(",");
                if (cssStyleArray.length > 0) {
                    for (final String cssStyleItem : cssStyleArray) {
                        if (!TextUtils.isEmpty(cssStyleItem)) {
                            // One-element arrays let the anonymous callback write results back,
                            // since it can capture only effectively final locals.
                            final HashMap[] cssContentMap = {new HashMap()};
                            final HashMap[] cssItemMap = {new HashMap()};
                            HexinUtils.forEachLinkedHashMap(cssFileMap, new HexinUtils.LinkedHashMapCallBack() {
                                @Override
                                public void each(Object key, Object value) {
                                    // Every CSS set is scanned in insertion order, so when several
                                    // define the same class, the one added last supplies the map.
                                    cssContentMap[0] = (HashMap) cssFileMap.get(key);
                                    if (cssContentMap[0].containsKey(cssStyleItem)) {
                                        cssItemMap[0] = (HashMap) cssContentMap[0].get(cssStyleItem);
                                    }
                                }
                            });
                            cssItemList.add(cssItemMap[0]);
                        }
                    }
                }
            }
        }
        return cssItemList;
    }


    /*******************************
     * function:    解析字符串
     * intro:      解析css字符串或者布局字符串为string
     ******************************/
    public static String getString(InputStream inputStream) {
        // Reads the stream line by line and adds "\n" after each line, so the result ends with a
        // newline even when the input does not. The stream is decoded with the platform default
        // charset and is left open for the caller.
        InputStreamReader inputStreamReader = null;
        try {
            inputStreamReader = new InputStreamReader(inputStream);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        BufferedReader reader = new BufferedReader(inputStreamReader);
        StringBuilder sb = new StringBuilder("");
        String line;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line);
                sb.append("\n");
            }
        } catch (Exception e) {
            // A read error discards everything read so far and returns an empty string.
            return "";
        }
        return sb.toString();
    }

    /*******************************
     * function:    解析Json字符串
     * intro:      将json字符串转成map对象
     ******************************/
    public static Object parserJSONString(String jsonString) {
        // Parses into Gson's generic model of maps, lists, Double, String and Boolean; malformed
        // text throws Gson's JsonSyntaxException.
        Gson gson = new Gson();
        return gson.fromJson(jsonString, Object.class);
    }

    /*******************************
     * function:    根据设计图尺寸设置真实宽度
     * intro:      按设计图尺寸进行缩放
     ******************************/
    private int getRealWidth(int nData) {
        // Multiplies before dividing so integer division loses only the final fraction: 100 design
        // units on a 1080-pixel-wide screen give 108000/750 = 144 pixels.
        int nRealData = 0;
        nRealData = (screenWidth * nData) / 750;
        return nRealData;
    }

    /*******************************
     * function:    根据设计图尺寸设置真实高度
     * intro:      按设计图尺寸进行缩放
     ******************************/
    private int getRealHeight(int nData) {
        // Scales against the 1334 design height and truncates: 100 units on a 1920-pixel-high
        // screen give 192000/1334 = 143 pixels.
        int nRealData = 0;
        nRealData = (screenHeight * nData) / 1334;
        return nRealData;
    }

    /*******************************
     * function:    根据设计图尺寸设置字体大小，此值可直接使用
     * intro:      字体还需按当前屏幕密度进行缩放
     ******************************/
    private float getRealFont(int font) {
        // The design assumes density 2, so the size is rescaled to this screen's density: 30 at
        // density 2.75 gives 41.25 px, used as a pixel size.
        float nRealFont = 0.0f;
        nRealFont = (font * screenDensity) / 2;
        return nRealFont;
    }

    /*******************************
     * function:    将参数转成合法的16进制数
     * intro:      双位数且取模，不足双位补0
     ******************************/
    private String toBrowserHexValue(String number){
        // Turns one decimal channel into two uppercase hex digits. Masking with 0xFF keeps the low
        // byte, so 300 becomes 44 and "2C", and -1 becomes "FF". Padding turns 15 from "f" into
        // "0F". A non-integer such as "12.5" throws NumberFormatException.
        String s = "";
        if (number.equals("0") || number.equals("00")) {
            s = "00";
        }else {
            int numberInt = Integer.parseInt(number);
            StringBuilder builder = new StringBuilder(
                    Integer.toHexString(numberInt & 0xFF));
            while (builder.length() < 2) {
                builder.insert(0, "0");
            }
            s = builder.toString().toUpperCase();
        }
        return s;
    }

    /*******************************
     * function:    rgb(0,0,0)格式颜色转成#XXXXXX格式
     * intro:      无
     ******************************/
    private String rbgToColor(String rbgColor) {
        // Removes spaces, then drops the first four characters and the last one, so the input must
        // be written as "rgb(...)". For example, "rgb(255, 128, 0)" becomes "255,128,0" and then
        // "#FF8000". Components beyond the third are ignored, and fewer than three give an empty
        // string.
        String colorRBG = rbgColor.replaceAll(" +", "");
        String colorStr = colorRBG.substring(4, colorRBG.length() - 1);
        final String[] colorArray = colorStr.split(",");
        String color = "";
        if(colorArray.length >= 3){
            color = "#" + toBrowserHexValue(colorArray[0]) + toBrowserHexValue(colorArray[1]) + toBrowserHexValue(colorArray[2]);
        }
        return color;
    }

    /**
     * 根据资源类型和资源名称获取对应的资源id
     *
     * @param defType
     *            资源类型
     * @param name
     *            资源名称
     * @return 对应资源的id
     */
    private int getResIdByType(String defType, String name) {
        // Resolves a resource by name and type within the app's own package;
        // Resources.getIdentifier returns 0 when no such resource exists.
        String defPackage = context.getPackageName();
        int resId = context.getResources().getIdentifier(name, defType, defPackage);
        return resId;
    }
}
