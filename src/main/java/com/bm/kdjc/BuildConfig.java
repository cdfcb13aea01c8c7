package com.bm.kdjc;

/**
 * Automatically generated file. DO NOT MODIFY 自动生成的文件,请勿改动
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
}
