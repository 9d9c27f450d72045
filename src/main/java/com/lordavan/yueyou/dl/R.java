package com.lordavan.yueyou.dl;

public final class R {

    public static final class xml {
        public static final int config = 2131230720;
        public static final int dcn_fileprovider_paths = 2131230723;
        public static final int file_paths = 2131230721;
        public static final int network_config = 2131230722;
        public static final int network_security_config = 2131230724;
    }

    public static final class style {
        public static final int MyTranslucent = 2131165184;
        public static final int dcn_dialogWindowAnim = 2131165190;
        public static final int dcn_dialog_activity = 2131165187;
        public static final int dcn_float_activity = 2131165189;
        public static final int dcn_full_screen_activity = 2131165188;
        public static final int rh_activity = 2131165185;
        public static final int rh_webViewProgress = 2131165186;
    }

    public static final class string {
        public static final int app_name = 2131099648;
        public static final int daa_commit_real_name = 2131099649;
        public static final int daa_id_number_input_hint = 2131099650;
        public static final int daa_name_input_hint = 2131099651;
        public static final int daa_real_name_title = 2131099652;
        public static final int daa_skip_real_name = 2131099653;
        public static final int daa_tips_comfirm = 2131099654;
        public static final int daa_tips_exit_game = 2131099655;
        public static final int daa_tips_goto_real_name = 2131099656;
        public static final int daa_tips_title = 2131099657;
        public static final int dcn_frame_version_name = 2131099659;
        public static final int dcn_full_version = 2131099661;
        public static final int dcn_init_msg = 2131099660;
        public static final int dcn_update_plugin_failed = 2131099662;
        public static final int dcn_update_plugin_finish = 2131099666;
        public static final int dcn_update_plugin_md5_failed = 2131099663;
        public static final int dcn_update_plugin_progress = 2131099665;
        public static final int dcn_update_plugin_sign_failed = 2131099664;
        public static final int dcn_version_name = 2131099658;
    }

    public static final class layout {
        public static final int daa_real_name_layout = 2131034112;
        public static final int daa_tips_layout = 2131034113;
        public static final int dcn_sdk_splash = 2131034119;
        public static final int rh_pay_dialog_layout = 2131034114;
        public static final int rh_sdk_notice_layout = 2131034115;
        public static final int rh_splash_layout = 2131034116;
        public static final int rh_web_game_layout = 2131034117;
        public static final int rh_web_layout = 2131034118;
    }

    public static final class anim {
        public static final int dcn_left_in = 2131361792;
        public static final int dcn_left_out = 2131361793;
    }

    public static final class id {
        public static final int daa_id_number_ed = 2130968576;
        public static final int daa_name_ed = 2130968577;
        public static final int daa_tips_content = 2130968578;
        public static final int daa_tips_negative = 2130968579;
        public static final int daa_tips_positive = 2130968580;
        public static final int daa_tips_remark = 2130968581;
        public static final int daa_tips_remark2 = 2130968582;
        public static final int daa_tips_title = 2130968583;
        public static final int dcn_init_img = 2130968607;
        public static final int dcn_init_msg = 2130968610;
        public static final int dcn_splash_img_frame = 2130968609;
        public static final int dcn_splash_linear = 2130968608;
        public static final int dcn_version_tv = 2130968611;
        public static final int rh_back = 2130968584;
        public static final int rh_close = 2130968585;
        public static final int rh_notice_ad_image = 2130968586;
        public static final int rh_notice_button1 = 2130968587;
        public static final int rh_notice_button2 = 2130968588;
        public static final int rh_notice_content = 2130968589;
        public static final int rh_notice_extra1 = 2130968590;
        public static final int rh_notice_extra2 = 2130968591;
        public static final int rh_notice_line1 = 2130968592;
        public static final int rh_notice_line2 = 2130968593;
        public static final int rh_notice_scrollview = 2130968594;
        public static final int rh_notice_title = 2130968595;
        public static final int rh_pay_dialog_amount_edit = 2130968596;
        public static final int rh_pay_dialog_cancel_btn = 2130968597;
        public static final int rh_pay_dialog_close = 2130968598;
        public static final int rh_pay_dialog_submit_btn = 2130968599;
        public static final int rh_progress = 2130968600;
        public static final int rh_refresh = 2130968601;
        public static final int rh_splash_img = 2130968602;
        public static final int rh_splash_layout = 2130968603;
        public static final int rh_title = 2130968604;
        public static final int rh_webview = 2130968605;
        public static final int rh_webview_splash = 2130968606;
    }

    public static final class drawable {
        public static final int daa_real_name_idnumber = 2130903040;
        public static final int daa_real_name_name = 2130903041;
        public static final int dcn_animation_splash = 2130903054;
        public static final int dcn_sdk_loading01 = 2130903055;
        public static final int dcn_sdk_loading02 = 2130903056;
        public static final int dcn_sdk_loading03 = 2130903057;
        public static final int dcn_sdk_loading04 = 2130903058;
        public static final int dcn_sdk_loading05 = 2130903059;
        public static final int dcn_sdk_splash = 2130903060;
        public static final int icon = 2130903042;
        public static final int rh_button_cancel_selector = 2130903043;
        public static final int rh_button_selector = 2130903044;
        public static final int rh_close_selector = 2130903045;
        public static final int rh_dialog_bg = 2130903046;
        public static final int rh_pay_edit_bg = 2130903047;
        public static final int rh_progress_download = 2130903048;
        public static final int rh_round_close = 2130903049;
        public static final int rh_round_close_press = 2130903050;
        public static final int rh_splash = 2130903051;
        public static final int rh_webview_splash = 2130903052;
        public static final int rh_yuan_icon = 2130903053;
    }

    public static final class dimen {
        public static final int daa_font_big = 2130837504;
        public static final int daa_font_normal = 2130837505;
        public static final int daa_font_small = 2130837506;
        public static final int daa_font_smaller = 2130837507;
        public static final int daa_font_smallest = 2130837508;
        public static final int daa_input_height = 2130837509;
        public static final int daa_space_big = 2130837510;
        public static final int daa_space_bigger = 2130837511;
        public static final int daa_space_biggest = 2130837512;
        public static final int daa_space_normal = 2130837513;
        public static final int daa_space_small = 2130837514;
        public static final int daa_title_height = 2130837515;
    }

    public static final class color {
        public static final int daa_black = 2130771968;
        public static final int daa_blue = 2130771969;
        public static final int daa_gray = 2130771970;
        public static final int daa_hint = 2130771971;
        public static final int daa_light_black = 2130771972;
        public static final int daa_line = 2130771973;
        public static final int daa_list_color = 2130771974;
        public static final int daa_orange = 2130771975;
        public static final int daa_tips_content = 2130771976;
        public static final int daa_tips_title = 2130771977;
        public static final int daa_white = 2130771978;
    }

    public static final class attr {
    }
}
