package com.gardeBex;

/* loaded from: classes.dex */
public final class R {

    /* loaded from: classes.dex */
    public static final class anim {
        public static final int fade_in = 2130968577;
        public static final int in_from_left = 2130968578;
        public static final int in_from_right = 2130968579;
        public static final int loading = 2130968580;
        public static final int out_to_left = 2130968582;
        public static final int out_to_right = 2130968583;
        public static final int public_loading_anim = 2130968584;
        public static final int push_left_in = 2130968585;
        public static final int push_left_out = 2130968586;
        public static final int push_right_in = 2130968587;
        public static final int push_right_out = 2130968588;
        public static final int slide_down = 2130968589;
        public static final int slide_in_from_bottom = 2130968590;
        public static final int slide_in_from_top = 2130968591;
        public static final int slide_out_to_bottom = 2130968592;
        public static final int slide_out_to_top = 2130968593;
        public static final int slide_up = 2130968594;
    }

    /* loaded from: classes.dex */
    public static final class color {
        public static final int Gray_04 = 2131099666;
        public static final int activity_bg_blue = 2131099656;
        public static final int activity_other_while = 2131099657;
        public static final int bottom_item_line_color = 2131099667;
        public static final int bule_deep = 2131099662;
        public static final int bule_light = 2131099663;
        public static final int edittext_bule = 2131099653;
        public static final int edittext_stroke_color_bule = 2131099649;
        public static final int edittext_stroke_color_red = 2131099650;
        public static final int public_title_bg = 2131099670;
        public static final int red = 2131099664;
        public static final int setting_bg_grey = 2131099655;
        public static final int setting_stroke = 2131099652;
        public static final int signature_grey = 2131099654;
        public static final int sys_background = 2131099648;
        public static final int textview_color_bule = 2131099651;
        public static final int title_button_color_gray = 2131099669;
        public static final int title_color_white = 2131099668;
        public static final int white = 2131099665;
        public static final int yearfee_line_color = 2131099661;
        public static final int yearfee_textcarinfo_color = 2131099660;
        public static final int yearfeetip_text_color = 2131099659;
        public static final int yearfeetip_textbg_color = 2131099658;
    }

    /* loaded from: classes.dex */
    public static final class dimen {
        public static final int activity_horizontal_margin = 2131165184;
        public static final int activity_vertical_margin = 2131165185;
        public static final int line_height = 2131165187;
        public static final int normal_height = 2131165188;
        public static final int normal_space = 2131165186;
        public static final int normal_space10 = 2131165194;
        public static final int normal_space13 = 2131165195;
        public static final int normal_space16 = 2131165196;
        public static final int normal_space20 = 2131165197;
        public static final int normal_space26 = 2131165198;
        public static final int normal_space3 = 2131165189;
        public static final int normal_space30 = 2131165199;
        public static final int normal_space40 = 2131165200;
        public static final int normal_space5 = 2131165190;
        public static final int normal_space7 = 2131165191;
        public static final int normal_space8 = 2131165192;
        public static final int normal_space9 = 2131165193;
    }

