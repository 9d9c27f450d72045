package com.example.yueyou;

public final class R {
    private R() {
    }

    public static final class color {
        private color() {
        }

        public static final int daa_black = 0x7f010000;
        public static final int daa_blue = 0x7f010001;
        public static final int daa_gray = 0x7f010002;
        public static final int daa_hint = 0x7f010003;
        public static final int daa_light_black = 0x7f010004;
        public static final int daa_line = 0x7f010005;
        public static final int daa_list_color = 0x7f010006;
        public static final int daa_orange = 0x7f010007;
        public static final int daa_tips_content = 0x7f010008;
        public static final int daa_tips_title = 0x7f010009;
        public static final int daa_white = 0x7f01000a;
    }

    public static final class dimen {
        private dimen() {
        }

        public static final int daa_font_big = 0x7f020000;
        public static final int daa_font_normal = 0x7f020001;
        public static final int daa_font_small = 0x7f020002;
        public static final int daa_font_smaller = 0x7f020003;
        public static final int daa_font_smallest = 0x7f020004;
        public static final int daa_input_height = 0x7f020005;
        public static final int daa_space_big = 0x7f020006;
        public static final int daa_space_bigger = 0x7f020007;
        public static final int daa_space_biggest = 0x7f020008;
        public static final int daa_space_normal = 0x7f020009;
        public static final int daa_space_small = 0x7f02000a;
        public static final int daa_title_height = 0x7f02000b;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int daa_real_name_idnumber = 0x7f030000;
        public static final int daa_real_name_name = 0x7f030001;
        public static final int icon = 0x7f030002;
        public static final int rh_button_cancel_selector = 0x7f030003;
        public static final int rh_button_selector = 0x7f030004;
        public static final int rh_close_selector = 0x7f030005;
        public static final int rh_dialog_bg = 0x7f030006;
        public static final int rh_pay_edit_bg = 0x7f030007;
        public static final int rh_progress_download = 0x7f030008;
        public static final int rh_round_close = 0x7f030009;
        public static final int rh_round_close_press = 0x7f03000a;
        public static final int rh_splash = 0x7f03000b;
        public static final int rh_webview_splash = 0x7f03000c;
        public static final int rh_yuan_icon = 0x7f03000d;
    }

    public static final class id {
        private id() {
        }

        public static final int daa_id_number_ed = 0x7f040000;
        public static final int daa_name_ed = 0x7f040001;
        public static final int daa_tips_content = 0x7f040002;
        public static final int daa_tips_negative = 0x7f040003;
        public static final int daa_tips_positive = 0x7f040004;
        public static final int daa_tips_remark = 0x7f040005;
        public static final int daa_tips_remark2 = 0x7f040006;
        public static final int daa_tips_title = 0x7f040007;
        public static final int rh_back = 0x7f040008;
        public static final int rh_close = 0x7f040009;
        public static final int rh_notice_ad_image = 0x7f04000a;
        public static final int rh_notice_button1 = 0x7f04000b;
        public static final int rh_notice_button2 = 0x7f04000c;
        public static final int rh_notice_content = 0x7f04000d;
        public static final int rh_notice_extra1 = 0x7f04000e;
        public static final int rh_notice_extra2 = 0x7f04000f;
        public static final int rh_notice_line1 = 0x7f040010;
        public static final int rh_notice_line2 = 0x7f040011;
        public static final int rh_notice_scrollview = 0x7f040012;
        public static final int rh_notice_title = 0x7f040013;
        public static final int rh_pay_dialog_amount_edit = 0x7f040014;
        public static final int rh_pay_dialog_cancel_btn = 0x7f040015;
        public static final int rh_pay_dialog_close = 0x7f040016;
        public static final int rh_pay_dialog_submit_btn = 0x7f040017;
        public static final int rh_progress = 0x7f040018;
        public static final int rh_refresh = 0x7f040019;
        public static final int rh_splash_img = 0x7f04001a;
        public static final int rh_splash_layout = 0x7f04001b;
        public static final int rh_title = 0x7f04001c;
        public static final int rh_webview = 0x7f04001d;
        public static final int rh_webview_splash = 0x7f04001e;
    }

    public static final class layout {
        private layout() {
        }

        public static final int daa_real_name_layout = 0x7f050000;
        public static final int daa_tips_layout = 0x7f050001;
        public static final int rh_pay_dialog_layout = 0x7f050002;
        public static final int rh_sdk_notice_layout = 0x7f050003;
        public static final int rh_splash_layout = 0x7f050004;
        public static final int rh_web_game_layout = 0x7f050005;
        public static final int rh_web_layout = 0x7f050006;
    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 0x7f060000;
        public static final int daa_commit_real_name = 0x7f060001;
        public static final int daa_id_number_input_hint = 0x7f060002;
        public static final int daa_name_input_hint = 0x7f060003;
        public static final int daa_real_name_title = 0x7f060004;
        public static final int daa_skip_real_name = 0x7f060005;
        public static final int daa_tips_comfirm = 0x7f060006;
        public static final int daa_tips_exit_game = 0x7f060007;
        public static final int daa_tips_goto_real_name = 0x7f060008;
        public static final int daa_tips_title = 0x7f060009;
    }

    public static final class style {
        private style() {
        }

        public static final int MyTranslucent = 0x7f070000;
        public static final int rh_activity = 0x7f070001;
        public static final int rh_webViewProgress = 0x7f070002;
    }

    public static final class xml {
        private xml() {
        }

        public static final int file_paths = 0x7f080001;
        public static final int network_config = 0x7f080002;
    }
}
