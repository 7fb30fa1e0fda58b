/*
 * Builds an Android view tree at run time from a JSON layout description. getLayoutView loads a
 * JSON file and parses it with Gson into nested maps and lists. It passes each top-level node to
 * parseUi, which creates a widget from the node's "type" or "class", applies its attributes, gives
 * it layout params suited to its parent, and then recurses into "views". Sizes on a 750×1334
 * reference grid and font sizes are scaled to the device by three helpers, using screen metrics
 * captured when the instance is built. Views tagged "id" or "vId" are collected into a
 * caller-supplied map so the caller can reach them afterwards.
 */
package com.evtanix.framework.page;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.mytest.R;
import com.google.gson.Gson;
import com.evtanix.common.MiddlewareProxy;
import com.evtanix.control.PublicInterface;
import com.evtanix.util.AssetsFileManager.AssetsFileManager;
import com.evtanix.widget.customview.CustomButton;
import com.evtanix.widget.customview.CustomCheckBox;
import com.evtanix.widget.customview.CustomEditText;
import com.evtanix.widget.customview.CustomEditTextEx;
import com.evtanix.widget.hexinview.view.ctrl.HexinCtrlView;
import com.evtanix.widget.hexinview.view.item.DownloadImageView;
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
import java.util.List;
import java.util.Map;

/**
 * Each instance is bound to one Context, which it uses both to create every view and to resolve
 * drawables by name.
 */
public class LayoutCreater {
    /**
     * Reference canvas that layout values in the JSON are measured on; getRealWidth and
     * getRealHeight divide by these to map values onto the device's pixels.
     */
    private static final int DEFAULT_WIDTH = 750;
    private static final int DEFAULT_HEIGHT = 1334;
    /**
     * Density that JSON font sizes assume; getRealFont scales by the real density over this value.
     */
    private static final int DEFAULT_DENSITY = 2;

    /**
     * Set only in the constructor, so an instance keeps these values even if the display later
     * changes size or orientation.
     */
    private int screenWidth;
    private int screenHeight;
    private float screenDensity;

    private Context context;
    /**
     * Shared instance handed out by getInstance, tied to the context it was built with.
     */
    private static LayoutCreater layoutCreater;

    /**
     * All scaling done by this instance uses the screen size from DpToPXUtil and the density from
     * the display metrics, both read here once.
     */
    public LayoutCreater(Context context) {
        this.context = context;
        screenWidth = DpToPXUtil.getScreenWidth(context);
        screenHeight = DpToPXUtil.getScreenHeight(context);
        screenDensity = context.getResources().getDisplayMetrics().density;
    }

    /**
     * Returns the shared instance and rebuilds it whenever the argument is a different Context
     * object, compared by reference. Alternating between two contexts therefore creates a new
     * instance on each switch. The outer check avoids locking on the common path; the inner check,
     * under the class lock, stops two threads that both saw a mismatch from each building one.
     */
    public static LayoutCreater getInstance(Context context) {
        if (layoutCreater == null || layoutCreater.context != context) {
            synchronized (LayoutCreater.class) {
                if (layoutCreater == null || layoutCreater.context != context) {
                    layoutCreater = new LayoutCreater(context);
                }
            }
        }
        return layoutCreater;
    }


    /**
     * Builds the page for json/<fileName> inside a new vertical LinearLayout and returns that
     * container. Any exception while loading or parsing is printed and swallowed, which leaves an
     * empty or partly built container, and mapView may already hold entries from nodes parsed
     * before the failure. A file without an "objects" list ends in the catch.
     */
    public View getLayoutView(String fileName, HashMap<String, View> mapView) {
        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        context.getAssets();
        String string = "";
        try {
            // A file name such as "login.json" is read from "json/login.json".
            String file = "json/" + fileName;
            string = MiddlewareProxy.getCrossFileContent(context, file);
            // Gson decoding into Object yields maps for JSON objects, lists for arrays, Double for
            // numbers and String for strings. Many casts in parseUi therefore expect numeric
            // attributes such as sizes, ids and fonts to be written as JSON strings like "30", not
            // as bare numbers.
            Map<String, Object> uiObject = (Map<String, Object>) parserJSONString(string);
            List<Object> uilist = (List<Object>) uiObject.get("objects");
            List<View> views = new ArrayList<View>();
            // Each entry is a root node built with a null parent, so its own "layout" section is
            // ignored; ids from every entry are registered in mapView.
            for (int i = 0; i < uilist.size(); i++) {
                Map<String, Object> uiMap = (Map<String, Object>) uilist.get(i);
                View view = parseUi(uiMap, null, mapView);
                views.add(view);
            }
            // Only the first root view is attached, filling the container; later roots are built
            // and registered but never shown.
            if (views.size() > 0) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                container.addView(views.get(0), params);
            }

            Log.i("test", string);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return container;
    }

