package com.zenbetra.appbajarlib;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    private R() {}

    public static final class anim {
        public static final int spinner = 0x7f010014;
        public static final int wave_scale = 0x7f010015;

        private anim() {}
    }
    public static final class drawable {
        public static final int back = 0x7f08005e;
        public static final int info = 0x7f0800ff;
        public static final int loadingicon = 0x7f080104;
        public static final int my_progress_indeterminate = 0x7f080114;
        public static final int progress_hud_bg = 0x7f08012b;
        public static final int spinner_0 = 0x7f080150;
        public static final int spinner_1 = 0x7f080151;
        public static final int spinner_10 = 0x7f080152;
        public static final int spinner_11 = 0x7f080153;
        public static final int spinner_2 = 0x7f080154;
        public static final int spinner_3 = 0x7f080155;
        public static final int spinner_4 = 0x7f080156;
        public static final int spinner_5 = 0x7f080157;
        public static final int spinner_6 = 0x7f080158;
        public static final int spinner_7 = 0x7f080159;
        public static final int spinner_8 = 0x7f08015a;
        public static final int spinner_9 = 0x7f08015b;

        private drawable() {}
    }
    public static final class id {
        public static final int busytextview = 0x7f0a0053;
        public static final int commonwebtitle = 0x7f0a006f;
        public static final int message = 0x7f0a0101;
        public static final int prog = 0x7f0a0137;
        public static final int progres = 0x7f0a0138;
        public static final int spinnerImageView = 0x7f0a01b2;
        public static final int tutorialwebview = 0x7f0a01f5;

        private id() {}
    }
    public static final class layout {
        public static final int busylayout = 0x7f0d002a;
        public static final int commonweb = 0x7f0d0030;
        public static final int progress_hud = 0x7f0d006d;

        private layout() {}
    }
    public static final class string {
        public static final int app_name = 0x7f110045;

        private string() {}
    }
    public static final class style {
        public static final int AppBaseTheme = 0x7f120006;
        public static final int AppTheme = 0x7f120007;
        public static final int ProgressHUD = 0x7f1200df;

        private style() {}
    }
}
