package com.mitano.ad;

public final class R {
    public R() {
    }

    public static final class raw {
        public static final int keep = 2131755008;

        private raw() {
        }
    }

    public static final class xml {
        public static final int anythink_bk_gdt_file_path = 2132017152;
        public static final int anythink_bk_tt_file_path = 2132017153;

        private xml() {
        }
    }

    public static final class styleable {
        public static final int[] IRecyclerView = new int[]{2130969179, 2130969180, 2130969437, 2130969438, 2130969439};
        public static final int IRecyclerView_loadMoreEnabled = 0;
        public static final int IRecyclerView_loadMoreFooterLayout = 1;
        public static final int IRecyclerView_refreshEnabled = 2;
        public static final int IRecyclerView_refreshFinalMoveOffset = 3;
        public static final int IRecyclerView_refreshHeaderLayout = 4;
        public static final int[] NewsLoadingView = new int[]{2130968877, 2130968878, 2130968958};
        public static final int NewsLoadingView_dot_color = 0;
        public static final int NewsLoadingView_dot_radius = 1;
        public static final int NewsLoadingView_flare_alpha = 2;
        public static final int[] RoundConstraintLayout = new int[]{2130969450};
        public static final int RoundConstraintLayout_round_corner = 0;
        public static final int[] RoundImageView = new int[]{2130969425, 2130969451, 2130969738};
        public static final int RoundImageView_radian = 0;
        public static final int RoundImageView_round_type = 1;
        public static final int RoundImageView_type = 2;
        public static final int[] SwipeBackLayout = new int[]{2130968896, 2130968897, 2130969477, 2130969478, 2130969479};
        public static final int SwipeBackLayout_edge_flag = 0;
        public static final int SwipeBackLayout_edge_size = 1;
        public static final int SwipeBackLayout_shadow_bottom = 2;
        public static final int SwipeBackLayout_shadow_left = 3;
        public static final int SwipeBackLayout_shadow_right = 4;

        private styleable() {
        }
    }

    public static final class style {
        public static final int SwipeBackLayout = 2131886390;
        public static final int ad_alert_dialog = 2131886800;
        public static final int helper_AppTheme80Transparent = 2131886810;
        public static final int helper_OnePixelNoAnimation = 2131886812;
        public static final int one_pixel = 2131886816;

        private style() {
        }
    }

    public static final class string {
        public static final int ad = 2131820573;
        public static final int ad_chakan_xiangqing = 2131820574;
        public static final int ad_fengli = 2131820575;
        public static final int ad_shidu = 2131820576;

        private string() {
        }
    }

    public static final class layout {
        public static final int activity_out_baidu_union = 2131492904;
        public static final int activity_out_charge_ad = 2131492905;
        public static final int activity_out_finish_ad = 2131492906;
        public static final int activity_out_lock_screen = 2131492907;
        public static final int activity_out_splash_ad = 2131492908;
        public static final int activity_random_base = 2131492909;
        public static final int activity_random_template_ad = 2131492910;
        public static final int dialog_loading = 2131492939;
        public static final int fragment_baidu_union = 2131492947;
        public static final int item_baidu_union_ad = 2131492952;
        public static final int layout_charge_screen_native_ad = 2131492961;
        public static final int layout_empty = 2131492962;
        public static final int layout_finish_ad = 2131492964;
        public static final int layout_lock_screen_native_ad = 2131492965;
        public static final int swipe_back_base = 2131493046;

        private layout() {
        }
    }

