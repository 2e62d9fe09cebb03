package com.library.dlna;

@SuppressWarnings("all")
public final class R {
    private R() {
    }

    public static final class id {
        private id() {
        }

        public static final int vk_audio_mode=0x7f08028a;
        public static final int vk_back=0x7f08028b;
        public static final int vk_back_space=0x7f08028c;
        public static final int vk_digit0=0x7f08028d;
        public static final int vk_digit1=0x7f08028e;
        public static final int vk_digit2=0x7f08028f;
        public static final int vk_digit3=0x7f080290;
        public static final int vk_digit4=0x7f080291;
        public static final int vk_digit5=0x7f080292;
        public static final int vk_digit6=0x7f080293;
        public static final int vk_digit7=0x7f080294;
        public static final int vk_digit8=0x7f080295;
        public static final int vk_digit9=0x7f080296;
        public static final int vk_epg=0x7f080297;
        public static final int vk_fav=0x7f080298;
        public static final int vk_hd=0x7f080299;
        public static final int vk_homepage=0x7f08029a;
        public static final int vk_info=0x7f08029b;
        public static final int vk_mute=0x7f08029c;
        public static final int vk_output=0x7f08029d;
        public static final int vk_radio=0x7f08029e;
        public static final int vk_search=0x7f08029f;
        public static final int vk_stock=0x7f0802a0;
        public static final int vk_timeshift=0x7f0802a1;
        public static final int vk_vod=0x7f0802a2;

        public static final int gesture_reture=0x7f0800b4;
        public static final int gesture_firstpage=0x7f0800af;
        public static final int gesture_spread=0x7f0800b5;
        public static final int gone_edit=0x7f0800bc;
        public static final int gesture_tips_down=0x7f0800b8;
        public static final int gesture_autocomplete_channel=0x7f0800ac;
        public static final int gesture_channel=0x7f0800ad;
        public static final int gesture_help=0x7f0800b0;
        public static final int gesture_help_navi=0x7f0800b1;
        public static final int gesture_image_channel=0x7f0800b2;
        public static final int linearLayout=0x7f08010e;
        public static final int mult_game_left_move = 0x7f080139;
        public static final int mult_setting_shock = 0x7f080142;
        public static final int mult_setting_disconnect = 0x7f080141;
        public static final int mult_setting_sound = 0x7f080143;
        public static final int mult_key_top_navi = 0x7f08013a;
        public static final int relativeLayout = 0x7f080181;
        public static final int seeker_progress_container = 0x7f0801a9;
        public static final int seeker_progress_cancel = 0x7f0801a7;
        public static final int seeker_progress = 0x7f0801a6;
        public static final int gesture_spread_container=0x7f0800b6;
        public static final int gesture_exit=0x7f0800ae;
        public static final int progress_rela_one=0x7f08016c;
        public static final int iv_search_icon=0x7f0800e8;
        public static final int rl_search=0x7f08018a;
        public static final int text1 = 0x7f0801db;
        public static final int gesture_tips_dir=0x7f0800b7;
        public static final int progress_container=0x7f08016a;
        public static final int progress_time_right = 0x7f080170;
        public static final int progress_time_left = 0x7f08016e;
        public static final int seeker_progress_time = 0x7f0801ab;
        public static final int gesture_open=0x7f0800b3;
        public static final int volume_cancel = 0x7f0802a7;
        public static final int volume_container = 0x7f0802a8;
        public static final int seeker_volume = 0x7f0801ac;
        public static final int seeker_progress_pop = 0x7f0801aa;
        public static final int seeker_progress_cancel_container_pop = 0x7f0801a8;
        public static final int progress_time_move = 0x7f08016f;
        public static final int mult_actionbar = 0x7f080133;
        public static final int mult_actionbar_left = 0x7f080134;
        public static final int mult_actionbar_right = 0x7f080135;
        public static final int mult_actionbar_title = 0x7f080136;
        public static final int mult_actionbar_title_iden=0x7f080137;
        public static final int mul_game_a = 0x7f08012f;
        public static final int mul_game_b = 0x7f080130;
        public static final int mul_game_enter = 0x7f080131;
        public static final int mul_game_exit = 0x7f080132;
        public static final int mult_game_left_bg = 0x7f080138;
        public static final int mult_key_top_navi_fun = 0x7f08013b;
        public static final int mult_key_top_navi_game = 0x7f08013c;
        public static final int mult_key_top_navi_gesture = 0x7f08013d;
        public static final int mult_key_top_navi_number = 0x7f08013e;
        public static final int mult_key_viewpager = 0x7f08013f;
        public static final int mult_setting_close_box = 0x7f080140;
    }

