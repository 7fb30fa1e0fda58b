// Stand-in for Facebook Yoga's YogaEdge (com.facebook.yoga): the served yoga lays out through a native library built for Android only.
package com.facebook.yoga;

/**
 * Unlike Yoga's enum, this has no intValue or fromInt.
 */
public enum YogaEdge {
    LEFT, TOP, RIGHT, BOTTOM, START, END, HORIZONTAL, VERTICAL, ALL
}
