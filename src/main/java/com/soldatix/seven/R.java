package com.soldatix.seven;

/**
 * Android resource ids.
 */
public final class R {
    private R() {/* Do not allow to instantiate or inherit */}

    public static final class mipmap {
        private mipmap() {/* Do not allow to instantiate or inherit */}

        public static final int ic_launcher = 0x7f020000;
    }

    public static final class color {
        private color() {/* Do not allow to instantiate or inherit */}

        public static final int ic_background_color = 0x7f010000;
    }

    public static final class string {
        private string() {/* Do not allow to instantiate or inherit */}

        public static final int app_name = 0x7f030000;
        public static final int cancel = 0x7f030001;
        public static final int error_dialog_msg = 0x7f030002;
        public static final int facebook_app_id = 0x7f030003;
        public static final int ok = 0x7f030004;
        public static final int retry = 0x7f030005;
        public static final int twitter_consumer_key = 0x7f030006;
        public static final int write_ext_storage_perm_dialog_msg = 0x7f030007;
    }

    public static final class style {
        private style() {/* Do not allow to instantiate or inherit */}

        public static final int GdxTheme = 0x7f040000;
    }
}
