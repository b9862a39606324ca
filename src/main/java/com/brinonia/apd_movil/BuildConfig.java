package com.brinonia.apd_movil;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
