package com.vallelia.jiocandidate;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