    /* loaded from: classes.dex */
    public static final class drawable {
        public static final int arrow_right = 2130837514;
        public static final int bb_check = 2130837516;
        public static final int bb_check_image = 2130837517;
        public static final int bb_i = 2130837520;
        public static final int bb_order_manage_arrow = 2130837544;
        public static final int bb_order_manage_arrow_up = 2130837545;
        public static final int bb_order_manage_bg = 2130837546;
        public static final int bb_order_manage_bg_ondrop = 2130837547;
        public static final int bb_order_manage_up = 2130837550;
        public static final int bb_uncheck = 2130837561;
        public static final int bb_yello_btn = 2130837565;
        public static final int bg_common_tips = 2130837575;
        public static final int bg_common_tips_02 = 2130837576;
        public static final int bg_title_pub = 2130837583;
        public static final int bg_title_vb2 = 2130837585;
        public static final int bottom_shape = 2130837590;
        public static final int btn_common = 2130837595;
        public static final int btn_common_enabled = 2130837596;
        public static final int btn_common_f = 2130837597;
        public static final int editborder_dialogstyle = 2130837631;
        public static final int editborder_style = 2130837632;
        public static final int icon_alert = 2130837648;
        public static final int icon_ok_noraml = 2130837668;
        public static final int icon_ok_selected = 2130837669;
        public static final int icon_right = 2130837673;
        public static final int icon_search_normal = 2130837676;
        public static final int icon_search_selected = 2130837677;
        public static final int icon_splash = 2130837679;
        public static final int layoutbg = 2130837697;
        public static final int line_common = 2130837698;
        public static final int loading_01 = 2130837701;
        public static final int loading_02 = 2130837702;
        public static final int loading_03 = 2130837703;
        public static final int loading_04 = 2130837704;
        public static final int loading_05 = 2130837705;
        public static final int loading_06 = 2130837706;
        public static final int loading_07 = 2130837707;
        public static final int newspaper_scan = 2130837756;
        public static final int night_loading_1 = 2130837760;
        public static final int night_loading_10 = 2130837761;
        public static final int night_loading_11 = 2130837762;
        public static final int night_loading_12 = 2130837763;
        public static final int night_loading_2 = 2130837764;
        public static final int night_loading_3 = 2130837765;
        public static final int night_loading_4 = 2130837766;
        public static final int night_loading_5 = 2130837767;
        public static final int night_loading_6 = 2130837768;
        public static final int night_loading_7 = 2130837769;
        public static final int night_loading_8 = 2130837770;
        public static final int night_loading_9 = 2130837771;
        public static final int ok_btn = 2130837773;
        public static final int public_bg = 2130837786;
        public static final int public_bg_1 = 2130837787;
        public static final int public_blue_btn = 2130837788;
        public static final int public_blue_right_arrow = 2130837789;
        public static final int public_bottom_bg = 2130837790;
        public static final int public_btn_back = 2130837791;
        public static final int public_btn_back_back = 2130837792;
        public static final int public_btn_back_down = 2130837793;
        public static final int public_btn_right = 2130837794;
        public static final int public_btn_right_ondrop = 2130837795;
        public static final int public_commit_btn = 2130837796;
        public static final int public_grey_right_arrow = 2130837797;
        public static final int public_logo = 2130837798;
        public static final int public_title_bg = 2130837799;
        public static final int recharge_next_normal = 2130837816;
        public static final int recharge_next_selected = 2130837817;
        public static final int rgs_shape = 2130837830;
        public static final int scan_post_code = 2130837834;
        public static final int search_btn = 2130837835;
        public static final int select_bb_order_manage_bg = 2130837838;
        public static final int select_btn_buttom = 2130837839;
        public static final int select_btn_common = 2130837840;
        public static final int select_btn_public_back = 2130837842;
        public static final int select_btn_public_right = 2130837843;
        public static final int select_yellow_btn = 2130837844;
        public static final int send = 2130837845;
        public static final int shape_edit = 2130837855;
        public static final int shape_edit_litmit = 2130837856;
        public static final int shape_edit_without_radius = 2130837857;
        public static final int shape_image = 2130837858;
        public static final int shape_setting = 2130837859;
        public static final int shape_time = 2130837860;
        public static final int shape_time_more = 2130837861;
        public static final int single_check_item = 2130837865;
        public static final int titie_seting_bg = 2130837879;
        public static final int top_shape = 2130837884;
    }

    /* loaded from: classes.dex */
    public static final class id {
        public static final int activity_order_manage_LinearLayout = 2131362560;
        public static final int alertbutton = 2131362537;
        public static final int alerttextview = 2131362518;
        public static final int back_bn = 2131362561;
        public static final int cancel_btn = 2131362520;
        public static final int imageView1 = 2131362092;
        public static final int img = 2131362517;
        public static final int linearLayout1 = 2131361858;
        public static final int loading_process_dialog_progressBar = 2131362538;
        public static final int ok_btn = 2131362519;
        public static final int orderTypeButton = 2131362091;
        public static final int public_dialog_content = 2131362610;
        public static final int public_dialog_content_layout = 2131362609;
        public static final int public_dialog_left_bt = 2131362612;
        public static final int public_dialog_line = 2131362608;
        public static final int public_dialog_right_bt = 2131362611;
        public static final int public_dialog_title = 2131362607;
        public static final int public_edittext_limit__number = 2131362614;
        public static final int public_edittext_limit_content = 2131362613;
        public static final int public_listview = 2131362067;
        public static final int public_loading_button = 2131362627;
        public static final int public_loading_imageView = 2131362619;
        public static final int public_popup_window_dialog_listView = 2131362620;
        public static final int public_send_button = 2131362623;
        public static final int public_send_editText = 2131362622;
        public static final int public_time_textview = 2131362624;
        public static final int public_tip_img = 2131362617;
        public static final int public_tip_info = 2131362616;
        public static final int public_tip_lastinfo = 2131362618;
        public static final int public_tip_layout = 2131362615;
        public static final int public_title_back = 2131362410;
        public static final int public_title_name = 2131362409;
        public static final int public_title_setting = 2131362625;
        public static final int relativeLayout1 = 2131362408;
        public static final int tv_text = 2131362621;
    }

    /* loaded from: classes.dex */
    public static final class layout {
        public static final int activity_share_weixin = 2130903092;
        public static final int del_dialog = 2130903126;
        public static final int friendlyreminder_dialog = 2130903131;
        public static final int loading_process_dialog_anim = 2130903132;
        public static final int order_title_bar = 2130903141;
        public static final int public_dialog = 2130903151;
        public static final int public_edittext_limit = 2130903152;
        public static final int public_hintinfo = 2130903153;
        public static final int public_item_next = 2130903154;
        public static final int public_listview = 2130903155;
        public static final int public_loading = 2130903156;
        public static final int public_popup_window = 2130903157;
        public static final int public_popup_window_item = 2130903158;
        public static final int public_send = 2130903159;
        public static final int public_setting_interval_line = 2130903160;
        public static final int public_time = 2130903161;
        public static final int public_time_linearlayout = 2130903162;
        public static final int public_tip = 2130903163;
        public static final int public_title = 2130903164;
    }

