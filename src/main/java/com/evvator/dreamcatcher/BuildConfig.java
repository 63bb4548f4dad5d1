package com.evvator.dreamcatcher;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