    public static final class string {
        private string() {
        }
        public static final int key_number=0x7f0d005f;
        public static final int key_fun=0x7f0d005c;

        public static final int gesture_spread=0x7f0d003b;
        public static final int gesture_no_channel=0x7f0d003a;
        public static final int key_game=0x7f0d005d;
        public static final int key_gesture=0x7f0d005e;
        public static final int gesture_help=0x7f0d0038;
        public static final int gesture_homepage=0x7f0d0039;

        public static final int mult_stock = 0x7f0d0078;
        public static final int mult_timeshift = 0x7f0d0079;
        public static final int mult_close_box = 0x7f0d006c;
        public static final int mult_close_box_tips = 0x7f0d006d;
        public static final int mult_disconnect = 0x7f0d006f;
        public static final int mult_hd = 0x7f0d0070;
        public static final int mult_vod = 0x7f0d007c;
        public static final int mult_mute = 0x7f0d0073;
        public static final int mult_tips_shock = 0x7f0d007a;
        public static final int mult_tips_sound = 0x7f0d007b;
        public static final int mult_output = 0x7f0d0074;
        public static final int mult_homepage = 0x7f0d0071;
        public static final int mult_xuantai = 0x7f0d007d;
        public static final int mult_info = 0x7f0d0072;
        public static final int mult_radio = 0x7f0d0075;
        public static final int mult_radio_mode = 0x7f0d0076;
        public static final int mult_scaning = 0x7f0d0077;

        public static final int setting_title=0x7f0d0094;
        public static final int setting_message=0x7f0d0091;
        public static final int setting_message_close_device=0x7f0d0092;
        public static final int setting_cancel=0x7f0d0090;
        public static final int setting_sure=0x7f0d0093;
        public static final int gesture_exit=0x7f0d0037;
        public static final int gesture_back=0x7f0d0036;
        public static final int multi_ok=0x7f0d007f;
        public static final int mult_devicelist=0x7f0d006e;
        public static final int multi_device_disconnect=0x7f0d007e;
    }

    public static final class anim {
        private anim() {
        }

        public static final int pop_anim_style_volume_exit = 2130772004;
        public static final int pop_anim_style_progress_exit = 2130772002;
        public static final int pop_anim_style_progress_enter = 2130772001;
        public static final int pop_anim_style_discovery_exit = 2130772000;
        public static final int pop_anim_style_volume_enter = 2130772003;
        public static final int pop_anim_style_discovery_enter = 2130771999;

    }

    public static final class layout {
        private layout() {
        }

        public static final int activity_multiscreen_keyfun = 2131361821;
        public static final int activity_multiscreen_keyborad = 2131361820;
        public static final int activity_multiscreen_keygesture = 2131361823;
        public static final int activity_multiscreen_keynumber = 2131361824;
        public static final int activity_multiscreen_keygame = 2131361822;
        public static final int activity_multiscreen_setting = 2131361825;

        public static final int mult_common_actionbar = 2131361976;
        public static final int mult_view_progress_pop = 2131361978;
        public static final int mult_view_volume_pop = 2131361979;
        public static final int mult_key_top_popup = 2131361977;
        public static final int item_device=2131361876;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int gesture_xbg_down=2131165383;
        public static final int gesture_xbg_left=2131165384;
        public static final int gesture_xbg_right=2131165385;
        public static final int gesture_xbg_up=2131165386;
        public static final int gesture_xbg_dot=2131165382;

        public static final int gesture_home=2131165375;
        public static final int mult_open1=2131165419;
        public static final int mult_retract1=2131165421;
        public static final int mult_open=2131165418;
        public static final int mult_retract=2131165420;
        public static final int gesture_sign_out = 2131165381;
        public static final int gesture_back = 2131165368;
        public static final int gesture_help = 2131165373;
        public static final int gesture_help_navip = 2131165374;

