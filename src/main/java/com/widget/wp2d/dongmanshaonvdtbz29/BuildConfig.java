package com.widget.wp2d.dongmanshaonvdtbz29;

public final class BuildConfig {
    public final static boolean DEBUG = Boolean.parseBoolean("false");
}
