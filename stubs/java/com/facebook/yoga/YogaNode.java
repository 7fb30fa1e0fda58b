// Stand-in for Facebook Yoga's YogaNode (com.facebook.yoga): the served yoga lays out through a native library
// built for Android only. Here the node holds the flex style of one view; com.facebook.yoga.android.YogaLayout
// lays its children out by these styles. Sizes are in pixels; an unset value is NaN.
package com.facebook.yoga;

import java.util.Arrays;

public class YogaNode {
    public float width = Float.NaN, height = Float.NaN;
    public float minWidth = Float.NaN, minHeight = Float.NaN, maxWidth = Float.NaN, maxHeight = Float.NaN;
    public YogaFlexDirection flexDirection = YogaFlexDirection.COLUMN;
    public YogaJustify justifyContent = YogaJustify.FLEX_START;
    public YogaAlign alignItems = YogaAlign.STRETCH;
    public YogaAlign alignSelf = YogaAlign.AUTO;
    public YogaWrap wrap = YogaWrap.NO_WRAP;
    public YogaOverflow overflow = YogaOverflow.VISIBLE;
    public YogaPositionType positionType = YogaPositionType.RELATIVE;
    public float flexGrow = 0, flexShrink = 0, flexBasis = Float.NaN, aspectRatio = Float.NaN;

    private final float[] position = newEdges();
    private final float[] margin = newEdges();
    private final float[] padding = newEdges();

    private static float[] newEdges() {
        float[] edges = new float[YogaEdge.values().length];
        Arrays.fill(edges, Float.NaN);
        return edges;
    }

    public void setWidth(float width) { this.width = width; }
    public void setHeight(float height) { this.height = height; }
    public void setMinWidth(float minWidth) { this.minWidth = minWidth; }
    public void setMinHeight(float minHeight) { this.minHeight = minHeight; }
    public void setMaxWidth(float maxWidth) { this.maxWidth = maxWidth; }
    public void setMaxHeight(float maxHeight) { this.maxHeight = maxHeight; }
    public void setFlexDirection(YogaFlexDirection flexDirection) { this.flexDirection = flexDirection; }
    public void setJustifyContent(YogaJustify justifyContent) { this.justifyContent = justifyContent; }
    public void setAlignItems(YogaAlign alignItems) { this.alignItems = alignItems; }
    public void setAlignSelf(YogaAlign alignSelf) { this.alignSelf = alignSelf; }
    public void setWrap(YogaWrap wrap) { this.wrap = wrap; }
    public void setOverflow(YogaOverflow overflow) { this.overflow = overflow; }
    public void setFlexGrow(float flexGrow) { this.flexGrow = flexGrow; }
    public void setFlexShrink(float flexShrink) { this.flexShrink = flexShrink; }
    public void setFlexBasis(float flexBasis) { this.flexBasis = flexBasis; }
    public void setFlexBasisAuto() { this.flexBasis = Float.NaN; }
    public void setPositionType(YogaPositionType positionType) { this.positionType = positionType; }
    public void setAspectRatio(float aspectRatio) { this.aspectRatio = aspectRatio; }
    public void setPosition(YogaEdge edge, float value) { position[edge.ordinal()] = value; }
    public void setMargin(YogaEdge edge, float value) { margin[edge.ordinal()] = value; }
    public void setPadding(YogaEdge edge, float value) { padding[edge.ordinal()] = value; }

    /** Offset of a side (LEFT, TOP, RIGHT or BOTTOM), NaN if none is set. */
    public float getPosition(YogaEdge side) { return resolve(position, side); }

    /** Margin of a side (LEFT, TOP, RIGHT or BOTTOM), 0 if none is set. */
    public float getMargin(YogaEdge side) { float v = resolve(margin, side); return Float.isNaN(v) ? 0 : v; }

    /** Padding of a side (LEFT, TOP, RIGHT or BOTTOM), 0 if none is set. */
    public float getPadding(YogaEdge side) { float v = resolve(padding, side); return Float.isNaN(v) ? 0 : v; }

    // left to right: START/END before LEFT/RIGHT, then the side, then HORIZONTAL/VERTICAL, then ALL
    private static float resolve(float[] edges, YogaEdge side) {
        boolean horizontal = side == YogaEdge.LEFT || side == YogaEdge.RIGHT;
        float v = side == YogaEdge.LEFT ? edges[YogaEdge.START.ordinal()]
                : side == YogaEdge.RIGHT ? edges[YogaEdge.END.ordinal()] : Float.NaN;
        if (Float.isNaN(v)) v = edges[side.ordinal()];
        if (Float.isNaN(v)) v = edges[(horizontal ? YogaEdge.HORIZONTAL : YogaEdge.VERTICAL).ordinal()];
        if (Float.isNaN(v)) v = edges[YogaEdge.ALL.ordinal()];
        return v;
    }
}
