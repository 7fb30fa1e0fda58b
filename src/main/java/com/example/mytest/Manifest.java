/*
 * Exposes one permission-name string constant inside a nested permission class.
 */
package com.example.mytest;

public final class Manifest {
    public static final class permission {
        public static final String MIPUSH_RECEIVE = "com.example.THSAPP.permission.MIPUSH_RECEIVE";
    }
}
