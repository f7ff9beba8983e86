package com.renrenia.meb;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
