package com.welretia.ad.demo;

public final class R {
    public static final class attr {
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f040000;
        public static final int activity_vertical_margin=0x7f040001;
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f020000;
        public static final int spread_logo=0x7f020001;
    }
    public static final class id {
        public static final int action_settings=0x7f08000b;
        public static final int bt_banner=0x7f080002;
        public static final int bt_insert=0x7f080001;
        public static final int bt_share=0x7f080000;
        public static final int bt_video=0x7f080003;
        public static final int button1=0x7f080005;
        public static final int share_item_icon=0x7f080009;
        public static final int share_item_name=0x7f08000a;
        public static final int share_list=0x7f080008;
        public static final int show_banner=0x7f080004;
        public static final int show_insert=0x7f080007;
        public static final int textView1=0x7f080006;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
        public static final int activity_sure_banner=0x7f030001;
        public static final int activity_sure_banner1=0x7f030002;
        public static final int activity_sure_insert=0x7f030003;
        public static final int popup_share=0x7f030004;
        public static final int popup_share_item=0x7f030005;
    }
    public static final class menu {
        public static final int main=0x7f070000;
        public static final int supe__banner=0x7f070001;
        public static final int sure__banner=0x7f070002;
        public static final int sure__insert=0x7f070003;
        public static final int sure__spreadr=0x7f070004;
    }
    public static final class string {
        public static final int MainActivity=0x7f050009;
        public static final int action_settings=0x7f050004;
        public static final int app_name=0x7f050000;
        public static final int hello_world=0x7f050001;
        public static final int hello_world2=0x7f050002;
        public static final int hello_world3=0x7f050003;
        public static final int title_activity_supe__banner=0x7f050005;
        public static final int title_activity_sure__banner=0x7f050006;
        public static final int title_activity_sure__insert=0x7f050008;
        public static final int title_activity_sure__spreadr=0x7f050007;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f060000;
        public static final int AppTheme=0x7f060001;
    }
}