        public static final int gesture_bg=2131165369;
        public static final int gesture_bg_b=2131165370;
        public static final int gesture_seeker_bg=2131165380;
        public static final int gesture_dot1=2131165371;
        public static final int gesture_dot2=2131165372;
        public static final int gesture_progress_bg1=2131165376;
        public static final int gesture_progress_bg2=2131165377;
        public static final int gesture_progress_on1=2131165378;
        public static final int gesture_progress_on2=2131165379;

        public static final int multi_screen_icon = 2131165429;
        public static final int gestrue_volume = 2131165367;
        public static final int mult_circle_bg = 2131165398;
        public static final int mult_bg_c = 2131165397;
        public static final int shape_rectangle_chanal_bg = 2131165453;
        public static final int icon_search = 2131165390;
        public static final int volume_add = 2131165474;
        public static final int volume_reduce = 2131165475;
        public static final int mult_key_pop_fun = 2131165414;
        public static final int mult_key_pop_game = 2131165415;
        public static final int mult_key_pop_gesture = 2131165416;
        public static final int mult_key_pop_number = 2131165417;
        public static final int mult_close = 2131165399;
        public static final int progress_btn_select1 = 2131165444;
        public static final int progress_btn_select2 = 2131165445;
        public static final int mult_game_move = 2131165410;
        public static final int mult_game_enter = 2131165406;
        public static final int mult_game_exit = 2131165407;
        public static final int mult_game_hudong = 2131165408;
        public static final int mult_game_default = 2131165404;
        public static final int mult_game_down = 2131165405;
        public static final int mult_game_left = 2131165409;
        public static final int mult_game_right = 2131165411;
        public static final int mult_game_up = 2131165412;
        public static final int mult_setting = 2131165426;
        public static final int mult_setting_off = 2131165427;
        public static final int mult_setting_on = 2131165428;
        public static final int mul_pop_bg = 2131165395;
        public static final int mul_green_circle = 2131165394;
        public static final int mul_yellow_circle = 2131165396;
        public static final int mult_fun_circle_bg = 2131165400;
        public static final int mult_game_a_bg = 2131165402;
        public static final int mult_game_a = 2131165401;
        public static final int mult_game_b = 2131165403;
        public static final int mult_gesture_channl_bg = 2131165413;
        public static final int mult_scan_search = 2131165423;
        public static final int mult_scan_logo = 2131165422;
        public static final int mult_seeker1 = 2131165424;
        public static final int mult_seeker2 = 2131165425;
        public static final int progress_tips = 2131165446;
    }

    public static final class color {
        private color() {
        }

        public static final int holo_blue_dark = 2131034203;
        public static final int holo_green_dark = 2131034204;
        public static final int holo_red_light = 2131034205;
        public static final int holo_white_dark = 2131034206;
        public static final int holo_yellow_light = 2131034207;
        public static final int list_selector_gray_light = 2131034210;
        public static final int mult_actionbar = 2131034229;
        public static final int mult_bg = 2131034230;
        public static final int mult_circle_d_bg = 2131034231;
        public static final int mult_t = 2131034232;
        public static final int rating_orange = 2131034254;
    }

    public static final class dimen {
        private dimen() {
        }
        public static final int mult_button=2131099795;
        public static final int mult_circle_height=2131099796;
        public static final int mult_circle_width=2131099801;
        public static final int mult_circle_margin=2131099797;
        public static final int mult_circle_textsize_fun=2131099798;
        public static final int mult_circle_textsize_fun_jmb=2131099799;
        public static final int mult_circle_textsize_number=2131099800;
        public static final int view_progress_volume_padding=2131099843;
        public static final int progress_volume_top = 2131099820;
        public static final int txt_size_2 = 2131099838;
        public static final int txt_size_3 = 2131099839;
        public static final int txt_size_4 = 2131099840;
    }

    public static final class raw {
        private raw() {
        }

        public static final int lock = 2131492865;
    }

    public static final class style {
        private style() {
        }

        public static final int pop_anim_style_discovery = 2131624364;
        public static final int pop_anim_style_progress = 2131624365;
        public static final int pop_anim_style_volume = 2131624366;
        public static final int txt_normal = 2131624369;

        public static final int divider_light = 2131624352;
        public static final int divider_dark = 2131624351;
    }
}
