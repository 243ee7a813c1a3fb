package org.pelbelix.android.ketabche.nod32;

public final class R {
    public static final class string {
        public static final int app_name=0x7f030000;
        public static final int class_name=0x7f030001;
        public static final int jad_name=0x7f030002;
    };
    public static final class drawable {
        public static final int app_icon=0x7f020000;
    };
    public static final class attr {
    };
}
