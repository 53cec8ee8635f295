package com.pellavio.volbtntrackctrl;

public final class R {
    public static final class array {
        public static final int clicks_name = 2131165184;
        public static final int clicks_value = 2131165185;
        public static final int mdkeys_name = 2131165186;
        public static final int mdkeys_values = 2131165187;
        public static final int vibro_name = 2131165188;
        public static final int vibro_val = 2131165189;
        public static final int vollevels_name = 2131165190;
        public static final int vollevels_values = 2131165191;
    }

    public static final class attr {
        public static final int adSize = 2130771968;
        public static final int adSizes = 2130771969;
        public static final int adUnitId = 2130771970;
        public static final int buttonSize = 2130771974;
        public static final int circleCrop = 2130771973;
        public static final int colorScheme = 2130771975;
        public static final int disableDependentsState = 2130771989;
        public static final int imageAspectRatio = 2130771972;
        public static final int imageAspectRatioAdjust = 2130771971;
        public static final int scopeUris = 2130771976;
        public static final int summaryOff = 2130771986;
        public static final int summaryOn = 2130771985;
        public static final int switchMinWidth2 = 2130771983;
        public static final int switchPadding2 = 2130771984;
        public static final int switchPreferenceStyle = 2130771991;
        public static final int switchStyle = 2130771990;
        public static final int switchTextAppearance2 = 2130771982;
        public static final int switchTextOff = 2130771988;
        public static final int switchTextOn = 2130771987;
        public static final int textOff2 = 2130771980;
        public static final int textOn2 = 2130771979;
        public static final int thumb2 = 2130771977;
        public static final int thumbTextPadding2 = 2130771981;
        public static final int track2 = 2130771978;
    }

    public static final class color {
        public static final int common_google_signin_btn_text_dark = 2131296272;
        public static final int common_google_signin_btn_text_dark_default = 2131296256;
        public static final int common_google_signin_btn_text_dark_disabled = 2131296257;
        public static final int common_google_signin_btn_text_dark_focused = 2131296258;
        public static final int common_google_signin_btn_text_dark_pressed = 2131296259;
        public static final int common_google_signin_btn_text_light = 2131296273;
        public static final int common_google_signin_btn_text_light_default = 2131296260;
        public static final int common_google_signin_btn_text_light_disabled = 2131296261;
        public static final int common_google_signin_btn_text_light_focused = 2131296262;
        public static final int common_google_signin_btn_text_light_pressed = 2131296263;
        public static final int common_plus_signin_btn_text_dark = 2131296274;
        public static final int common_plus_signin_btn_text_dark_default = 2131296264;
        public static final int common_plus_signin_btn_text_dark_disabled = 2131296265;
        public static final int common_plus_signin_btn_text_dark_focused = 2131296266;
        public static final int common_plus_signin_btn_text_dark_pressed = 2131296267;
        public static final int common_plus_signin_btn_text_light = 2131296275;
        public static final int common_plus_signin_btn_text_light_default = 2131296268;
        public static final int common_plus_signin_btn_text_light_disabled = 2131296269;
        public static final int common_plus_signin_btn_text_light_focused = 2131296270;
        public static final int common_plus_signin_btn_text_light_pressed = 2131296271;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131099650;
        public static final int activity_vertical_margin = 2131099651;
        public static final int preference_icon_minWidth = 2131099649;
        public static final int preference_item_padding_inner = 2131099652;
        public static final int preference_item_padding_side = 2131099653;
        public static final int preference_widget_width = 2131099648;
    }

