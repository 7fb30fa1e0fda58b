// Stand-in for Facebook Yoga's YogaAlign (com.facebook.yoga): the served yoga lays out through a native library built for Android only.
package com.facebook.yoga;

public enum YogaAlign {
    AUTO, FLEX_START, CENTER, FLEX_END, STRETCH, BASELINE
}
