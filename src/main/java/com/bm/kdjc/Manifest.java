package com.bm.kdjc;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
    public static final class permission {
        /**
         * Generated from the manifest's permission; change it there instead.
         */
        public static final String JPUSH_MESSAGE="com.bm.kdjc.permission.JPUSH_MESSAGE";
    }
}
