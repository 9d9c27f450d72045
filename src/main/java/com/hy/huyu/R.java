package com.hy.huyu;

public final class R {
    private R() {
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int icon = 0x7f030002;
    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 0x7f060000;
    }

    public static final class style {
        private style() {
        }

        public static final int MyTranslucent = 0x7f070000;
    }

    public static final class xml {
        private xml() {
        }

        public static final int file_paths = 0x7f080001;
        public static final int network_config = 0x7f080002;
    }
}
