package com.jallenex.mmaxc.game;

public final class R {
    private R() {
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int chahao = 0x7f07005a;
        public static final int close = 0x7f07005b;
        public static final int close01 = 0x7f07005c;
        public static final int icon = 0x7f070071;
        public static final int jkyx = 0x7f070072;
        public static final int unity_static_splash = 0x7f07017a;
    }

    public static final class id {
        private id() {
        }

        public static final int center = 0x7f080041;
        public static final int close = 0x7f080048;
        public static final int down = 0x7f080058;
        public static final int jump = 0x7f08007f;
        public static final int jump1 = 0x7f080080;
        public static final int jump3 = 0x7f080081;
    }

    public static final class layout {
        private layout() {
        }

        public static final int activity_splash = 0x7f0a001c;
        public static final int closeview_oppo = 0x7f0a001f;
        public static final int closeview_other = 0x7f0a0020;
        public static final int closeview_vivo = 0x7f0a0021;
        public static final int closeview_xiaomi = 0x7f0a0022;
        public static final int jkyx = 0x7f0a0023;
    }

    public static final class mipmap {
        private mipmap() {
        }

        public static final int app_icon = 0x7f0b0000;
    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 0x7f0d0027;
    }
}
