// Stand-in for Facebook Yoga's YogaWrap (com.facebook.yoga): the served yoga lays out through a native library built for Android only.
package com.facebook.yoga;

/**
 * Unlike Yoga's enum, this has no intValue or fromInt.
 */
public enum YogaWrap {
    NO_WRAP, WRAP, WRAP_REVERSE
}
