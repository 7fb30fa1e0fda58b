// Stand-in for Facebook Yoga's YogaJustify (com.facebook.yoga): the served yoga lays out through a native library built for Android only.
package com.facebook.yoga;

/**
 * Unlike Yoga's enum, this has no intValue or fromInt.
 */
public enum YogaJustify {
    FLEX_START, CENTER, FLEX_END, SPACE_BETWEEN, SPACE_AROUND
}
