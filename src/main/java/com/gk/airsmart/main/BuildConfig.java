package com.gk.airsmart.main;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