    public static final class drawable {
        public static final int common_full_open_on_phone = 2130837504;
        public static final int common_google_signin_btn_icon_dark = 2130837505;
        public static final int common_google_signin_btn_icon_dark_disabled = 2130837506;
        public static final int common_google_signin_btn_icon_dark_focused = 2130837507;
        public static final int common_google_signin_btn_icon_dark_normal = 2130837508;
        public static final int common_google_signin_btn_icon_dark_pressed = 2130837509;
        public static final int common_google_signin_btn_icon_light = 2130837510;
        public static final int common_google_signin_btn_icon_light_disabled = 2130837511;
        public static final int common_google_signin_btn_icon_light_focused = 2130837512;
        public static final int common_google_signin_btn_icon_light_normal = 2130837513;
        public static final int common_google_signin_btn_icon_light_pressed = 2130837514;
        public static final int common_google_signin_btn_text_dark = 2130837515;
        public static final int common_google_signin_btn_text_dark_disabled = 2130837516;
        public static final int common_google_signin_btn_text_dark_focused = 2130837517;
        public static final int common_google_signin_btn_text_dark_normal = 2130837518;
        public static final int common_google_signin_btn_text_dark_pressed = 2130837519;
        public static final int common_google_signin_btn_text_light = 2130837520;
        public static final int common_google_signin_btn_text_light_disabled = 2130837521;
        public static final int common_google_signin_btn_text_light_focused = 2130837522;
        public static final int common_google_signin_btn_text_light_normal = 2130837523;
        public static final int common_google_signin_btn_text_light_pressed = 2130837524;
        public static final int common_ic_googleplayservices = 2130837525;
        public static final int common_plus_signin_btn_icon_dark = 2130837526;
        public static final int common_plus_signin_btn_icon_dark_disabled = 2130837527;
        public static final int common_plus_signin_btn_icon_dark_focused = 2130837528;
        public static final int common_plus_signin_btn_icon_dark_normal = 2130837529;
        public static final int common_plus_signin_btn_icon_dark_pressed = 2130837530;
        public static final int common_plus_signin_btn_icon_light = 2130837531;
        public static final int common_plus_signin_btn_icon_light_disabled = 2130837532;
        public static final int common_plus_signin_btn_icon_light_focused = 2130837533;
        public static final int common_plus_signin_btn_icon_light_normal = 2130837534;
        public static final int common_plus_signin_btn_icon_light_pressed = 2130837535;
        public static final int common_plus_signin_btn_text_dark = 2130837536;
        public static final int common_plus_signin_btn_text_dark_disabled = 2130837537;
        public static final int common_plus_signin_btn_text_dark_focused = 2130837538;
        public static final int common_plus_signin_btn_text_dark_normal = 2130837539;
        public static final int common_plus_signin_btn_text_dark_pressed = 2130837540;
        public static final int common_plus_signin_btn_text_light = 2130837541;
        public static final int common_plus_signin_btn_text_light_disabled = 2130837542;
        public static final int common_plus_signin_btn_text_light_focused = 2130837543;
        public static final int common_plus_signin_btn_text_light_normal = 2130837544;
        public static final int common_plus_signin_btn_text_light_pressed = 2130837545;
        public static final int cool_background = 2130837546;
        public static final int ic_launcher = 2130837547;
        public static final int ic_menu_refresh = 2130837548;
        public static final int next = 2130837549;
        public static final int play = 2130837550;
        public static final int prev = 2130837551;
        public static final int switch_bg_disabled_holo_dark = 2130837552;
        public static final int switch_bg_disabled_holo_light = 2130837553;
        public static final int switch_bg_focused_holo_dark = 2130837554;
        public static final int switch_bg_focused_holo_light = 2130837555;
        public static final int switch_bg_holo_dark = 2130837556;
        public static final int switch_bg_holo_light = 2130837557;
        public static final int switch_inner_holo_dark = 2130837558;
        public static final int switch_inner_holo_light = 2130837559;
        public static final int switch_thumb_activated_holo_dark = 2130837560;
        public static final int switch_thumb_activated_holo_light = 2130837561;
        public static final int switch_thumb_disabled_holo_dark = 2130837562;
        public static final int switch_thumb_disabled_holo_light = 2130837563;
        public static final int switch_thumb_holo_dark = 2130837564;
        public static final int switch_thumb_holo_light = 2130837565;
        public static final int switch_thumb_pressed_holo_dark = 2130837566;
        public static final int switch_thumb_pressed_holo_light = 2130837567;
        public static final int switch_track_holo_dark = 2130837568;
        public static final int switch_track_holo_light = 2130837569;
        public static final int switch_track_mtrl_alpha = 2130837570;
        public static final int timepicker_down_btn = 2130837571;
        public static final int timepicker_down_disabled = 2130837572;
        public static final int timepicker_down_disabled_focused = 2130837573;
        public static final int timepicker_down_normal = 2130837574;
        public static final int timepicker_down_pressed = 2130837575;
        public static final int timepicker_down_selected = 2130837576;
        public static final int timepicker_input = 2130837577;
        public static final int timepicker_input_disabled = 2130837578;
        public static final int timepicker_input_normal = 2130837579;
        public static final int timepicker_input_pressed = 2130837580;
        public static final int timepicker_input_selected = 2130837581;
        public static final int timepicker_up_btn = 2130837582;
        public static final int timepicker_up_disabled = 2130837583;
        public static final int timepicker_up_disabled_focused = 2130837584;
        public static final int timepicker_up_normal = 2130837585;
        public static final int timepicker_up_pressed = 2130837586;
        public static final int timepicker_up_selected = 2130837587;
        public static final int widget_btn1off = 2130837588;
        public static final int widget_btn1on = 2130837589;
        public static final int widget_btn21 = 2130837590;
        public static final int widget_btn22 = 2130837591;
        public static final int widget_btn23 = 2130837592;
        public static final int widget_btn2off = 2130837593;
        public static final int widget_btn3 = 2130837594;
    }

