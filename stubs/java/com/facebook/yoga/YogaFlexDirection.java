// Stand-in for Facebook Yoga's YogaFlexDirection (com.facebook.yoga): the served yoga lays out through a native library built for Android only.
package com.facebook.yoga;

/**
 * Unlike Yoga's enum, this has no intValue or fromInt.
 */
public enum YogaFlexDirection {
    COLUMN, COLUMN_REVERSE, ROW, ROW_REVERSE
}
