package com.renrenia.meb;

public final class R {
    public static final class attr {
    }
    public static final class bool {
        public static final int ga_autoActivityTracking=0x7f060000;
        public static final int ga_reportUncaughtExceptions=0x7f060001;
    }
    public static final class drawable {
        public static final int about=0x7f020000;
        public static final int arrow=0x7f020001;
        public static final int button_bg=0x7f020002;
        public static final int center=0x7f020003;
        public static final int go=0x7f020004;
        public static final int home=0x7f020005;
        public static final int image_bg=0x7f020006;
        public static final int item=0x7f020007;
        public static final int item_hover=0x7f020008;
        public static final int list_selector=0x7f020009;
        public static final int logo=0x7f02000a;
        public static final int meb=0x7f02000b;
        public static final int power=0x7f02000c;
    }
    public static final class id {
        public static final int arrow=0x7f07000e;
        public static final int btnBack=0x7f070000;
        public static final int date=0x7f07000c;
        public static final int itemCheck=0x7f070005;
        public static final int itemCity=0x7f070003;
        public static final int itemTown=0x7f070004;
        public static final int list_image=0x7f07000a;
        public static final int lstNews=0x7f070008;
        public static final int thumbnail=0x7f070009;
        public static final int title=0x7f07000d;
        public static final int town=0x7f07000b;
        public static final int txtSearch=0x7f070002;
        public static final int txtTown=0x7f070006;
        public static final int webAbout=0x7f070001;
        public static final int webNews=0x7f070007;
    }
    public static final class layout {
        public static final int about=0x7f030000;
        public static final int center=0x7f030001;
        public static final int center_row=0x7f030002;
        public static final int detail=0x7f030003;
        public static final int main=0x7f030004;
        public static final int main_row=0x7f030005;
    }
    public static final class raw {
        public static final int can=0x7f040000;
    }
    public static final class string {
        public static final int ga_trackingId=0x7f050000;
        public static final int strAbout=0x7f050003;
        public static final int strAppName=0x7f050001;
        public static final int strSetCities=0x7f050002;
    }
}