    public static final class id {
        public static final int action_settings = 2131492889;
        public static final int adjust_height = 2131492864;
        public static final int adjust_width = 2131492865;
        public static final int auto = 2131492870;
        public static final int cancel = 2131492877;
        public static final int dark = 2131492871;
        public static final int decrement = 2131492880;
        public static final int icon_only = 2131492867;
        public static final int increment = 2131492878;
        public static final int light = 2131492872;
        public static final int none = 2131492866;
        public static final int ok = 2131492876;
        public static final int picker = 2131492875;
        public static final int pref_num_picker = 2131492881;
        public static final int smessage = 2131492873;
        public static final int standard = 2131492868;
        public static final int switchWidget = 2131492885;
        public static final int text = 2131492874;
        public static final int timepicker_input = 2131492879;
        public static final int wclicks = 2131492887;
        public static final int wide = 2131492869;
        public static final int wnext = 2131492884;
        public static final int wplay = 2131492883;
        public static final int wprev = 2131492882;
        public static final int wsettings = 2131492888;
        public static final int wswitch = 2131492886;
    }

    public static final class integer {
        public static final int google_play_services_version = 2131361792;
    }

    public static final class layout {
        public static final int activity_input_test = 2130903040;
        public static final int ad_layout = 2130903041;
        public static final int dialog_picker = 2130903042;
        public static final int legacy_dialog_picker = 2130903043;
        public static final int main = 2130903044;
        public static final int number_picker = 2130903045;
        public static final int number_picker_pref = 2130903046;
        public static final int play_widget = 2130903047;
        public static final int preference = 2130903048;
        public static final int preference_widget_switch = 2130903049;
        public static final int settings_widget = 2130903050;
    }

    public static final class menu {
        public static final int menu_input_test = 2131427328;
    }

