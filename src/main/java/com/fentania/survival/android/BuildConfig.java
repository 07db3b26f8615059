package com.fentania.survival.android;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
