package com.renvetra.cg1000001;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.renvetra.cg1000001";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 10755;
    public static final String VERSION_NAME = "1.6.153";
}