    public static final class string {
        public static final int accept = 2131034112;
        public static final int action_settings = 2131034149;
        public static final int app_name = 2131034150;
        public static final int clicking = 2131034151;
        public static final int common_google_play_services_api_unavailable_text = 2131034113;
        public static final int common_google_play_services_enable_button = 2131034114;
        public static final int common_google_play_services_enable_text = 2131034115;
        public static final int common_google_play_services_enable_title = 2131034116;
        public static final int common_google_play_services_install_button = 2131034117;
        public static final int common_google_play_services_install_text_phone = 2131034118;
        public static final int common_google_play_services_install_text_tablet = 2131034119;
        public static final int common_google_play_services_install_title = 2131034120;
        public static final int common_google_play_services_invalid_account_text = 2131034121;
        public static final int common_google_play_services_invalid_account_title = 2131034122;
        public static final int common_google_play_services_network_error_text = 2131034123;
        public static final int common_google_play_services_network_error_title = 2131034124;
        public static final int common_google_play_services_notification_ticker = 2131034125;
        public static final int common_google_play_services_resolution_required_text = 2131034126;
        public static final int common_google_play_services_resolution_required_title = 2131034127;
        public static final int common_google_play_services_restricted_profile_text = 2131034128;
        public static final int common_google_play_services_restricted_profile_title = 2131034129;
        public static final int common_google_play_services_sign_in_failed_text = 2131034130;
        public static final int common_google_play_services_sign_in_failed_title = 2131034131;
        public static final int common_google_play_services_unknown_issue = 2131034132;
        public static final int common_google_play_services_unsupported_text = 2131034133;
        public static final int common_google_play_services_unsupported_title = 2131034134;
        public static final int common_google_play_services_update_button = 2131034135;
        public static final int common_google_play_services_update_text = 2131034136;
        public static final int common_google_play_services_update_title = 2131034137;
        public static final int common_google_play_services_updating_text = 2131034138;
        public static final int common_google_play_services_updating_title = 2131034139;
        public static final int common_google_play_services_wear_update_text = 2131034140;
        public static final int common_open_on_phone = 2131034141;
        public static final int common_signin_button_text = 2131034142;
        public static final int common_signin_button_text_long = 2131034143;
        public static final int compatmode = 2131034152;
        public static final int compatmode_s = 2131034153;
        public static final int create_calendar_message = 2131034144;
        public static final int create_calendar_title = 2131034145;
        public static final int decline = 2131034146;
        public static final int default_web_client_id = 2131034202;
        public static final int delay = 2131034154;
        public static final int delay_s = 2131034155;
        public static final int enable = 2131034156;
        public static final int event = 2131034157;
        public static final int event_s = 2131034158;
        public static final int exp = 2131034159;
        public static final int firebase_database_url = 2131034203;
        public static final int gcm_defaultSenderId = 2131034204;
        public static final int gm = 2131034160;
        public static final int gm_s = 2131034161;
        public static final int google_api_key = 2131034205;
        public static final int google_app_id = 2131034206;
        public static final int google_crash_reporting_api_key = 2131034207;
        public static final int google_storage_bucket = 2131034208;
        public static final int hello_world = 2131034162;
        public static final int help = 2131034163;
        public static final int jack_s = 2131034164;
        public static final int jack_t = 2131034165;
        public static final int key_voldown = 2131034166;
        public static final int key_volup = 2131034167;
        public static final int mailme = 2131034168;
        public static final int mdelay = 2131034169;
        public static final int mdelay_s = 2131034170;
        public static final int media_button = 2131034171;
        public static final int more = 2131034172;
        public static final int ms = 2131034173;
        public static final int news = 2131034174;
        public static final int notsuppoted = 2131034175;
        public static final int one_s = 2131034176;
        public static final int one_t = 2131034177;
        public static final int play_widget = 2131034178;
        public static final int player = 2131034179;
        public static final int player1 = 2131034180;
        public static final int player2 = 2131034181;
        public static final int player3 = 2131034182;
        public static final int root = 2131034183;
        public static final int root_err = 2131034184;
        public static final int root_s = 2131034185;
        public static final int scron = 2131034186;
        public static final int scron_s = 2131034187;
        public static final int settings_widget = 2131034188;
        public static final int std_player = 2131034189;
        public static final int stockcmd = 2131034190;
        public static final int store_picture_message = 2131034147;
        public static final int store_picture_title = 2131034148;
        public static final int summ = 2131034191;
        public static final int switch_off = 2131034192;
        public static final int switch_on = 2131034193;
        public static final int title = 2131034194;
        public static final int title_activity_input_test = 2131034195;
        public static final int vibro = 2131034196;
        public static final int vibro_s = 2131034197;
        public static final int volcorrect = 2131034198;
        public static final int volfix = 2131034199;
        public static final int volfix_s = 2131034200;
        public static final int wait = 2131034201;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131230724;
        public static final int AppTheme = 2131230725;
        public static final int Preference_SwitchPreference = 2131230726;
        public static final int Theme_IAPTheme = 2131230727;
        public static final int Theme_MyTheme = 2131230720;
        public static final int Theme_MyTheme_Black_NoTitleBar = 2131230721;
        public static final int Theme_MyTheme_Black_NoTitleBar_Fullscreen = 2131230722;
        public static final int Theme_MyTheme_Dialog = 2131230723;
        public static final int Widget_Holo_CompoundButton_Switch = 2131230728;
        public static final int Widget_Holo_Light_CompoundButton_Switch = 2131230729;
    }