    /**
     * Creates one view from a node map, configures it, attaches layout params that suit superView,
     * and recursively builds and adds its "views" children, returning the finished subtree. Steps
     * run in a fixed order and later ones override earlier ones: visibility can be set by three
     * keys, and "text" replaces "title". A null superView skips the whole "layout" section.
     */
    public View parseUi(Map<String, Object> ui, View superView,
                        HashMap<String, View> mapView) {
        View view = null;
        String type = "";
        // Each recognised type string maps to one widget class. Matching is exact and
        // case-sensitive, so "ImageButton" is capitalised while "imageView" is not.
        if (ui.containsKey("type")) {
            type = (String) ui.get("type");
            // Relative containers clip their children, while linear and scroll containers below
            // turn clipping off.
            if (type.equals("relate")) {
                view = new RelativeLayout(context);
                ((RelativeLayout) view).setClipChildren(true);
            } else if (type.equals("linear")) {
                view = new LinearLayout(context);
                // "ori" accepts "ver" or "hor"; any other value, or no key, leaves LinearLayout's
                // default horizontal orientation.
                if (ui.containsKey("ori")) {
                    String oriString = (String) ui.get("ori");
                    if (oriString.equals("ver")) {
                        ((LinearLayout) view)
                                .setOrientation(LinearLayout.VERTICAL);
                    } else if (oriString.equals("hor")) {
                        ((LinearLayout) view)
                                .setOrientation(LinearLayout.HORIZONTAL);
                    }
                }

                ((LinearLayout) view).setClipChildren(false);

            } else if (type.equals("button")) {
                view = new Button(context);
            } else if (type.equals("label")) {
                view = new TextView(context);
            } else if (type.equals("scroll")) {
                view = new ScrollView(context);
                ((ScrollView) view).setClipChildren(false);
                // The presence of "fill" alone enables fill-viewport, whatever its value.
                if (ui.containsKey("fill")) {
                    ((ScrollView) view).setFillViewport(true);
                }
            } else if (type.equals("imageView")) {
                view = new ImageView(context);
                if (ui.containsKey("image")) {
                    String drawableId = (String) ui.get("image");
                    // getIdentifier resolves a drawable by resource name at run time and returns 0
                    // for an unknown name; setBackgroundResource(0) then removes the background
                    // instead of failing.
                    int nDrawableId = context.getResources().getIdentifier(
                            drawableId, "drawable", context.getPackageName());
                    view.setBackgroundResource(nDrawableId);
                }
                if (ui.containsKey("imageEx")) {
                    // imageEx names a PNG in the assets img folder without its extension, so
                    // "banner" loads img/banner.png. It is set as the image content, drawn over
                    // any "image" background.
                    Bitmap bitmap = AssetsFileManager.getBitmapByFileName(PublicInterface.GetContext(), "img/"+ui.get("imageEx")+".png");
                    ((ImageView) view).setImageBitmap(bitmap);
                }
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
            } else if (type.equals("customButton")) {
                view = new CustomButton(context);
            } else if (type.equals("ifmButton")) {
                // ifmButton builds the same CustomButton as customButton; both share the button
                // set-up block further down.
                view = new CustomButton(context);
            } else if (type.equals("HXList")) {
                view = new HexinCtrlView(context);
            } else if (type.equals("ifmCheckBox")) {
                view = new CustomCheckBox(context);
            } else if (type.equals("hexinImageView")) {
                view = new HexinImageView(context);
            } else if(type.equals("downloadImageView")){
                view=new DownloadImageView(context);
            } else if (type.equals("hexinCircleImage")) {
                view = new HexinCircleImageView(context);
                if (ui.containsKey("image")) {
                    String drawableId = (String) ui.get("image");
                    int nDrawableId = context.getResources().getIdentifier(
                            drawableId, "drawable", context.getPackageName());
                    view.setBackgroundResource(nDrawableId);
                }
            } else if (type.equals("ifmScrollCardView")) {
                view = new ifmScrollCardView(context);
            } else if (type.equals("class")) {
                // The name must be fully qualified, and the class must be a View with a public
                // constructor taking only a Context. If reflection fails, the exception is printed
                // and view stays null.
                if (ui.containsKey("class")) {
                    String s = (String) ui.get("class");
                    try {
                        Constructor<?> constructor = Class.forName(s)
                                .getConstructor(Context.class);
                        view = (View) constructor.newInstance(context);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // Any other type string yields a plain empty View.
                view = new View(context);
            }
        }
        // A node without "type" may name a View subclass directly in "class"; "image" is then
        // applied as a background only if the result is an ImageView. Because type now holds the
        // class name, none of the type-specific blocks below match. A node with neither key leaves
        // view null for the steps that follow.
        if (!ui.containsKey("type")
                && ui.containsKey("class")) {
            type = (String) ui.get("class");
            try {
                Constructor<?> constructor = Class.forName(type)
                        .getConstructor(Context.class);
                view = (View) constructor.newInstance(context);

                if (ui.containsKey("image")) {
                    if (view instanceof ImageView) {
                        String drawableId = (String) ui.get("image");
                        int nDrawableId = context.getResources().getIdentifier(
                                drawableId, "drawable", context.getPackageName());
                        view.setBackgroundResource(nDrawableId);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // First of three visibility keys. "gone" and "invisible" are honoured, and any other
        // string, including "0" or "-1", sets VISIBLE here before the numeric switch below runs.
        if (ui.containsKey("visible"))
        {
            if (((String)ui.get("visible")).equals("gone"))
            {
                view.setVisibility(view.GONE);
            }
            else if (((String)ui.get("visible")).equals("invisible"))
            {
                view.setVisibility(view.INVISIBLE);
            }
            else
            {
                view.setVisibility(view.VISIBLE);
            }
        }

        // Background is either the word "image" or a colour string.
        String background = (String) ui.get("background");

        if (background != null) {
            // "image" means use the drawable named by the "image" key. Any other value goes to
            // Color.parseColor, which accepts forms like "#RRGGBB", "#AARRGGBB" or names such as
            // "red". It throws IllegalArgumentException on unknown text, and nothing here catches
            // that.
            if (!background.isEmpty() && background.equals("image")) {
                if (ui.containsKey("image")) {
                    String drawableId = (String) ui.get("image");
                    int nDrawableId = context.getResources().getIdentifier(
                            drawableId, "drawable", context.getPackageName());
                    view.setBackgroundResource(nDrawableId);
                }
            } else {
                int color = Color.parseColor(background);
                view.setBackgroundColor(color);
            }
        }
        // A later node with the same id replaces the earlier entry, so only the last one stays
        // reachable through mapView.
        if (ui.containsKey("id")) {
            mapView.put((String) ui.get("id"), view);
        }

        // vId must be a decimal integer string. It becomes the Android view id that the "to"
        // references below resolve against, and it is also the mapView key when "id" is absent, so
        // a vId of "12" alone registers under "12".
        if (ui.containsKey("vId")) {
            int viewId = Integer.parseInt((String) ui.get("vId"));
            view.setId(viewId);

            if (!ui.containsKey("id")) {
                mapView.put((String) ui.get("vId"), view);
            }
        }

        // Numeric form of the same "visible" key, run after the word form: "0" ends as GONE, "-1"
        // as INVISIBLE and "1" as VISIBLE. For "0", the first block sets VISIBLE, then this switch
        // sets GONE.
        if (ui.containsKey("visible")) {
            switch(String.valueOf(ui.get("visible"))){
                case "0":
                    view.setVisibility(View.GONE);
                    break;
                case "1":
                    view.setVisibility(View.VISIBLE);
                    break;
                case "-1":
                    view.setVisibility(View.INVISIBLE);
                    break;
            }
        }

        // For text views and linear layouts, "vh" centres both ways, "v" vertically, "h"
        // horizontally and "r" to the right; unknown codes change nothing.
        if (ui.containsKey("gravity")) {
            //：vh v h r
            if(view instanceof TextView){
                switch(String.valueOf(ui.get("gravity"))){
                    case "vh":
                        ((TextView)view).setGravity(Gravity.CENTER);
                        break;
                    case "v":
                        ((TextView)view).setGravity(Gravity.CENTER_VERTICAL);
                        break;
                    case "h":
                        ((TextView)view).setGravity(Gravity.CENTER_HORIZONTAL );
                        break;
                    case "r":
                        ((TextView)view).setGravity(Gravity.RIGHT);
                        break;
                }
            }

            if(view instanceof LinearLayout){
                switch(String.valueOf(ui.get("gravity"))){
                    case "vh":
                        ((LinearLayout)view).setGravity(Gravity.CENTER);
                        break;
                    case "v":
                        ((LinearLayout)view).setGravity(Gravity.CENTER_VERTICAL);
                        break;
                    case "h":
                        ((LinearLayout)view).setGravity(Gravity.CENTER_HORIZONTAL );
                        break;
                    case "r":
                        ((LinearLayout)view).setGravity(Gravity.RIGHT);
                        break;
                }
            }

            // For RelativeLayout, the right-side code is "vr" (right plus vertically centred), and
            // plain "r" is not handled.
            if(view instanceof RelativeLayout){
                switch(String.valueOf(ui.get("gravity"))){
                    case "vh":
                        ((RelativeLayout)view).setGravity(Gravity.CENTER);
                        break;
                    case "v":
                        ((RelativeLayout)view).setGravity(Gravity.CENTER_VERTICAL);
                        break;
                    case "h":
                        ((RelativeLayout)view).setGravity(Gravity.CENTER_HORIZONTAL );
                        break;
                    case "vr":
                        ((RelativeLayout)view).setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
                        break;
                }
            }
        }
        // Padding goes to setPadding in raw pixels, without the screen scaling used for layout
        // sizes. Missing sides default to 0, and each value must parse as an int, so "8" works but
        // "8.5" throws.
        if (ui.containsKey("padding")) {
            Object padding = ui.get("padding");
            if (padding instanceof Map<?, ?>) {
                Map<String, Object> paddingMap = (Map<String, Object>) padding;
                int left = 0;
                int top = 0;
                int right = 0;
                int down = 0;
                if (paddingMap.containsKey("left")) {
                    left = Integer.parseInt(String.valueOf(paddingMap
                            .get("left")));
                }
                if (paddingMap.containsKey("top")) {
                    top = Integer.parseInt(String.valueOf(paddingMap.get("top")));
                }
                if (paddingMap.containsKey("right")) {
                    right = Integer.parseInt(String.valueOf(paddingMap.get("right")));
                }
                if (paddingMap.containsKey("down")) {
                    down = Integer.parseInt(String.valueOf(paddingMap
                            .get("down")));
                }
                // "all" is read after the individual sides and overwrites them:
                // {"left":"4","all":"8"} gives 8 on every side.
                if (paddingMap.containsKey("all")) {
                    left = top = right = down = Integer.parseInt(String
                            .valueOf(paddingMap.get("all")));
                }
                view.setPadding(left, top, right, down);
            }
        }

        // Applies to any TextView subclass, such as Button or EditText.
        if (ui.containsKey("title")) {
            String title = (String) ui.get("title");
            if (view instanceof TextView) {
                ((TextView) view).setText(title);
            }
        }

        // Runs after "title", so when both keys are present this text wins.
        if (ui.containsKey("text")) {
            String title = (String) ui.get("text");
            if (view instanceof TextView) {
                ((TextView) view).setText(title);
            }
        }

        // font is either a map with a "size" string or a bare string, and a map without "size"
        // gives size 0. The size is scaled by getRealFont and set in pixel units, so "30" on a
        // density-3 screen becomes 30*3/2 = 45 px.
        if (ui.containsKey("font")) {
            Object font = ui.get("font");
            int size = 0;
            if (font instanceof Map<?, ?>) {
                if (((Map<String, Object>) font).containsKey("size")) {
                    size = Integer.parseInt((String) ((Map<String, Object>) font)
                            .get("size"));
                }
            } else {
                size = Integer.parseInt(
                        (String) font);
            }
            if (view instanceof TextView) {
                ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getRealFont(size));
            }
        }

        // lineSpace is extra spacing in pixels added to each line, unscaled, with the multiplier
        // kept at 1.
        if (ui.containsKey("lineSpace")){
            int lineSpace=  Integer.valueOf(String.valueOf(ui.get("lineSpace")));
            ((TextView) view).setLineSpacing(lineSpace, 1);
        }

        if (ui.containsKey("textColor")) {
            String textColor = (String) ui.get("textColor");
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(Color.parseColor(textColor));
            }
        }
        // Third visibility key, applied after both forms of "visible" and overriding them; an
        // unrecognised string leaves the earlier result.
        if (ui.containsKey("visibility")) {
            String strVisible = (String) ui.get("visibility");
            if (strVisible.equals("gone")) {
                view.setVisibility(View.GONE);
            } else if (strVisible.equals("visible")) {
                view.setVisibility(View.VISIBLE);
            } else if (strVisible.equals("invisible")) {
                view.setVisibility(View.INVISIBLE);
            }
        }
        // setFlags replaces the paint's whole flag set with underline only, which drops
        // anti-aliasing, so anti-aliasing is switched back on straight after.
        if (type.equals("label") && ui.containsKey("autoLink")){
            ((TextView) view).getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            ((TextView) view).getPaint().setAntiAlias(true);
        }

        // Only the plain editText type reads the hint here, and the value must be a JSON string
        // because it is cast to CharSequence.
        if (type.equals("editText") && ui.containsKey("hint")) {
            ((EditText)view).setHint((CharSequence) ui.get("hint"));
        }

        // Set-up for CustomEditTextEx. Hint, title, buttons, input type, alignment, text size and
        // colour are all set before init(), and the length filter is attached to the inner edit
        // text after it.
        if (type.equals("ifmEditText")){
            if (ui.containsKey("hint")) {
                ((CustomEditTextEx)view).setmHint(String.valueOf(ui.get("hint")));
            }

            if (ui.containsKey("title")) {
                ((CustomEditTextEx) view).setTitle(String.valueOf(ui.get("title")));
            }

            // The inner button is shown only for the string "1", since equals against a Double
            // would not match. clearBn is consulted only when the inner button is shown; without
            // that key no clear-button setter is called.
            if (ui.containsKey("innerBn")){
                if (ui.get("innerBn").equals("1")){
                    ((CustomEditTextEx)view).setShowInnerBn(true);
                    if (ui.containsKey("clearBn")){
                        if (ui.get("clearBn").equals("1")){
                            ((CustomEditTextEx)view).setShowClearBn(true);
                        }else {
                            ((CustomEditTextEx)view).setShowClearBn(false);
                        }
                    }
                }else {
                    ((CustomEditTextEx)view).setShowInnerBn(false);
                }
            }

            // inputType names map to these setType codes: phone 0, verf 1, pswd 2, invite 3,
            // bankcard 4, pop 5, num 6, numpswd 7. An unlisted name calls no setter, while a
            // missing key sets -1.
            if (ui.containsKey("inputType")){
                switch(String.valueOf(ui.get("inputType"))){
                    case "phone":
                        ((CustomEditTextEx) view).setType(0);
                        break;
                    case "verf":
                        ((CustomEditTextEx) view).setType(1);
                        break;
                    case "pswd":
                        ((CustomEditTextEx) view).setType(2);
                        break;
                    case "numpswd":
                        ((CustomEditTextEx) view).setType(7);
                        break;
                    case "invite":
                        ((CustomEditTextEx) view).setType(3);
                        break;
                    case "bankcard":
                        ((CustomEditTextEx) view).setType(4);
                        break;
                    case "num":
                        ((CustomEditTextEx) view).setType(6);
                        break;
                    case "pop":
                        ((CustomEditTextEx) view).setType(5);
                        // With popType present, the pop button is turned on and a list code from 0
                        // to 13 is chosen. An unknown popType still shows the button but sets no
                        // code, and without popType the button is not enabled here.
                        if (ui.containsKey("popType")) {
                            ((CustomEditTextEx) view).setShowPopBn(true);
                            switch (String.valueOf(ui.get("popType"))) {
                                case "hyzk":
                                    ((CustomEditTextEx) view).setmPopType(1);
                                    break;
                                case "jkqx":
                                    ((CustomEditTextEx) view).setmPopType(0);
                                    break;
                                case "sfyc":
                                    ((CustomEditTextEx) view).setmPopType(2);
                                    break;
                                case "zgxl":
                                    ((CustomEditTextEx) view).setmPopType(3);
                                    break;
                                case "jzcs":
                                    ((CustomEditTextEx) view).setmPopType(4);
                                    break;
                                case "jzlx":
                                    ((CustomEditTextEx) view).setmPopType(5);
                                    break;
                                case "dwxz":
                                    ((CustomEditTextEx) view).setmPopType(6);
                                    break;
                                case "gzsc":
                                    ((CustomEditTextEx) view).setmPopType(7);
                                    break;
                                case "ysr"://月收入
                                    ((CustomEditTextEx) view).setmPopType(8);
                                    break;
                                case "gw"://岗位
                                    ((CustomEditTextEx) view).setmPopType(9);
                                    break;
                                case "gx"://关系
                                    ((CustomEditTextEx) view).setmPopType(10);
                                    break;
                                case "lxr":
                                    ((CustomEditTextEx) view).setmPopType(11);
                                    break;
                                case "hkfs":
                                    ((CustomEditTextEx) view).setmPopType(12);
                                    break;
                                case "jkyt":
                                    ((CustomEditTextEx) view).setmPopType(13);
                                    break;
                            }
                        }
                        break;
                }
            }else {
                ((CustomEditTextEx) view).setType(-1);
            }

            // Alignment codes for this editor differ from the generic gravity codes: "l" is left,
            // "rl" centre and "r" right. The value must be a string for the switch cast.
            if (ui.containsKey("gravity")){
                switch((String) ui.get("gravity")){
                    case "l":
                        ((CustomEditTextEx)view).setCustomGravity("left");
                        break;
                    case "rl":
                        ((CustomEditTextEx)view).setCustomGravity("center");
                        break;
                    case "r":
                        ((CustomEditTextEx)view).setCustomGravity("right");
                        break;
                }
            }

            // Here font must be a bare number string, because a map form would not parse. Without
            // the key the size defaults to 30 reference units. The value is scaled by getRealFont
            // and truncated to int, so 30 at density 2.75 gives 41.25, passed as 41.
            if (ui.containsKey("font")){
                Integer.parseInt(String.valueOf(ui.get("font")));
                ((CustomEditTextEx) view).setTextsize((int)getRealFont(Integer.parseInt(String.valueOf(ui.get("font")))));
            }else {
                ((CustomEditTextEx) view).setTextsize((int)getRealFont(30));
            }
            ((CustomEditTextEx)view).setTextColor();
            ((CustomEditTextEx)view).init();

            // setFilters replaces any filters the inner edit text had with a single LengthFilter,
            // so "11" limits input to 11 characters.
            if(ui.containsKey("maxLength")){
                ((CustomEditTextEx) view).getInnerEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(Integer.valueOf(String.valueOf(ui.get("maxLength"))))});
            }
        }

        // customEditText takes the same hint, button, inputType and alignment keys as ifmEditText,
        // but it reads no title or font here.
        if (type.equals("customEditText")){
            if (ui.containsKey("hint")) {
                ((CustomEditText)view).setmHint(String.valueOf(ui.get("hint")));
            }

            if (ui.containsKey("innerBn")){
                if (ui.get("innerBn").equals("1")){
                    ((CustomEditText)view).setShowInnerBn(true);
                    if (ui.containsKey("clearBn")){
                        if (ui.get("clearBn").equals("1")){
                            ((CustomEditText)view).setShowClearBn(true);
                        }else {
                            ((CustomEditText)view).setShowClearBn(false);
                        }
                    }
                }else {
                    ((CustomEditText)view).setShowInnerBn(false);
                }
            }

            // This uses the same code table as the ifmEditText block above; a new input type has
            // to be added to both switches to behave the same in each widget.
            if (ui.containsKey("inputType")){
                switch(String.valueOf(ui.get("inputType"))){
                    case "phone":
                        ((CustomEditText) view).setType(0);
                        break;
                    case "verf":
                        ((CustomEditText) view).setType(1);
                        break;
                    case "pswd":
                        ((CustomEditText) view).setType(2);
                        break;
                    case "numpswd":
                        ((CustomEditText) view).setType(7);
                        break;
                    case "invite":
                        ((CustomEditText) view).setType(3);
                        break;
                    case "bankcard":
                        ((CustomEditText) view).setType(4);
                        break;
                    case "num":
                        ((CustomEditText) view).setType(6);
                        break;
                    case "pop":
                        ((CustomEditText) view).setType(5);
                        if (ui.containsKey("popType")){
                            ((CustomEditText)view).setShowPopBn(true);
                            switch (String.valueOf(ui.get("popType"))){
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
                                case "ysr"://月收入
                                    ((CustomEditText)view).setmPopType(8);
                                    break;
                                case "gw"://岗位
                                    ((CustomEditText)view).setmPopType(9);
                                    break;
                                case "gx"://关系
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
            }else {
                ((CustomEditText) view).setType(-1);
            }

            if (ui.containsKey("gravity")){
                switch((String) ui.get("gravity")){
                    case "l":
                        ((CustomEditText)view).setCustomGravity("left");
                        break;
                    case "rl":
                        ((CustomEditText)view).setCustomGravity("center");
                        break;
                    case "r":
                        ((CustomEditText)view).setCustomGravity("right");
                        break;
                }
            }

            ((CustomEditText)view).setTextColor();
            ((CustomEditText)view).init();

            if(ui.containsKey("maxLength")){
                ((CustomEditText)view).getInnerEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(Integer.valueOf(String.valueOf(ui.get("maxLength"))))});
            }
        }

        // Shared set-up for customButton and ifmButton, both CustomButton; normalstr and
        // unclickstr supply the labels for the enabled and disabled states.
        if (type.equals("customButton") || type.equals("ifmButton")){

            if (ui.containsKey("normalstr")){
                ((CustomButton)view).setNormalStr(String.valueOf(ui.get("normalstr")));
            }

            if (ui.containsKey("unclickstr")){
                ((CustomButton)view).setUnclickAbleStr(String.valueOf(ui.get("unclickstr")));
            }

            // singleClick, and needSize below, are switched on by the key's presence alone,
            // whatever its value.
            if (ui.containsKey("singleClick")){
                ((CustomButton)view).setSingleClick(true);
            }

            PublicInterface.GetContext().getResources();
            Drawable unclickDra ;
            Drawable clickDra;
            // backgroundImage names a drawable looked up in this context's resources under the
            // global activity's package name, and the same drawable serves both states.
            if (ui.containsKey("backgroundImage")){
                String targetPackageName = PublicInterface.GetGloablActivity().getPackageName();
                int resId =context.getResources().getIdentifier(String.valueOf(ui.get("backgroundImage")), "drawable", targetPackageName);
                {
                    unclickDra = ContextCompat.getDrawable(context, resId);
                }
                {
                    clickDra = ContextCompat.getDrawable(context, resId);
                }
            }else {
                // Without backgroundImage, two PNGs from the assets img folder supply the disabled
                // and enabled backgrounds.
                unclickDra = AssetsFileManager.getDrawableByFileName(PublicInterface.GetContext(), "img/login_button_unclick.png");
                clickDra = AssetsFileManager.getDrawableByFileName(PublicInterface.GetContext(), "img/login_button_click.png");
            }

            ((CustomButton)view).setBackground_unclickable(unclickDra);
            ((CustomButton)view).setBackgroundNormal(clickDra);

            // Both state text colours default to white when not given, and given values go through
            // Color.parseColor.
            if (ui.containsKey("ableTextColor")){
                ((CustomButton)view).setmClickAbleTextColor(Color.parseColor(String.valueOf(ui.get("ableTextColor"))));
            }else {
                ((CustomButton)view).setmClickAbleTextColor(Color.parseColor("#FFFFFF"));
            }
            if (ui.containsKey("unableTextColor")){
                ((CustomButton)view).setUnclickAbleTextColor(Color.parseColor(String.valueOf(ui.get("unableTextColor"))));
            }else {
                ((CustomButton)view).setUnclickAbleTextColor(Color.parseColor("#FFFFFF"));
            }

            if (ui.containsKey("needSize")){
                ((CustomButton)view).setNeedSize(true);
            }

            if (ui.containsKey("timeCount")){
                ((CustomButton)view).setTimeCountStr(String.valueOf(ui.get("timeCount")));
            }

            // Only the exact string "true" makes the button clickable; any other value or a
            // missing key leaves it not clickable, and this runs after every CustomButton setter
            // above.
            if (ui.containsKey("clickable")){
                if (ui.get("clickable").equals("true")){
                    view.setClickable(true);
                }else {
                    view.setClickable(false);
                }
            }else {
                view.setClickable(false);
            }
        }

        // The checkbox background comes from the drawable named by checkBackground, or from
        // R.drawable.checkbox_style otherwise.
        if (type.equals("ifmCheckBox")){
            Resources res = PublicInterface.GetContext().getResources();
            String targetPackageName = PublicInterface.GetGloablActivity().getPackageName();
            Drawable checkBox;
            if (ui.containsKey("checkBackground")){

                int resId = PublicInterface.GetGloablActivity().getResources().getIdentifier(String.valueOf(ui.get("checkBackground")), "drawable", targetPackageName);
                checkBox = res.getDrawable(resId);
            }else {
                checkBox = res.getDrawable(R.drawable.checkbox_style);
            }

            // View.setBackground exists only from API 16, so older devices skip the custom
            // drawable. The standard check mark is then hidden with a transparent button drawable.
            if (android.os.Build.VERSION.SDK_INT >= 16) {
                view.setBackground(checkBox);
            }
            ((CheckBox)view).setButtonDrawable(android.R.color.transparent);

            // The box is checked only when select is the string "1"; any other value or absence
            // leaves it unchecked.
            if (ui.containsKey("select")){
                if (ui.get("select").equals("1")){
                    ((CheckBox)view).setChecked(true);
                }else {
                    ((CheckBox)view).setChecked(false);
                }
            }else {
                ((CheckBox)view).setChecked(false);
            }
        }

        // Layout params are built only when a parent is known, and the root built by getLayoutView
        // skips this step. A child without "layout" gets no explicit params here and receives its
        // parent's default params from addView.
        if (superView != null) {
            ui.get("layout");
            Map<String, Object> layout = (Map<String, Object>) ui
                    .get("layout");
            if (layout != null) {
                // Sizes and margins start at 0, so leaving out width or height yields a zero-pixel
                // dimension rather than wrap content.
                int width = 0;
                int height = 0;
                int left = 0;
                int right = 0;
                int bottom = 0;
                int top = 0;
                boolean centerX = false;
                boolean centerY = false;
                String toLeftView = "";
                String toRightView = "";
                String toTopView = "";
                String toBottomView = "";
                if (layout.containsKey("width")) {
                    Map<String, Object> widthMap = (Map<String, Object>) layout
                            .get("width");
                    if (widthMap.containsKey("match")) {
                        width = LayoutParams.MATCH_PARENT;
                    } else if (widthMap.containsKey("wrap")) {
                        width = LayoutParams.WRAP_CONTENT;
                    } else if (widthMap.containsKey("value")) {
                        // Values are parsed as double and truncated before scaling: "375.9"
                        // becomes 375, and getRealWidth on a 1080-px-wide screen then gives
                        // 375*1080/750 = 540.
                        width = (int) Double.parseDouble((String) widthMap.get("value"));
                        width = getRealWidth(width);
                    }
                }

                if (layout.containsKey("height")) {
                    Map<String, Object> heightMap = (Map<String, Object>) layout
                            .get("height");
                    if (heightMap.containsKey("match")) {
                        height = LayoutParams.MATCH_PARENT;
                    } else if (heightMap.containsKey("wrap")) {
                        height = LayoutParams.WRAP_CONTENT;
                    } else if (heightMap.containsKey("value")) {
                        // Height values scale by screen height over 1334, so "667" on a 1920-px
                        // screen gives 667*1920/1334 = 960.
                        height = (int) Double.parseDouble((String) heightMap.get("value"));
                        height = (int) getRealHeight(height);
                    } else if (heightMap.containsKey("scale")) {
                        Double nValue = Double
                                .parseDouble((String) heightMap
                                        .get("scale"));
                        // scale derives height from the width already computed above: width 540
                        // with scale "0.5" gives 270. A missing width gives 0.
                        height = (int) (width * nValue);
                    }
                }
                String temp ;
                if (layout.containsKey("left")) {
                    Map<String, Object> leftMap = (Map<String, Object>) layout
                            .get("left");
                    if (leftMap.containsKey("value")) {
                        left = (int) Double.parseDouble((String) leftMap.get("value"));
                        // Horizontal margins scale with screen width and vertical margins with
                        // screen height, matching the axis each belongs to.
                        left = (int) getRealWidth(left);
                    }
                    if (leftMap.containsKey("to")) {
                        temp = (String) leftMap.get("to");
                        // A "to" reference may carry a prefix before a slash, and only the segment
                        // after the first slash is kept, so "@id/12" gives "12". That text must
                        // later parse as an int matching a sibling's vId.
                        if (temp.contains("/")) {
                            toLeftView = temp.split("/")[1];
                        } else {
                            toLeftView = temp;
                        }
                    }
                }
                if (layout.containsKey("right")) {
                    Map<String, Object> rightMap = (Map<String, Object>) layout
                            .get("right");
                    if (rightMap.containsKey("value")) {

                        right = (int) Double.parseDouble((String) rightMap.get("value"));
                        right = (int) getRealWidth(right);
                    }
                    if (rightMap.containsKey("to")) {
                        temp = (String) rightMap.get("to");
                        if (temp.contains("/")) {
                            toRightView = temp.split("/")[1];
                        } else {
                            toRightView = temp;
                        }

                    }
                }
                if (layout.containsKey("bottom")) {
                    Map<String, Object> bottomMap = (Map<String, Object>) layout
                            .get("bottom");
                    if (bottomMap.containsKey("value")) {
                        bottom = (int) Double.parseDouble((String) bottomMap.get("value"));
                        bottom = (int) getRealHeight(bottom);
                    }
                    if (bottomMap.containsKey("to")) {
                        temp = (String) bottomMap.get("to");
                        if (temp.contains("/")) {
                            toBottomView = temp.split("/")[1];
                        } else {
                            toBottomView = temp;
                        }
                    }
                }
                if (layout.containsKey("top")) {
                    Map<String, Object> topMap = (Map<String, Object>) layout
                            .get("top");
                    if (topMap.containsKey("value")) {
                        top = (int) Double.parseDouble((String) topMap.get("value"));
                        top =  getRealHeight(top);
                    }
                    if (topMap.containsKey("to")) {
                        temp = (String) topMap.get("to");
                        if (temp.contains("/")) {
                            toTopView = temp.split("/")[1];
                        } else {
                            toTopView = temp;
                        }
                    }
                }

                // centerX and centerY are enabled by the key's presence alone.
                if (layout.containsKey("centerX") ) {
                    centerX = true;
                }
                if (layout.containsKey("centerY") ) {
                    centerY = true;
                }

                android.view.ViewGroup.LayoutParams layoutParams;
                // For a RelativeLayout parent, margins go into the params, each "align" key pins
                // the view to a parent edge by its presence, and centring applies within the
                // parent.
                if (superView instanceof RelativeLayout) {
                    layoutParams = new RelativeLayout.LayoutParams(width,
                            height);
                    ((RelativeLayout.LayoutParams) layoutParams).leftMargin = left;
                    ((RelativeLayout.LayoutParams) layoutParams).rightMargin = right;
                    ((RelativeLayout.LayoutParams) layoutParams).topMargin = top;
                    ((RelativeLayout.LayoutParams) layoutParams).bottomMargin = bottom;
                    if (layout.containsKey("align")) {
                        Map<String, Object> alignMap = (Map<String, Object>) layout
                                .get("align");
                        if (alignMap.containsKey("bottom")) {
                            ((RelativeLayout.LayoutParams) layoutParams)
                                    .addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        }
                        if (alignMap.containsKey("top")) {
                            ((RelativeLayout.LayoutParams) layoutParams)
                                    .addRule(RelativeLayout.ALIGN_PARENT_TOP);
                        }
                        if (alignMap.containsKey("left")) {
                            ((RelativeLayout.LayoutParams) layoutParams)
                                    .addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        }
                        if (alignMap.containsKey("right")) {
                            ((RelativeLayout.LayoutParams) layoutParams)
                                    .addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        }
                    }

                    if (centerX) {
                        ((RelativeLayout.LayoutParams) layoutParams)
                                .addRule(RelativeLayout.CENTER_HORIZONTAL);
                    }
                    if (centerY) {
                        ((RelativeLayout.LayoutParams) layoutParams)
                                .addRule(RelativeLayout.CENTER_VERTICAL);
                    }
                    // Each edge reference maps to the opposite relation: left.to places this view
                    // RIGHT_OF the target, right.to LEFT_OF, bottom.to ABOVE and top.to BELOW,
                    // each using the target's numeric id.
                    if (!toLeftView.isEmpty()) {
                        ((RelativeLayout.LayoutParams) layoutParams)
                                .addRule(RelativeLayout.RIGHT_OF,
                                        Integer.parseInt(toLeftView));
                    }
                    if (!toRightView.isEmpty()) {
                        ((RelativeLayout.LayoutParams) layoutParams)
                                .addRule(RelativeLayout.LEFT_OF,
                                        Integer.parseInt(toRightView));
                    }
                    if (!toBottomView.isEmpty()) {
                        ((RelativeLayout.LayoutParams) layoutParams)
                                .addRule(RelativeLayout.ABOVE,
                                        Integer.parseInt(toBottomView));
                    }
                    if (!toTopView.isEmpty()) {
                        ((RelativeLayout.LayoutParams) layoutParams)
                                .addRule(RelativeLayout.BELOW,
                                        Integer.parseInt(toTopView));
                    }

                } else if (superView instanceof LinearLayout) {
                    // A LinearLayout parent takes margins, centring through the child's gravity,
                    // and an optional weight.
                    layoutParams = new LinearLayout.LayoutParams(width,
                            height);
                    ((LinearLayout.LayoutParams) layoutParams).leftMargin = left;
                    ((LinearLayout.LayoutParams) layoutParams).rightMargin = right;
                    ((LinearLayout.LayoutParams) layoutParams).topMargin = top;
                    ((LinearLayout.LayoutParams) layoutParams).bottomMargin = bottom;
                    if (centerX) {
                        ((LinearLayout.LayoutParams) layoutParams).gravity = Gravity.CENTER_HORIZONTAL;
                    }
                    // gravity is a single field, so when both centerX and centerY are present the
                    // vertical value replaces the horizontal one instead of combining into CENTER.
                    if (centerY) {
                        ((LinearLayout.LayoutParams) layoutParams).gravity = Gravity.CENTER_VERTICAL;
                    }
                    // The weight is parsed as a float, so "1" gives 1.0; a weight map without
                    // "value" sets 0.
                    if (layout.containsKey("weight")) {
                        Map<String, Object> mapWeight = (Map<String, Object>) layout
                                .get("weight");
                        if (mapWeight.containsKey("value")) {
                            float nWeight = (float)Double
                                    .parseDouble((String) mapWeight.get("value"));
                            ((LinearLayout.LayoutParams) layoutParams).weight = nWeight;
                        } else {
                            ((LinearLayout.LayoutParams) layoutParams).weight = 0;
                        }
                    }
                } else {
                    // Any other parent type, such as ScrollView, gets plain params with width and
                    // height only; margins, centring and weight are dropped.
                    layoutParams = new LayoutParams(width, height);
                }
                view.setLayoutParams(layoutParams);
            }
        }

        // Children are built depth-first in list order, and each is fully configured, including
        // its layout params, before being added. Registrations in mapView therefore follow
        // pre-order. A node with "views" must be a container, since it is cast to ViewGroup.
        List<Object> subList = (List<Object>) ui.get("views");
        if (subList != null) {
            for (int i = 0; i < subList.size(); i++) {
                Map<String, Object> uiMap = (Map<String, Object>) subList.get(i);
                View subvView = parseUi(uiMap, view, mapView);
                ((ViewGroup) (view)).addView(subvView);
            }
        }

        return view;
    }

    /**
     * Reads the whole stream as text in the platform default charset, joining lines with "\n" and
     * adding one after the last line, so "a\r\nb" returns "a\nb\n". Any failure returns the empty
     * string and discards whatever was already read.
     */
    public static String getString(InputStream inputStream) {
        String result = "";
        BufferedReader reader;
        StringBuilder sb;
        try {
            InputStreamReader inputStreamReader = new InputStreamReader(
                    inputStream);
            reader = new BufferedReader(inputStreamReader);
            sb = new StringBuilder("");
        } catch (Exception e) {
            e.printStackTrace();
            return result;
        }
        try {
            String line;

            // readLine strips each line terminator, which is why the newline is added back
            // explicitly.
            while ((line = reader.readLine()) != null) {
                sb.append(line);
                sb.append("\n");
            }
            return sb.toString();

        } catch (Exception e) {
            // read failures fall through to the empty result
        }
        return result;
    }

    /**
     * Decodes JSON into generic objects with Gson: objects become maps that keep key order, arrays
     * become lists and numbers become Double. Malformed text makes Gson throw, which getLayoutView
     * catches.
     */
    public static Object parserJSONString(String jsonString) {
        Gson gson = new Gson();
        return gson.fromJson(jsonString, Object.class);
    }

    /**
     * Converts a width on the 750-wide grid to pixels with integer maths, multiplying first so
     * small values keep precision: 100 on a 1080-px screen gives 108000/750 = 144, whereas
     * dividing first would give 0.
     */
    private int getRealWidth(int nData) {
        int nRealData = nData * screenWidth / DEFAULT_WIDTH;
        return nRealData;
    }

    /**
     * Converts a height on the 1334-tall grid in the same way: 100 on a 2340-px screen gives
     * 234000/1334 = 175, truncated from about 175.4.
     */
    private int getRealHeight(int nData) {
        int nRealData = (nData * screenHeight) / DEFAULT_HEIGHT;
        return nRealData;
    }

    /**
     * Scales a font size by device density relative to 2, in float so fractions survive: 28 at
     * density 3.5 gives 49.0, and at density 2 it stays 28.
     */
    private float getRealFont(int font) {
        float nRealFont = (font * screenDensity) / DEFAULT_DENSITY;
        return nRealFont;
    }
}
