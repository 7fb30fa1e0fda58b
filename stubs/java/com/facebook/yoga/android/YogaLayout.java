// Stand-in for com.facebook.yoga.android.YogaLayout (yoga-layout): the served one lays out through a native library
// built for Android only. This is a plain flex layout in Java: each child has a YogaNode with its flex style (a child
// YogaLayout brings its own node), onMeasure places the children by those styles and onLayout puts them there.
package com.facebook.yoga.android;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.yoga.YogaAlign;
import com.facebook.yoga.YogaEdge;
import com.facebook.yoga.YogaFlexDirection;
import com.facebook.yoga.YogaJustify;
import com.facebook.yoga.YogaNode;
import com.facebook.yoga.YogaOverflow;
import com.facebook.yoga.YogaPositionType;
import com.facebook.yoga.YogaWrap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YogaLayout extends ViewGroup {
    private final YogaNode mYogaNode = new YogaNode();
    private final Map<View, YogaNode> mYogaNodes = new HashMap<View, YogaNode>();
    // left and top of each child, worked out in onMeasure
    private int[] mPositions = new int[0];

    // a child in the flow; main and cross are its sizes along the container's axes, without margins
    private static class Item {
        View view;
        YogaNode node;
        int index;
        boolean measured;
        float base, main, cross, mLead, mTrail, cLead, cTrail;
    }

    public YogaLayout(Context context) {
        super(context);
    }

    public YogaNode getYogaNode() {
        return mYogaNode;
    }

    public YogaNode getYogaNodeForView(View view) {
        return mYogaNodes.get(view);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Child nodes are kept only in mYogaNodes. They are not linked under mYogaNode and get no
        // measure function, and onMeasure calls View.measure on each child directly. The library
        // adds each child node to its native tree and measures plain views through a measure
        // function.
        super.addView(child, index, params);
        YogaNode node = mYogaNodes.get(child);
        if (node == null) {
            node = child instanceof YogaLayout ? ((YogaLayout) child).getYogaNode() : new YogaNode();
        }
        if (params.width >= 0) {
            node.setWidth(params.width);
        }
        if (params.height >= 0) {
            node.setHeight(params.height);
        }
        mYogaNodes.put(child, node);
    }

    /**
     * Every YogaLayout here lays out its own children in its own onMeasure, nested ones included.
     * The library's YogaLayout instead computes the whole tree natively from the outermost
     * YogaLayout only, and nested ones just report the size it computed.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        YogaNode node = mYogaNode;
        float width = ownSize(widthMeasureSpec, dimension(node, true));
        float height = ownSize(heightMeasureSpec, dimension(node, false));
        boolean row = node.flexDirection == YogaFlexDirection.ROW || node.flexDirection == YogaFlexDirection.ROW_REVERSE;
        boolean mainReverse = node.flexDirection == YogaFlexDirection.ROW_REVERSE
                || node.flexDirection == YogaFlexDirection.COLUMN_REVERSE;
        boolean crossReverse = node.wrap == YogaWrap.WRAP_REVERSE;
        YogaEdge[] mainSides = sides(row, mainReverse);
        YogaEdge[] crossSides = sides(!row, crossReverse);
        int mainSpec = row ? widthMeasureSpec : heightMeasureSpec;
        int crossSpec = row ? heightMeasureSpec : widthMeasureSpec;
        float mainSize = row ? width : height;
        float crossSize = row ? height : width;
        float padMain = node.getPadding(mainSides[0]) + node.getPadding(mainSides[1]);
        float padCross = node.getPadding(crossSides[0]) + node.getPadding(crossSides[1]);
        float availMain = limit(mainSpec, mainSize, max(node, row)) - padMain;
        float availCross = limit(crossSpec, crossSize, max(node, !row)) - padCross;
        float innerCross = crossSize - padCross;

        // flex basis of each child in the flow
        List<Item> items = new ArrayList<Item>();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            YogaNode cn = mYogaNodes.get(child);
            if (child.getVisibility() == GONE || cn.positionType == YogaPositionType.ABSOLUTE) {
                continue;
            }
            Item it = new Item();
            it.view = child;
            it.node = cn;
            it.index = i;
            it.mLead = cn.getMargin(mainSides[0]);
            it.mTrail = cn.getMargin(mainSides[1]);
            it.cLead = cn.getMargin(crossSides[0]);
            it.cTrail = cn.getMargin(crossSides[1]);
            float basis = Float.isNaN(cn.flexBasis) ? dimension(cn, row) : cn.flexBasis;
            if (Float.isNaN(basis)) {
                float avail = node.overflow == YogaOverflow.SCROLL ? Float.NaN : availMain - it.mLead - it.mTrail;
                measure(child, row, spec(Float.NaN, avail),
                        spec(crossTarget(it, node, row, innerCross, Float.NaN), availCross - it.cLead - it.cTrail));
                it.measured = true;
                basis = row ? child.getMeasuredWidth() : child.getMeasuredHeight();
            }
            it.base = clamp(basis, min(cn, row), max(cn, row));
            items.add(it);
        }

        // break into lines
        List<List<Item>> lines = new ArrayList<List<Item>>();
        boolean wrap = node.wrap != YogaWrap.NO_WRAP && !Float.isNaN(availMain);
        List<Item> line = new ArrayList<Item>();
        float used = 0;
        for (Item it : items) {
            float outer = it.base + it.mLead + it.mTrail;
            if (wrap && !line.isEmpty() && used + outer > availMain) {
                lines.add(line);
                line = new ArrayList<Item>();
                used = 0;
            }
            line.add(it);
            used += outer;
        }
        if (!line.isEmpty()) {
            lines.add(line);
        }

        // grow or shrink each line along the main axis, then measure its children across
        float[] lineUsed = new float[lines.size()];
        float[] lineCross = new float[lines.size()];
        float[] lineAscent = new float[lines.size()];
        float maxUsed = 0, sumCross = 0;
        for (int l = 0; l < lines.size(); l++) {
            List<Item> ln = lines.get(l);
            float grow = 0, shrink = 0;
            used = 0;
            for (Item it : ln) {
                used += it.base + it.mLead + it.mTrail;
                grow += it.node.flexGrow;
                shrink += it.node.flexShrink * it.base;
            }
            float free = !Float.isNaN(mainSize) ? mainSize - padMain - used
                    : (!Float.isNaN(availMain) && used > availMain ? availMain - used : 0);
            float descent = 0;
            for (Item it : ln) {
                float size = it.base;
                if (free > 0 && grow > 0) {
                    size += free * it.node.flexGrow / grow;
                } else if (free < 0 && shrink > 0) {
                    size += free * it.node.flexShrink * it.base / shrink;
                }
                it.main = clamp(size, min(it.node, row), max(it.node, row));
                used += it.main - it.base;
                float target = crossTarget(it, node, row, innerCross, it.main);
                if (!it.measured || mainOf(it.view, row) != Math.round(it.main)
                        || (!Float.isNaN(target) && crossOf(it.view, row) != Math.round(target))) {
                    measure(it.view, row, spec(it.main, Float.NaN), spec(target, availCross - it.cLead - it.cTrail));
                }
                it.cross = clamp(crossOf(it.view, row), min(it.node, !row), max(it.node, !row));
                lineCross[l] = Math.max(lineCross[l], it.cross + it.cLead + it.cTrail);
                if (row && align(it, node) == YogaAlign.BASELINE) {
                    float baseline = baseline(it.view);
                    lineAscent[l] = Math.max(lineAscent[l], it.cLead + baseline);
                    descent = Math.max(descent, it.cross - baseline + it.cTrail);
                }
            }
            lineCross[l] = Math.max(lineCross[l], lineAscent[l] + descent);
            lineUsed[l] = used;
            maxUsed = Math.max(maxUsed, used);
            sumCross += lineCross[l];
        }

        // the container's own size when its content sets it
        if (Float.isNaN(mainSize)) {
            mainSize = contentSize(mainSpec, maxUsed + padMain, node, row);
        }
        if (Float.isNaN(crossSize)) {
            crossSize = contentSize(crossSpec, sumCross + padCross, node, !row);
        }
        if (node.wrap == YogaWrap.NO_WRAP && lines.size() == 1) {
            lineCross[0] = crossSize - padCross;
        }

        // place the children of each line
        mPositions = new int[2 * getChildCount()];
        float crossPos = node.getPadding(crossSides[0]);
        for (int l = 0; l < lines.size(); l++) {
            List<Item> ln = lines.get(l);
            int n = ln.size();
            float remaining = mainSize - padMain - lineUsed[l];
            float lead = 0, between = 0;
            if (node.justifyContent == YogaJustify.CENTER) {
                lead = remaining / 2;
            } else if (node.justifyContent == YogaJustify.FLEX_END) {
                lead = remaining;
            } else if (node.justifyContent == YogaJustify.SPACE_BETWEEN && n > 1 && remaining > 0) {
                between = remaining / (n - 1);
            } else if (node.justifyContent == YogaJustify.SPACE_AROUND && remaining > 0) {
                between = remaining / n;
                lead = between / 2;
            }
            float pos = node.getPadding(mainSides[0]) + lead;
            for (Item it : ln) {
                YogaAlign align = align(it, node);
                float space = lineCross[l] - it.cLead - it.cTrail;
                if (align == YogaAlign.STRETCH && Float.isNaN(dimension(it.node, !row))) {
                    it.cross = clamp(space, min(it.node, !row), max(it.node, !row));
                }
                if (mainOf(it.view, row) != Math.round(it.main) || crossOf(it.view, row) != Math.round(it.cross)) {
                    measure(it.view, row, spec(it.main, Float.NaN), spec(it.cross, Float.NaN));
                }
                float offset = 0;
                if (align == YogaAlign.CENTER) {
                    offset = (space - it.cross) / 2;
                } else if (align == YogaAlign.FLEX_END) {
                    offset = space - it.cross;
                } else if (align == YogaAlign.BASELINE && row) {
                    offset = lineAscent[l] - it.cLead - baseline(it.view);
                }
                float mainFlow = pos + it.mLead;
                float crossFlow = crossPos + it.cLead + offset;
                float mainAt = mainReverse ? mainSize - mainFlow - it.main : mainFlow;
                float crossAt = crossReverse ? crossSize - crossFlow - it.cross : crossFlow;
                float x = (row ? mainAt : crossAt) + relative(it.node, YogaEdge.LEFT, YogaEdge.RIGHT);
                float y = (row ? crossAt : mainAt) + relative(it.node, YogaEdge.TOP, YogaEdge.BOTTOM);
                mPositions[2 * it.index] = Math.round(x);
                mPositions[2 * it.index + 1] = Math.round(y);
                pos = mainFlow + it.main + it.mTrail + between;
            }
            crossPos += lineCross[l];
        }

        width = row ? mainSize : crossSize;
        height = row ? crossSize : mainSize;
        // absolutely positioned children: offsets from the container's edges
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            YogaNode cn = mYogaNodes.get(child);
            if (child.getVisibility() == GONE || cn.positionType != YogaPositionType.ABSOLUTE) {
                continue;
            }
            float left = cn.getPosition(YogaEdge.LEFT), right = cn.getPosition(YogaEdge.RIGHT);
            float top = cn.getPosition(YogaEdge.TOP), bottom = cn.getPosition(YogaEdge.BOTTOM);
            float ml = cn.getMargin(YogaEdge.LEFT), mr = cn.getMargin(YogaEdge.RIGHT);
            float mt = cn.getMargin(YogaEdge.TOP), mb = cn.getMargin(YogaEdge.BOTTOM);
            float w = dimension(cn, true), h = dimension(cn, false);
            if (Float.isNaN(w) && !Float.isNaN(left) && !Float.isNaN(right)) {
                w = clamp(width - left - right - ml - mr, cn.minWidth, cn.maxWidth);
            }
            if (Float.isNaN(h) && !Float.isNaN(top) && !Float.isNaN(bottom)) {
                h = clamp(height - top - bottom - mt - mb, cn.minHeight, cn.maxHeight);
            }
            child.measure(spec(w, width - ml - mr), spec(h, height - mt - mb));
            float x = !Float.isNaN(left) ? left + ml : !Float.isNaN(right)
                    ? width - right - mr - child.getMeasuredWidth() : node.getPadding(YogaEdge.LEFT) + ml;
            float y = !Float.isNaN(top) ? top + mt : !Float.isNaN(bottom)
                    ? height - bottom - mb - child.getMeasuredHeight() : node.getPadding(YogaEdge.TOP) + mt;
            mPositions[2 * i] = Math.round(x);
            mPositions[2 * i + 1] = Math.round(y);
        }
        setMeasuredDimension(Math.round(width), Math.round(height));
    }

    /**
     * Children are placed at the positions from this layout's last onMeasure, after an exact
     * re-measure if the given bounds differ from the measured size. The library's outermost
     * YogaLayout runs the native layout here and positions all nested views recursively from its
     * results.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (r - l != getMeasuredWidth() || b - t != getMeasuredHeight()) {
            measure(MeasureSpec.makeMeasureSpec(r - l, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(b - t, MeasureSpec.EXACTLY));
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                int left = mPositions[2 * i], top = mPositions[2 * i + 1];
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            }
        }
    }

    // leading and trailing side of an axis
    private static YogaEdge[] sides(boolean horizontal, boolean reverse) {
        YogaEdge lead = horizontal ? YogaEdge.LEFT : YogaEdge.TOP;
        YogaEdge trail = horizontal ? YogaEdge.RIGHT : YogaEdge.BOTTOM;
        return reverse ? new YogaEdge[] {trail, lead} : new YogaEdge[] {lead, trail};
    }

    private static YogaAlign align(Item it, YogaNode parent) {
        return it.node.alignSelf == YogaAlign.AUTO ? parent.alignItems : it.node.alignSelf;
    }

    // the cross size a child must take, NaN when its content decides
    private static float crossTarget(Item it, YogaNode parent, boolean row, float innerCross, float main) {
        float cross = dimension(it.node, !row);
        if (Float.isNaN(cross) && !Float.isNaN(main) && !Float.isNaN(it.node.aspectRatio)) {
            cross = row ? main / it.node.aspectRatio : main * it.node.aspectRatio;
        }
        if (Float.isNaN(cross) && align(it, parent) == YogaAlign.STRETCH && parent.wrap == YogaWrap.NO_WRAP) {
            cross = innerCross - it.cLead - it.cTrail;
        }
        return Float.isNaN(cross) ? cross : clamp(cross, min(it.node, !row), max(it.node, !row));
    }

    // width or height the style sets (or its aspect ratio gives), NaN if none
    private static float dimension(YogaNode n, boolean horizontal) {
        float v = horizontal ? n.width : n.height;
        float other = horizontal ? n.height : n.width;
        if (Float.isNaN(v) && !Float.isNaN(other) && !Float.isNaN(n.aspectRatio)) {
            v = horizontal ? other * n.aspectRatio : other / n.aspectRatio;
        }
        return Float.isNaN(v) ? v : clamp(v, min(n, horizontal), max(n, horizontal));
    }

    private static float min(YogaNode n, boolean horizontal) {
        return horizontal ? n.minWidth : n.minHeight;
    }

    private static float max(YogaNode n, boolean horizontal) {
        return horizontal ? n.maxWidth : n.maxHeight;
    }

    private static float clamp(float v, float min, float max) {
        if (!Float.isNaN(max) && v > max) {
            v = max;
        }
        if (!Float.isNaN(min) && v < min) {
            v = min;
        }
        return v;
    }

    private static float relative(YogaNode n, YogaEdge lead, YogaEdge trail) {
        float v = n.getPosition(lead);
        if (!Float.isNaN(v)) {
            return v;
        }
        v = n.getPosition(trail);
        return Float.isNaN(v) ? 0 : -v;
    }

    private static float baseline(View v) {
        int baseline = v.getBaseline();
        return baseline < 0 ? v.getMeasuredHeight() : baseline;
    }

    // own size fixed by the parent or the style, NaN when the content decides
    private static float ownSize(int spec, float style) {
        int mode = MeasureSpec.getMode(spec);
        if (mode == MeasureSpec.EXACTLY) {
            return MeasureSpec.getSize(spec);
        }
        return mode == MeasureSpec.AT_MOST && !Float.isNaN(style) ? Math.min(style, MeasureSpec.getSize(spec)) : style;
    }

    // the most room along an axis, NaN if unbounded
    private static float limit(int spec, float size, float max) {
        if (!Float.isNaN(size)) {
            return size;
        }
        float v = MeasureSpec.getMode(spec) == MeasureSpec.AT_MOST ? MeasureSpec.getSize(spec) : Float.NaN;
        return Float.isNaN(max) ? v : (Float.isNaN(v) ? max : Math.min(v, max));
    }

    private static float contentSize(int spec, float content, YogaNode n, boolean horizontal) {
        float v = clamp(content, min(n, horizontal), max(n, horizontal));
        return MeasureSpec.getMode(spec) == MeasureSpec.AT_MOST ? Math.min(v, MeasureSpec.getSize(spec)) : v;
    }

    private static int spec(float size, float avail) {
        if (!Float.isNaN(size)) {
            return MeasureSpec.makeMeasureSpec(Math.round(Math.max(0, size)), MeasureSpec.EXACTLY);
        }
        if (!Float.isNaN(avail)) {
            return MeasureSpec.makeMeasureSpec(Math.round(Math.max(0, avail)), MeasureSpec.AT_MOST);
        }
        return MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
    }

    private static void measure(View v, boolean row, int mainSpec, int crossSpec) {
        if (row) {
            v.measure(mainSpec, crossSpec);
        } else {
            v.measure(crossSpec, mainSpec);
        }
    }

    private static int mainOf(View v, boolean row) {
        return row ? v.getMeasuredWidth() : v.getMeasuredHeight();
    }

    private static int crossOf(View v, boolean row) {
        return row ? v.getMeasuredHeight() : v.getMeasuredWidth();
    }
}
