package com.brabefen.luna.utils.rx.rxmaterialdialog;

public final class R {
    public static final class style {
        public static final int AppTheme = 2132148254;
    }
}
