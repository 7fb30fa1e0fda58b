/*
 * Builds a small flex-style page from a JSON UI file and a CSS map through LayoutCreaterEx, then
 * measures and lays it out at full screen size. It checks child positions against the flexbox
 * rules for row and column direction, justify, align and class overriding. Design units are 750
 * wide and 1334 high and are scaled to screen pixels before comparing.
 */
package com.evtanix.framework.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;


import org.junit.Test;
import org.junit.runner.RunWith;
import com.example.mytest.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;

@RunWith(AppTestRunner.class)
public class LayoutCreaterExTest {

    /**
     * Root view 10 (.page) holds labels 11 (.a) and 12 (.a then .tall) and view 13 (.box), which
     * holds label 14 (.dot); the vId values become the keys of the views map.
     */
    private static final String UI = "{\"objects\":[{\"type\":\"view\",\"vId\":\"10\",\"css_class\":\".page\",\"views\":["
            + "{\"type\":\"label\",\"vId\":\"11\",\"css_class\":\".a\"},"
            + "{\"type\":\"label\",\"vId\":\"12\",\"css_class\":\".a,.tall\"},"
            + "{\"type\":\"view\",\"vId\":\"13\",\"css_class\":\".box\",\"views\":["
            + "{\"type\":\"label\",\"vId\":\"14\",\"css_class\":\".dot\"}]}]}]}";

    private int w, h;

    /**
     * Scales a design x to pixels by integer division; on a 1080-pixel-wide screen rw(150) is
     * 1080*150/750 = 216.
     */
    private int rw(int x) {
        return w * x / 750;
    }

    private int rh(int y) {
        return h * y / 1334;
    }

    /**
     * Allows one pixel of difference, since sums of rounded values can land one off the directly
     * scaled value.
     */
    private static void near(String what, int expected, int actual) {
        assertTrue(what + ": expected " + expected + " but was " + actual, Math.abs(expected - actual) <= 1);
    }

    /**
     * Takes alternating property and value strings, so style("width", "150") gives {width=150}; an
     * odd count throws on the missing value.
     */
    private static HashMap<String, String> style(String... kv) {
        HashMap<String, String> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put(kv[i], kv[i + 1]);
        }
        return m;
    }

    @Test
    public void aCssPageLaysItsChildrenOutByTheirStyles() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Written where getLayoutView looks up the name "rules_ui.json", and removed again in the
        // finally block.
        File ui = new File(context.getFilesDir(), "baseres/json/rules_ui.json");
        ui.getParentFile().mkdirs();
        Files.write(ui.toPath(), UI.getBytes(StandardCharsets.UTF_8));
        // the builder is a singleton: let it take this run's context
        Field single = LayoutCreaterEx.class.getDeclaredField("layoutCreater");
        single.setAccessible(true);
        single.set(null, null);
        // rules.css as HexinUtils.parserCss gives it (selector -> property -> value), keyed by file as ifmController does
        HashMap<String, Object> css = new HashMap<>();
        css.put(".page", style("flex-direction", "row", "justify-content", "space-between", "align-items", "center",
                "width", "750", "height", "400"));
        css.put(".a", style("width", "150", "height", "100"));
        css.put(".tall", style("height", "200"));
        css.put(".box", style("flex-direction", "column", "justify-content", "flex-end", "width", "300", "height", "300"));
        css.put(".dot", style("width", "100", "height", "50", "align-self", "flex-end"));
        LinkedHashMap<String, Object> files = new LinkedHashMap<>();
        files.put("rules", css);
        try {
            LayoutCreaterEx creater = LayoutCreaterEx.getInstance(context);
            creater.setCssContentMap(files);
            HashMap<String, View> views = new HashMap<>();
            View root = creater.getLayoutView("rules_ui.json", views);
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            w = dm.widthPixels;
            h = dm.heightPixels;
            // EXACTLY specs at full screen size force the root to the display size, so the scaled
            // expectations hold.
            root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, w, h);

            View pg = views.get("10"), a = views.get("11"), b = views.get("12");
            View box = views.get("13"), dot = views.get("14");
            near("page width", rw(750), pg.getWidth());
            near("page height", rh(400), pg.getHeight());
            // a row spread from edge to edge, each child centred across
            near("a left", 0, a.getLeft());
            near("a top", (rh(400) - rh(100)) / 2, a.getTop());
            // b lists .a before .tall, so the later height of 200 replaces the 100 from .a.
            near("b height: the later class wins", rh(200), b.getHeight());
            // With space-between in a row, the children take 150+150+300 = 600 of 750 design
            // units, so each of the two gaps is 75 and b starts at 150+75 = 225.
            near("b left", rw(150) + (rw(750) - 2 * rw(150) - rw(300)) / 2, b.getLeft());
            near("b top", (rh(400) - rh(200)) / 2, b.getTop());
            near("box right", rw(750), box.getRight());
            near("box top", (rh(400) - rh(300)) / 2, box.getTop());
            // inside the box: a column packed at the end, the dot aligned to its end
            near("dot top", rh(300) - rh(50), dot.getTop());
            // align-self flex-end puts the dot against the box's right edge, 300-100 = 200 units
            // in.
            near("dot left", rw(300) - rw(100), dot.getLeft());
            assertEquals(rw(100), dot.getWidth(), 1);
        } finally {
            ui.delete();
        }
    }
}
