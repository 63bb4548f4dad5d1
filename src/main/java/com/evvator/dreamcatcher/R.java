package com.evvator.dreamcatcher;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int bg=0x7f020000;
        public static final int book=0x7f020001;
        public static final int header_line=0x7f020002;
        public static final int icon=0x7f020003;
        public static final int lang_btn=0x7f020004;
        public static final int lang_btn_bg=0x7f020005;
        public static final int lang_btn_bg_active=0x7f020006;
        public static final int list_item_bg=0x7f020007;
        public static final int list_item_header_bg=0x7f020008;
        public static final int menu_exit=0x7f020009;
        public static final int search_btn=0x7f02000a;
        public static final int search_submit_btn_bg=0x7f02000b;
        public static final int search_submit_btn_bg_active=0x7f02000c;
        public static final int search_text_bg=0x7f02000d;
        public static final int star=0x7f02000e;
        public static final int star_active=0x7f02000f;
    }
    public static final class id {
        public static final int about_version=0x7f060001;
        public static final int ads_dialog=0x7f060002;
        public static final int ads_dialog_banner=0x7f060004;
        public static final int ads_dialog_cancel_btn=0x7f060005;
        public static final int ads_dialog_text=0x7f060003;
        public static final int history_ads=0x7f060009;
        public static final int history_header=0x7f060006;
        public static final int history_header_tv=0x7f060007;
        public static final int history_lv=0x7f060008;
        public static final int home_history_btn=0x7f06000e;
        public static final int home_lang_btn_de=0x7f06000a;
        public static final int home_lang_btn_en=0x7f06000c;
        public static final int home_lang_btn_ru=0x7f06000b;
        public static final int home_search_btn=0x7f06000d;
        public static final int list_item_header=0x7f06000f;
        public static final int list_item_star=0x7f060010;
        public static final int list_item_text=0x7f060011;
        public static final int search_ads=0x7f060016;
        public static final int search_header=0x7f060012;
        public static final int search_lv=0x7f060015;
        public static final int search_submit_btn=0x7f060014;
        public static final int search_text_tv=0x7f060013;
        public static final int users_header=0x7f060000;
    }
    public static final class layout {
        public static final int about=0x7f030000;
        public static final int ads_dialog=0x7f030001;
        public static final int history=0x7f030002;
        public static final int home=0x7f030003;
        public static final int list_item=0x7f030004;
        public static final int search=0x7f030005;
    }
    public static final class string {
        public static final int about_developer=0x7f04000b;
        public static final int about_support=0x7f04000c;
        public static final int about_version=0x7f04000a;
        public static final int ads_dialog_button=0x7f04000e;
        public static final int ads_dialog_text=0x7f04000d;
        public static final int app_name=0x7f040000;
        public static final int history_dream_added=0x7f040007;
        public static final int history_dream_removed=0x7f040008;
        public static final int history_empty=0x7f040010;
        public static final int history_header=0x7f040006;
        public static final int home_about_menu=0x7f040001;
        public static final int home_exit_menu=0x7f040002;
        public static final int loading=0x7f040009;
        public static final int no_internet_connection=0x7f040011;
        public static final int search_failed=0x7f04000f;
        public static final int search_header=0x7f040003;
        public static final int search_hint=0x7f040004;
        public static final int searching=0x7f040005;
    }
    public static final class style {
        public static final int AppTheme=0x7f050003;
        public static final int HeaderLine=0x7f050002;
        public static final int HeaderTv=0x7f050001;
        public static final int LangBtn=0x7f050000;
    }
}