    /* loaded from: classes.dex */
    public static final class string {
        public static final int age = 2131230733;
        public static final int apiKey = 2131230746;
        public static final int app_logo = 2131230738;
        public static final int app_name = 2131230720;
        public static final int cancel = 2131230744;
        public static final int clientId = 2131230749;
        public static final int commit = 2131230743;
        public static final int constellation = 2131230734;
        public static final int introduce_director = 2131230726;
        public static final int introduce_isNew = 2131230728;
        public static final int introduce_movie_name = 2131230727;
        public static final int introduce_protagonist = 2131230725;
        public static final int logOff = 2131230742;
        public static final int logOut = 2131230741;
        public static final int login_myself_password = 2131230730;
        public static final int login_myself_userName = 2131230729;
        public static final int name = 2131230735;
        public static final int public_edittext_hint_info = 2131230745;
        public static final int public_title_name = 2131230737;
        public static final int pull_to_refresh_pull_label = 2131230721;
        public static final int pull_to_refresh_refreshing_label = 2131230723;
        public static final int pull_to_refresh_release_label = 2131230722;
        public static final int pull_to_refresh_tap_label = 2131230724;
        public static final int sex = 2131230731;
        public static final int sex_female = 2131230732;
        public static final int studyCenterTipTitle = 2131230740;
        public static final int userName_test = 2131230736;
        public static final int welcome_url_index = 2131230739;
        public static final int xmppHost = 2131230747;
        public static final int xmppPort = 2131230748;
    }

    /* loaded from: classes.dex */
    public static final class style {
        public static final int activity_image_title = 2131296299;
        public static final int btn2 = 2131296302;
        public static final int btxt12_white = 2131296296;
        public static final int btxt1334_fff = 2131296283;
        public static final int btxt144_fff = 2131296286;
        public static final int btxt14_white = 2131296295;
        public static final int btxt1601_fff = 2131296282;
        public static final int btxt16_white = 2131296292;
        public static final int btxt1734_fff = 2131296280;
        public static final int btxt18_white = 2131296293;
        public static final int btxt20_fff = 2131296276;
        public static final int btxt24_fff = 2131296275;
        public static final int btxt26_fff = 2131296274;
        public static final int checkboxsingleTheme = 2131296323;
        public static final int common_button = 2131296267;
        public static final int common_image = 2131296265;
        public static final int common_introduction = 2131296268;
        public static final int common_text = 2131296263;
        public static final int common_time_text = 2131296264;
        public static final int common_title = 2131296266;
        public static final int glb_attri = 2131296303;
        public static final int glb_pop_attri = 2131296304;
        public static final int goods_info_money = 2131296270;
        public static final int goods_info_text = 2131296258;
        public static final int goods_introduction = 2131296269;
        public static final int listview_text = 2131296257;
        public static final int listview_title = 2131296256;
        public static final int login_text = 2131296259;
        public static final int normal_editText = 2131296298;
        public static final int register_button = 2131296262;
        public static final int register_edittext = 2131296261;
        public static final int register_text = 2131296260;
        public static final int setting_text = 2131296297;
        public static final int text5 = 2131296300;
        public static final int text6 = 2131296301;
        public static final int txt1201_366 = 2131296277;
        public static final int txt1201_373 = 2131296278;
        public static final int txt1201_a8a = 2131296279;
        public static final int txt12_blue = 2131296287;
        public static final int txt12_grey = 2131296288;
        public static final int txt1334_366 = 2131296284;
        public static final int txt144_366 = 2131296285;
        public static final int txt14_blue = 2131296290;
        public static final int txt1601_366 = 2131296281;
        public static final int txt16_white = 2131296294;
        public static final int txt18_blue = 2131296291;
        public static final int txt18_lgrey = 2131296289;
        public static final int txt20_366 = 2131296272;
        public static final int txt20_cbc = 2131296273;
        public static final int txt24_366 = 2131296271;
        public static final int txt_grey_14 = 2131296310;
        public static final int txt_grey_16 = 2131296308;
        public static final int txt_grey_17 = 2131296314;
        public static final int txt_grey_18 = 2131296318;
        public static final int txt_grey_22 = 2131296322;
        public static final int txt_right_16 = 2131296306;
        public static final int txt_right_17 = 2131296312;
        public static final int txt_right_18 = 2131296316;
        public static final int txt_right_22 = 2131296320;
        public static final int txt_size_16 = 2131296305;
        public static final int txt_size_17 = 2131296311;
        public static final int txt_size_18 = 2131296315;
        public static final int txt_size_22 = 2131296319;
        public static final int txt_white_16 = 2131296309;
        public static final int txt_yellow_16 = 2131296307;
        public static final int txt_yellow_17 = 2131296313;
        public static final int txt_yellow_18 = 2131296317;
        public static final int txt_yellow_22 = 2131296321;
    }
}