    public static final class xml {
        public static final int play_widget_provider = 2130968576;
        public static final int pref_general = 2130968577;
        public static final int settings_widget_provider = 2130968578;
    }

    public static final class styleable {
        public static final int[] AdsAttrs;
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
        public static final int[] Android;
        public static final int Android_android_textColor = 3;
        public static final int Android_android_textColorHighlight = 4;
        public static final int Android_android_textColorHint = 5;
        public static final int Android_android_textColorLink = 6;
        public static final int Android_android_textSize = 0;
        public static final int Android_android_textStyle = 2;
        public static final int Android_android_typeface = 1;
        public static final int[] LoadingImageView;
        public static final int LoadingImageView_circleCrop = 2;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
        public static final int[] SignInButton;
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
        public static final int[] Switch;
        public static final int Switch_switchMinWidth2 = 6;
        public static final int Switch_switchPadding2 = 7;
        public static final int Switch_switchTextAppearance2 = 5;
        public static final int Switch_textOff2 = 3;
        public static final int Switch_textOn2 = 2;
        public static final int Switch_thumb2 = 0;
        public static final int Switch_thumbTextPadding2 = 4;
        public static final int Switch_track2 = 1;
        public static final int[] SwitchPreference;
        public static final int SwitchPreference_disableDependentsState = 4;
        public static final int SwitchPreference_summaryOff = 1;
        public static final int SwitchPreference_summaryOn = 0;
        public static final int SwitchPreference_switchTextOff = 3;
        public static final int SwitchPreference_switchTextOn = 2;
        public static final int[] Theme;
        public static final int Theme_switchPreferenceStyle = 1;
        public static final int Theme_switchStyle = 0;

        static {
            AdsAttrs = new int[]{R.attr.adSize, R.attr.adSizes, R.attr.adUnitId};
            Android = new int[]{16842901, 16842902, 16842903, 16842904, 16842905, 16842906, 16842907};
            LoadingImageView = new int[]{R.attr.imageAspectRatioAdjust, R.attr.imageAspectRatio, R.attr.circleCrop};
            SignInButton = new int[]{R.attr.buttonSize, R.attr.colorScheme, R.attr.scopeUris};
            Switch = new int[]{R.attr.thumb2, R.attr.track2, R.attr.textOn2, R.attr.textOff2, R.attr.thumbTextPadding2, R.attr.switchTextAppearance2, R.attr.switchMinWidth2, R.attr.switchPadding2};
            SwitchPreference = new int[]{R.attr.summaryOn, R.attr.summaryOff, R.attr.switchTextOn, R.attr.switchTextOff, R.attr.disableDependentsState};
            Theme = new int[]{R.attr.switchStyle, R.attr.switchPreferenceStyle};
        }
    }
}