    public static final class id {
        public static final int all = 2131296345;
        public static final int bottom = 2131296400;
        public static final int bottom_left = 2131296402;
        public static final int bottom_right = 2131296404;
        public static final int charge_ad_view = 2131296443;
        public static final int charge_date_and_time = 2131296444;
        public static final int charge_iv_circle = 2131296445;
        public static final int charge_iv_light = 2131296446;
        public static final int charge_ll_percent = 2131296447;
        public static final int charge_native_ad_view = 2131296448;
        public static final int charge_pb_bottom_battery_progress = 2131296449;
        public static final int charge_rl_bottom_battery = 2131296450;
        public static final int charge_status_bar = 2131296451;
        public static final int charge_tv_bottom_battery_progress = 2131296452;
        public static final int charge_tv_calendar = 2131296453;
        public static final int charge_tv_date = 2131296454;
        public static final int charge_tv_mode = 2131296455;
        public static final int charge_tv_percent = 2131296456;
        public static final int charge_tv_remain = 2131296457;
        public static final int charge_tv_time = 2131296458;
        public static final int charge_tv_week = 2131296459;
        public static final int circle = 2131296469;
        public static final int guide_line1 = 2131296566;
        public static final int im_ad_weather_state_icon = 2131296581;
        public static final int im_video_play = 2131296607;
        public static final int image_ad_3 = 2131296610;
        public static final int image_ad_4 = 2131296611;
        public static final int imview_img_1 = 2131296624;
        public static final int imview_img_2 = 2131296625;
        public static final int imview_img_3 = 2131296626;
        public static final int imview_img_4 = 2131296627;
        public static final int iv_empty_view = 2131296644;
        public static final int left = 2131296659;
        public static final int ll_empty_view = 2131296669;
        public static final int lly_imas_div = 2131296671;
        public static final int lock_iv_arrow = 2131296681;
        public static final int lock_iv_arrow_native = 2131296682;
        public static final int lock_line = 2131296683;
        public static final int lock_ll_fragment_baidu = 2131296684;
        public static final int lock_ll_fragment_baidu_with_native_ad = 2131296685;
        public static final int lock_native_ad_view = 2131296686;
        public static final int lock_render_view = 2131296687;
        public static final int lock_rl_date_and_time = 2131296688;
        public static final int lock_rl_union_content = 2131296689;
        public static final int lock_rl_union_content_with_native_ad = 2131296690;
        public static final int lock_tv_date = 2131296691;
        public static final int lock_tv_time = 2131296692;
        public static final int native_ad_close = 2131296742;
        public static final int native_ad_content_image_area = 2131296743;
        public static final int native_ad_desc = 2131296744;
        public static final int native_ad_image = 2131296745;
        public static final int native_ad_install_btn = 2131296746;
        public static final int native_ad_title = 2131296747;
        public static final int native_ad_view = 2131296748;
        public static final int native_render_view = 2131296749;
        public static final int recyclerview_baidu = 2131296837;
        public static final int rel_ad_image = 2131296838;
        public static final int rel_big_image_div = 2131296839;
        public static final int rel_div_3 = 2131296840;
        public static final int right = 2131296854;
        public static final int round = 2131296863;
        public static final int smartrefreshlayout = 2131296906;
        public static final int splash_container = 2131296915;
        public static final int tab_layout = 2131296945;
        public static final int top = 2131296991;
        public static final int top_left = 2131296993;
        public static final int top_right = 2131296995;
        public static final int tv_ad_weather_wendu = 2131297011;
        public static final int tv_auther = 2131297014;
        public static final int tv_baidu_title = 2131297015;
        public static final int tv_empty_msg = 2131297029;
        public static final int tv_loading = 2131297046;
        public static final int tv_time = 2131297069;
        public static final int view_pager = 2131297102;

        private id() {
        }
    }

    public static final class drawable {
        public static final int activity_icon = 2131230805;
        public static final int ad_btn_background = 2131230806;
        public static final int ad_logo_baidu = 2131230807;
        public static final int app_ad_dialog_ff50 = 2131230808;
        public static final int background_f9fbff = 2131230811;
        public static final int background_ffffff = 2131230812;
        public static final int default_image = 2131230842;
        public static final int dialog_loading_background = 2131230849;
        public static final int empty = 2131230850;
        public static final int icon_border = 2131230951;
        public static final int icon_cap = 2131230953;
        public static final int icon_charge = 2131230954;
        public static final int icon_close_black = 2131230955;
        public static final int icon_close_white = 2131230956;
        public static final int icon_lightning = 2131230958;
        public static final int icon_srcoll = 2131230961;
        public static final int progress_recharge_color = 2131231091;
        public static final int recharge_bg_color = 2131231094;
        public static final int shadow_bottom = 2131231102;
        public static final int shadow_left = 2131231103;
        public static final int shadow_right = 2131231104;
        public static final int shape_round_white_18 = 2131231147;
        public static final int trans = 2131231158;
        public static final int video_play = 2131231182;
        public static final int weathe_background = 2131231192;
        public static final int weather_default = 2131231193;

        private drawable() {
        }
    }

    public static final class color {
        public static final int black = 2131099709;
        public static final int gromore_color_33 = 2131100027;
        public static final int gromore_color_99 = 2131100028;
        public static final int gromore_color_ffffff = 2131100029;
        public static final int purple_200 = 2131100175;
        public static final int purple_500 = 2131100176;
        public static final int purple_700 = 2131100178;
        public static final int teal_200 = 2131100198;
        public static final int translucent = 2131100225;
        public static final int white = 2131100263;

        private color() {
        }
    }

    public static final class attr {
        public static final int SwipeBackLayoutStyle = 2130968579;
        public static final int dot_color = 2130968877;
        public static final int dot_radius = 2130968878;
        public static final int edge_flag = 2130968896;
        public static final int edge_size = 2130968897;
        public static final int flare_alpha = 2130968958;
        public static final int loadMoreEnabled = 2130969179;
        public static final int loadMoreFooterLayout = 2130969180;
        public static final int radian = 2130969425;
        public static final int refreshEnabled = 2130969437;
        public static final int refreshFinalMoveOffset = 2130969438;
        public static final int refreshHeaderLayout = 2130969439;
        public static final int round_corner = 2130969450;
        public static final int round_type = 2130969451;
        public static final int shadow_bottom = 2130969477;
        public static final int shadow_left = 2130969478;
        public static final int shadow_right = 2130969479;
        public static final int type = 2130969738;

        private attr() {
        }
    }

    public static final class anim {
        public static final int base_slide_remain = 2130771996;
        public static final int base_slide_right_in = 2130771997;
        public static final int base_slide_right_out = 2130771998;
        public static final int lock_srcoll_arrow = 2130772021;

        private anim() {
        }
    }
}
