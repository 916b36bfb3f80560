package cn.galletor.kuaixiushifu;

public final class R {
    public static final class anim {
        public static final int dialog_progress = 0x7f040000;
        public static final int dialog_slide_down = 0x7f040001;
        public static final int dialog_slide_up = 0x7f040002;
        public static final int dialog_spring = 0x7f040003;
        public static final int pull_to_refresh_dot = 0x7f040004;
        public static final int pull_to_refresh_update_loading_progressbar_anim = 0x7f040005;
        public static final int working = 0x7f040006;
    }
    public static final class attr {
        public static final int behindOffset = 0x7f010005;
        public static final int behindScrollScale = 0x7f010007;
        public static final int behindWidth = 0x7f010006;
        public static final int fadeDegree = 0x7f01000d;
        public static final int fadeEnabled = 0x7f01000c;
        public static final int mode = 0x7f010002;
        public static final int roundHeight = 0x7f010001;
        public static final int roundWidth = 0x7f010000;
        public static final int selectorDrawable = 0x7f01000f;
        public static final int selectorEnabled = 0x7f01000e;
        public static final int shadowDrawable = 0x7f01000a;
        public static final int shadowWidth = 0x7f01000b;
        public static final int touchModeAbove = 0x7f010008;
        public static final int touchModeBehind = 0x7f010009;
        public static final int viewAbove = 0x7f010003;
        public static final int viewBehind = 0x7f010004;
    }
    public static final class color {
        public static final int loading_animation = 0x7f060003;
        public static final int ui_bg_grey = 0x7f060000;
        public static final int ui_bg_white = 0x7f060002;
        public static final int ui_divider_bg = 0x7f060001;
        /**
         * Text color
         */
        public static final int ui_font_a = 0x7f060004;
        public static final int ui_font_b = 0x7f060005;
        public static final int ui_font_c = 0x7f060006;
        public static final int ui_font_d = 0x7f060007;
        public static final int ui_font_e = 0x7f060008;
        public static final int ui_font_f = 0x7f060009;
        public static final int ui_font_g = 0x7f06000a;
        public static final int ui_font_green = 0x7f06000b;
        public static final int ui_font_red = 0x7f06000c;
        /**
         * Social share
         */
        public static final int ui_qq = 0x7f06000f;
        public static final int ui_qzone = 0x7f060010;
        public static final int ui_tencent_weibo = 0x7f06000d;
        public static final int ui_wechat = 0x7f06000e;
        public static final int ui_wechat_moments = 0x7f060012;
        public static final int ui_weibo = 0x7f060011;
        public static final int type_text = 0x7f060013;
        public static final int ui_tab_label = 0x7f060014;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f07004e;
        public static final int button_margin = 0x7f070038;
        public static final int deliver_long = 0x7f070032;
        public static final int deliver_short = 0x7f070031;
        public static final int header_footer_left_right_padding = 0x7f070036;
        public static final int header_footer_top_bottom_padding = 0x7f070037;
        public static final int indicator_corner_radius = 0x7f070034;
        public static final int indicator_internal_padding = 0x7f070035;
        public static final int indicator_right_padding = 0x7f070033;
        public static final int loading_circle = 0x7f07004d;
        public static final int pciture_view_pager_margin = 0x7f070039;
        /**
         * actionbar 相关尺寸
         */
        public static final int picture_action_bar_button_margin = 0x7f07003a;
        public static final int picture_action_bar_height = 0x7f07003b;
        public static final int picture_action_bar_page_index_text_size = 0x7f070046;
        /**
         * 相册
         */
        public static final int picture_album_column_margin = 0x7f070043;
        public static final int picture_album_item_title_height = 0x7f070045;
        public static final int picture_album_text_margin = 0x7f070042;
        public static final int picture_album_title_text_size = 0x7f07003e;
        public static final int picture_album_top_margin = 0x7f070044;
        public static final int picture_album_view_margin = 0x7f070040;
        public static final int picture_album_view_margin_bottom = 0x7f070041;
        public static final int picture_count_text_size = 0x7f07003f;
        public static final int picture_loading_text_top_margin = 0x7f070048;
        public static final int picture_pull_to_refresh_footer_height = 0x7f07004c;
        public static final int picture_pull_to_refresh_last_update_time_text_size = 0x7f07004a;
        public static final int picture_pull_to_refresh_last_update_time_top_margin = 0x7f07004b;
        public static final int picture_pull_to_refresh_loading_text_size = 0x7f070049;
        public static final int picture_reload_text_size = 0x7f07003d;
        /**
         * 边距
         */
        public static final int picture_user_guide_margin = 0x7f070047;
        /**
         * Shadow width between main and menu
         */
        public static final int shadow_width = 0x7f070000;
        /**
         * Offset for left part of viewBehind, set in SlidingMenu
         */
        public static final int slidingmenu_offset = 0x7f070001;
        /**
         * 按钮尺寸
         */
        public static final int title_bar_button_width = 0x7f07003c;
        /**
         * Font Size
         */
        public static final int ui_font_a = 0x7f07002f;
        public static final int ui_font_b = 0x7f07002e;
        public static final int ui_font_c = 0x7f07002d;
        public static final int ui_font_d = 0x7f07002c;
        public static final int ui_font_e = 0x7f07002b;
        public static final int ui_font_f = 0x7f07002a;
        public static final int ui_font_g = 0x7f070029;
        public static final int ui_font_z = 0x7f070030;
        /**
         * Margin Between Items in eg. views
         */
        public static final int ui_margin_a = 0x7f070020;
        public static final int ui_margin_b = 0x7f070021;
        public static final int ui_margin_c = 0x7f070022;
        public static final int ui_margin_d = 0x7f070023;
        public static final int ui_margin_e = 0x7f070024;
        public static final int ui_margin_f = 0x7f070025;
        public static final int ui_margin_g = 0x7f070026;
        public static final int ui_margin_j = 0x7f070027;
        public static final int ui_margin_k = 0x7f070028;
        /**
         * Padding Space For Layout/View
         */
        public static final int ui_padding_a = 0x7f070019;
        public static final int ui_padding_b = 0x7f07001a;
        public static final int ui_padding_c = 0x7f07001b;
        public static final int ui_padding_d = 0x7f07001c;
        public static final int ui_padding_e = 0x7f07001d;
        public static final int ui_padding_f = 0x7f07001e;
        public static final int ui_padding_g = 0x7f07001f;
        public static final int ui_size_avatar_a = 0x7f070002;
        public static final int ui_size_avatar_b = 0x7f070003;
        public static final int ui_size_avatar_c = 0x7f070004;
        public static final int ui_size_avatar_large = 0x7f07000d;
        public static final int ui_size_avatar_large_half = 0x7f07000e;
        public static final int ui_size_avatar_medium = 0x7f07000f;
        public static final int ui_size_avatar_medium_half = 0x7f070010;
        public static final int ui_size_avatar_small = 0x7f070011;
        public static final int ui_size_avatar_small_half = 0x7f070012;
        /**
         * Size for widgets/icons
         */
        public static final int ui_size_icon_a = 0x7f070005;
        public static final int ui_size_icon_b = 0x7f070006;
        public static final int ui_size_icon_c = 0x7f070007;
        public static final int ui_size_icon_d = 0x7f070008;
        public static final int ui_size_icon_e = 0x7f070009;
        public static final int ui_size_icon_e_half = 0x7f07000a;
        public static final int ui_size_icon_f = 0x7f07000b;
        public static final int ui_size_icon_f_half = 0x7f07000c;
        public static final int ui_size_item_height_normal = 0x7f070018;
        /**
         * One dp
         */
        public static final int ui_size_one_dp = 0x7f070013;
        public static final int ui_size_text_four = 0x7f070015;
        public static final int ui_size_text_one = 0x7f070017;
        public static final int ui_size_text_two = 0x7f070016;
        /**
         * Two dp
         */
        public static final int ui_size_two_dp = 0x7f070014;
    }
    public static final class drawable {
        public static final int arrow_down = 0x7f020000;
        public static final int arrow_right = 0x7f020001;
        public static final int btn_lvgou = 0x7f020002;
        public static final int btn_orange = 0x7f020003;
        public static final int button_take_order = 0x7f020004;
        public static final int cancel = 0x7f020005;
        public static final int check = 0x7f020006;
        public static final int custom_info_bubble = 0x7f020007;
        public static final int details = 0x7f020008;
        public static final int dialog_custom = 0x7f020009;
        public static final int gh = 0x7f02000a;
        public static final int ic_launcher = 0x7f02000b;
        public static final int icon_add_pic_nor = 0x7f02000c;
        public static final int icon_call = 0x7f02000d;
        public static final int image_progress_anime = 0x7f02000e;
        public static final int image_progress_src = 0x7f02000f;
        public static final int img_jianhang = 0x7f020010;
        public static final int img_tongzhideng = 0x7f020011;
        public static final int img_wujilu = 0x7f020012;
        public static final int jh = 0x7f020013;
        public static final int jiaoh = 0x7f020014;
        public static final int kaigong = 0x7f020015;
        public static final int map = 0x7f020016;
        public static final int menu = 0x7f020017;
        public static final int menu_about = 0x7f020018;
        public static final int menu_coupon = 0x7f020019;
        public static final int menu_notification = 0x7f02001a;
        public static final int menu_order = 0x7f02001b;
        public static final int menu_share = 0x7f02001c;
        public static final int nh = 0x7f02001d;
        public static final int notification = 0x7f02001e;
        public static final int notification_new = 0x7f02001f;
        public static final int notification_new_dot = 0x7f020020;
        public static final int order_state = 0x7f020021;
        public static final int photo = 0x7f020022;
        public static final int pic_loading = 0x7f020023;
        public static final int pic_loading_avatar = 0x7f020024;
        public static final int pic_loading_long = 0x7f020025;
        public static final int pop_background = 0x7f020026;
        public static final int progress_a = 0x7f020027;
        public static final int progress_b = 0x7f020028;
        public static final int progress_c = 0x7f020029;
        public static final int progress_d = 0x7f02002a;
        public static final int progress_dialog_ = 0x7f02002b;
        public static final int progress_e = 0x7f02002c;
        public static final int progress_f = 0x7f02002d;
        public static final int progress_g = 0x7f02002e;
        public static final int progress_h = 0x7f02002f;
        public static final int progress_i = 0x7f020030;
        public static final int progress_j = 0x7f020031;
        public static final int progress_k = 0x7f020032;
        public static final int progress_l = 0x7f020033;
        public static final int progress_m = 0x7f020034;
        public static final int pull_to_refresh_rotate = 0x7f020035;
        public static final int pull_to_refresh_shape_loading = 0x7f020036;
        public static final int pull_to_refresh_xsearch_indicator_arrow = 0x7f020037;
        public static final int pull_to_refresh_xsearch_loading = 0x7f020038;
        public static final int pull_to_refresh_xsearch_msg_pull_arrow_down = 0x7f020039;
        /**
         * 选中时的背景
         */
        public static final int register_deleagete_select_bg = 0x7f02003a;
        public static final int repair = 0x7f02003b;
        public static final int shougong = 0x7f02003c;
        public static final int sliding_shadow = 0x7f02003d;
        public static final int splash = 0x7f02003e;
        public static final int splash_bottom = 0x7f02003f;
        public static final int splash_top = 0x7f020040;
        public static final int square = 0x7f020041;
        public static final int tab_home = 0x7f020042;
        public static final int type = 0x7f020043;
        public static final int type_selected = 0x7f020044;
        public static final int type_unselected = 0x7f020045;
        public static final int ui_checked = 0x7f020046;
        public static final int ui_home_selected = 0x7f020047;
        public static final int ui_home_unselected = 0x7f020048;
        public static final int ui_layout_bg_white = 0x7f020049;
        public static final int ui_left_arrow = 0x7f02004a;
        public static final int ui_moment_transparent = 0x7f02004b;
        public static final int ui_qq_trasparent = 0x7f02004c;
        public static final int ui_qzone_transparent = 0x7f02004d;
        public static final int ui_tweibo_transparent = 0x7f02004e;
        public static final int ui_unchecked = 0x7f02004f;
        public static final int ui_wechat_trasparent = 0x7f020050;
        public static final int ui_weibo_transparent = 0x7f020051;
        public static final int windows = 0x7f020052;
        /**
         * 作业中shape效果
         */
        public static final int working = 0x7f020053;
        public static final int zh = 0x7f020054;
        public static final int zhaoh = 0x7f020055;
    }
    public static final class id {
        public static final int GSYH = 0x7f080030;
        public static final int JSYH = 0x7f08002b;
        public static final int JTYH = 0x7f08002f;
        public static final int NYYH = 0x7f08002c;
        public static final int ZGYH = 0x7f08002e;
        public static final int ZSYH = 0x7f08002d;
        public static final int account_divider = 0x7f080062;
        public static final int action = 0x7f08009e;
        public static final int amount = 0x7f080027;
        public static final int auto_focus = 0x7f080005;
        public static final int avatar = 0x7f08001a;
        public static final int balance = 0x7f080024;
        public static final int bankNo = 0x7f080032;
        public static final int bankNo_confirm = 0x7f080033;
        public static final int bank_icon = 0x7f080025;
        public static final int bank_name = 0x7f080026;
        public static final int bank_select = 0x7f080031;
        public static final int bottom = 0x7f080068;
        public static final int btn_title_back = 0x7f080098;
        public static final int cancel = 0x7f080079;
        public static final int check = 0x7f0800ba;
        public static final int circle_one = 0x7f0800d3;
        public static final int circle_three = 0x7f0800d5;
        public static final int circle_two = 0x7f0800d4;
        public static final int click_agreement = 0x7f08005a;
        public static final int click_check = 0x7f0800df;
        public static final int click_choose = 0x7f080051;
        public static final int click_city = 0x7f08005d;
        public static final int click_code = 0x7f080056;
        public static final int click_login = 0x7f08003b;
        public static final int click_map = 0x7f080052;
        public static final int click_order = 0x7f0800b1;
        public static final int click_pay = 0x7f0800dc;
        public static final int click_phone = 0x7f080047;
        public static final int click_post = 0x7f080090;
        public static final int click_quit = 0x7f0800c4;
        public static final int click_request = 0x7f0800de;
        public static final int click_reset = 0x7f08003a;
        public static final int click_share = 0x7f0800dd;
        public static final int click_take = 0x7f0800c5;
        public static final int click_way = 0x7f08005c;
        public static final int container_action = 0x7f0800bd;
        public static final int container_back = 0x7f0800bb;
        public static final int container_city_input = 0x7f08005e;
        public static final int container_description = 0x7f0800c6;
        public static final int container_empty = 0x7f080042;
        public static final int container_order = 0x7f0800b5;
        public static final int container_pop = 0x7f0800c2;
        public static final int container_worker = 0x7f0800ae;
        public static final int content = 0x7f08003c;
        public static final int content_frame = 0x7f08007a;
        public static final int deal_status = 0x7f0800a4;
        public static final int decode = 0x7f080001;
        public static final int decode_failed = 0x7f080002;
        public static final int decode_succeeded = 0x7f080003;
        public static final int detail_bills_money = 0x7f0800a3;
        public static final int detail_bills_zhaiyao_hint = 0x7f0800a0;
        public static final int detail_bills_zhaiyao_layout = 0x7f08009f;
        public static final int detail_bills_zhaiyao_time = 0x7f0800a2;
        public static final int detail_bills_zhaiyao_tv = 0x7f0800a1;
        public static final int dispatchOrder = 0x7f08004f;
        public static final int entry_moment = 0x7f080078;
        public static final int entry_qq = 0x7f080075;
        public static final int entry_qzone = 0x7f080076;
        public static final int entry_tencent_weibo = 0x7f080074;
        public static final int entry_wechat = 0x7f080077;
        public static final int entry_weibo = 0x7f080073;
        public static final int exchange = 0x7f080029;
        public static final int fl_inner = 0x7f0800d6;
        public static final int fullscreen = 0x7f080018;
        public static final int gridlayout = 0x7f0800e1;
        public static final int group_header = 0x7f0800b8;
        public static final int history = 0x7f080028;
        public static final int host_content = 0x7f08007f;
        public static final int icon = 0x7f0800a5;
        public static final int icon_container = 0x7f08006f;
        public static final int image = 0x7f080091;
        public static final int image_back = 0x7f080099;
        public static final int image_cert = 0x7f080023;
        public static final int image_identity_back = 0x7f080021;
        public static final int image_identity_face = 0x7f08001f;
        public static final int images = 0x7f08004d;
        public static final int img1 = 0x7f08000b;
        public static final int img2 = 0x7f08000c;
        public static final int img3 = 0x7f08000d;
        public static final int img4 = 0x7f08000e;
        public static final int index0 = 0x7f08001e;
        public static final int index1 = 0x7f080020;
        public static final int index2 = 0x7f080022;
        public static final int input = 0x7f08006e;
        public static final int input_address = 0x7f08001c;
        public static final int input_city = 0x7f08005f;
        public static final int input_code = 0x7f080055;
        public static final int input_description = 0x7f080053;
        public static final int input_identity = 0x7f08001d;
        public static final int input_mobile = 0x7f08005b;
        public static final int input_name = 0x7f08001b;
        public static final int input_password = 0x7f080039;
        public static final int input_phone = 0x7f080038;
        public static final int label = 0x7f080035;
        public static final int label_address = 0x7f08004a;
        public static final int label_content = 0x7f0800b4;
        public static final int label_description = 0x7f0800c7;
        public static final int label_empty = 0x7f080043;
        public static final int label_name = 0x7f08004e;
        public static final int label_notify = 0x7f0800aa;
        public static final int label_order_no = 0x7f080048;
        public static final int label_price = 0x7f08004c;
        public static final int label_state = 0x7f08004b;
        public static final int label_time = 0x7f080049;
        public static final int label_title = 0x7f0800b3;
        public static final int label_worker_name = 0x7f080046;
        public static final int launch_product_query = 0x7f080008;
        public static final int layout_about = 0x7f080064;
        public static final int layout_account = 0x7f080061;
        public static final int layout_clear_cache = 0x7f080063;
        public static final int layout_tab_cart = 0x7f080040;
        public static final int layout_tab_category = 0x7f08003e;
        public static final int layout_tab_explore = 0x7f08003f;
        public static final int layout_tab_main = 0x7f08003d;
        public static final int layout_tab_profile = 0x7f080041;
        public static final int left = 0x7f080016;
        public static final int linearlayout = 0x7f0800e0;
        public static final int list = 0x7f080054;
        public static final int listView = 0x7f080070;
        public static final int list_menu = 0x7f080084;
        public static final int list_notification = 0x7f080044;
        public static final int listview = 0x7f080060;
        public static final int loading = 0x7f0800b7;
        public static final int main_req_type_appliance = 0x7f08008a;
        public static final int main_req_type_appliance_btn = 0x7f08008b;
        public static final int main_req_type_appliance_tv = 0x7f08008c;
        public static final int main_req_type_family = 0x7f08008d;
        public static final int main_req_type_family_btn = 0x7f08008e;
        public static final int main_req_type_family_tv = 0x7f08008f;
        public static final int main_req_type_layout = 0x7f080086;
        public static final int main_req_type_lock = 0x7f080087;
        public static final int main_req_type_lock_btn = 0x7f080088;
        public static final int main_req_type_lock_tv = 0x7f080089;
        public static final int map = 0x7f080085;
        public static final int margin = 0x7f080019;
        public static final int menu = 0x7f08007c;
        public static final int menuList_img = 0x7f0800a8;
        public static final int menuList_tv = 0x7f0800a9;
        public static final int menu_avatar_layout = 0x7f080081;
        public static final int menu_frame = 0x7f080080;
        public static final int menu_item = 0x7f0800a7;
        public static final int menu_username = 0x7f080083;
        public static final int name = 0x7f0800af;
        public static final int next = 0x7f080066;
        public static final int nickname = 0x7f080082;
        public static final int no = 0x7f08006b;
        public static final int notification_download = 0x7f080015;
        public static final int notify = 0x7f08007d;
        public static final int notify_center_img = 0x7f0800b2;
        public static final int order = 0x7f0800ab;
        public static final int pop = 0x7f0800c3;
        public static final int price = 0x7f080050;
        public static final int progress_icon = 0x7f080071;
        public static final int project = 0x7f0800ac;
        public static final int pull_list = 0x7f08002a;
        public static final int pull_to_load_footer_content = 0x7f0800c8;
        public static final int pull_to_load_footer_hint_textview = 0x7f0800ca;
        public static final int pull_to_load_footer_progressbar = 0x7f0800c9;
        public static final int pull_to_refresh_header_arrow = 0x7f0800d0;
        public static final int pull_to_refresh_header_content = 0x7f0800cb;
        public static final int pull_to_refresh_header_hint_textview = 0x7f0800cd;
        public static final int pull_to_refresh_header_progressbar = 0x7f0800d1;
        public static final int pull_to_refresh_header_text = 0x7f0800cc;
        public static final int pull_to_refresh_header_time = 0x7f0800cf;
        public static final int pull_to_refresh_image = 0x7f0800d7;
        public static final int pull_to_refresh_last_update_time_text = 0x7f0800ce;
        public static final int pull_to_refresh_progress = 0x7f0800d8;
        public static final int pull_to_refresh_sub_text = 0x7f0800da;
        public static final int pull_to_refresh_text = 0x7f0800d9;
        public static final int quit = 0x7f080004;
        public static final int recycle = 0x7f08007b;
        public static final int recyclerviewlayout_default = 0x7f0800e3;
        public static final int register_delegate = 0x7f080057;
        public static final int register_delegate_agree = 0x7f080059;
        public static final int register_delegate_selected = 0x7f080058;
        public static final int repair_type = 0x7f0800b9;
        public static final int restart_preview = 0x7f080006;
        public static final int return_scan_result = 0x7f080007;
        public static final int right = 0x7f080017;
        public static final int scroll = 0x7f080045;
        public static final int selected_view = 0x7f080000;
        public static final int slidingmenumain = 0x7f0800db;
        public static final int sn = 0x7f0800ad;
        public static final int staggeredgridlayout = 0x7f0800e2;
        public static final int star_a = 0x7f08000f;
        public static final int star_b = 0x7f080010;
        public static final int star_c = 0x7f080011;
        public static final int star_d = 0x7f080012;
        public static final int star_e = 0x7f080013;
        public static final int startWork = 0x7f0800c0;
        public static final int state = 0x7f0800b6;
        public static final int still = 0x7f0800d2;
        public static final int stopWork = 0x7f0800c1;
        public static final int submit = 0x7f080034;
        public static final int tag_key_first = 0x7f080009;
        public static final int tag_key_second = 0x7f08000a;
        public static final int tel = 0x7f080065;
        public static final int text_label = 0x7f080014;
        public static final int text_title = 0x7f08006d;
        public static final int time = 0x7f0800b0;
        public static final int title = 0x7f080072;
        public static final int titleBar = 0x7f080092;
        public static final int title_back_img = 0x7f080094;
        public static final int title_back_layout = 0x7f080093;
        public static final int title_back_text = 0x7f080095;
        public static final int title_bar = 0x7f08006c;
        public static final int title_bar_action_image = 0x7f08009b;
        public static final int title_bar_action_text = 0x7f08009d;
        public static final int title_bar_divider = 0x7f08007e;
        public static final int title_bar_icon_action = 0x7f08009a;
        public static final int title_bar_text_action = 0x7f08009c;
        public static final int title_notify_img = 0x7f0800bc;
        public static final int title_register = 0x7f080096;
        public static final int title_register_tv = 0x7f080097;
        public static final int top = 0x7f080067;
        public static final int total_current = 0x7f080037;
        public static final int unread = 0x7f0800a6;
        public static final int view_pager = 0x7f080036;
        public static final int web = 0x7f080069;
        public static final int working = 0x7f0800bf;
        public static final int workingListen = 0x7f0800be;
        public static final int yes = 0x7f08006a;
    }
    public static final class layout {
        public static final int activity_authenticate_info = 0x7f030000;
        public static final int activity_balance = 0x7f030001;
        public static final int activity_balance_detail = 0x7f030002;
        public static final int activity_bank_select = 0x7f030003;
        public static final int activity_bank_setting = 0x7f030004;
        public static final int activity_check = 0x7f030005;
        public static final int activity_empty = 0x7f030006;
        public static final int activity_gallery = 0x7f030007;
        public static final int activity_login = 0x7f030008;
        public static final int activity_main = 0x7f030009;
        public static final int activity_notification = 0x7f03000a;
        public static final int activity_order_detail = 0x7f03000b;
        public static final int activity_order_list = 0x7f03000c;
        public static final int activity_post = 0x7f03000d;
        public static final int activity_recycler_view_layout = 0x7f03000e;
        public static final int activity_register = 0x7f03000f;
        public static final int activity_register_info = 0x7f030010;
        public static final int activity_repaire_list = 0x7f030011;
        public static final int activity_reset_password = 0x7f030012;
        public static final int activity_settings = 0x7f030013;
        public static final int activity_sliding = 0x7f030014;
        public static final int activity_splash = 0x7f030015;
        public static final int activity_test = 0x7f030016;
        public static final int activity_test_code = 0x7f030017;
        public static final int activity_web = 0x7f030018;
        public static final int dialog_info_confirm = 0x7f030019;
        public static final int dialog_input = 0x7f03001a;
        public static final int dialog_list = 0x7f03001b;
        public static final int dialog_loading = 0x7f03001c;
        public static final int dialog_notice = 0x7f03001d;
        public static final int dialog_share = 0x7f03001e;
        public static final int fragment_content_frame = 0x7f03001f;
        public static final int fragment_first = 0x7f030020;
        public static final int fragment_host = 0x7f030021;
        public static final int fragment_kuaixiu_menu = 0x7f030022;
        public static final int fragment_main = 0x7f030023;
        public static final int fragment_menu = 0x7f030024;
        public static final int fragment_menu_frame = 0x7f030025;
        public static final int fragment_two = 0x7f030026;
        public static final int image = 0x7f030027;
        public static final int include_title_bar = 0x7f030028;
        public static final int include_title_bar_ = 0x7f030029;
        public static final int include_title_bar__ = 0x7f03002a;
        public static final int item_action = 0x7f03002b;
        public static final int item_balance_detail = 0x7f03002c;
        public static final int item_list_dialog = 0x7f03002d;
        public static final int item_main_tab = 0x7f03002e;
        public static final int item_menu = 0x7f03002f;
        public static final int item_new_order = 0x7f030030;
        public static final int item_notification = 0x7f030031;
        public static final int item_order = 0x7f030032;
        public static final int item_pager_image = 0x7f030033;
        public static final int item_repair_type = 0x7f030034;
        public static final int item_share = 0x7f030035;
        public static final int kuaixiu_fragment_host = 0x7f030036;
        public static final int login_activity = 0x7f030037;
        public static final int main = 0x7f030038;
        public static final int pop_order_detail = 0x7f030039;
        public static final int pull_to_refresh_footer = 0x7f03003a;
        public static final int pull_to_refresh_header = 0x7f03003b;
        public static final int pull_to_refresh_header2 = 0x7f03003c;
        public static final int pull_to_refresh_header_custom = 0x7f03003d;
        public static final int pull_to_refresh_header_horizontal = 0x7f03003e;
        public static final int pull_to_refresh_header_vertical = 0x7f03003f;
        public static final int slidingmenumain = 0x7f030040;
        public static final int test_activity_avatar = 0x7f030041;
        public static final int test_activity_pay = 0x7f030042;
        public static final int test_activity_picture_list = 0x7f030043;
        public static final int test_activity_share = 0x7f030044;
        public static final int test_item_picture = 0x7f030045;
        public static final int test_security_code_activity = 0x7f030046;
        public static final int title_bar_dialog = 0x7f030047;
        public static final int view_footer = 0x7f030048;
        public static final int view_header = 0x7f030049;
        public static final int view_item = 0x7f03004a;
        public static final int view_loadmore = 0x7f03004b;
        public static final int view_recyclerviewlayout_default = 0x7f03004c;
    }
    public static final class raw {
        public static final int smssdk_pydb = 0x7f050000;
    }
    public static final class string {
        public static final int app_address = 0x7f090011;
        public static final int app_name = 0x7f090000;
        public static final int app_qq = 0x7f09000d;
        public static final int app_qzone = 0x7f09000e;
        public static final int app_sina_weibo = 0x7f09000b;
        public static final int app_tencent_weibo = 0x7f09000c;
        public static final int app_wechat = 0x7f09000f;
        public static final int label_share_wechat_circle = 0x7f090010;
        public static final int pull_to_refresh_footer_hint_ready = 0x7f090006;
        public static final int pull_to_refresh_header_hint_loading = 0x7f090004;
        public static final int pull_to_refresh_header_hint_normal = 0x7f090001;
        public static final int pull_to_refresh_header_hint_normal2 = 0x7f090002;
        public static final int pull_to_refresh_header_hint_ready = 0x7f090003;
        public static final int pull_to_refresh_header_last_time = 0x7f090005;
        public static final int pull_to_refresh_network_error = 0x7f090009;
        public static final int pull_to_refresh_no_more_data = 0x7f090008;
        public static final int pull_to_refresh_refreshing_label = 0x7f090007;
        public static final int pushmsg_center_no_more_msg = 0x7f09000a;
        public static final int share_test = 0x7f090012;
    }
    public static final class style {
        /**
         * Dialog Activity Animation
         */
        public static final int DialogAnimation = 0x7f0a0001;
        public static final int DialogSlideAnim = 0x7f0a0000;
        public static final int Launch = 0x7f0a0003;
        public static final int MyDialog = 0x7f0a0002;
    }
    public static final class styleable {
        /**
         * Attributes that can be used with a RoundCornerImageView.
         * <p>Includes the following attributes:</p>
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr><th>Attribute</th><th>Description</th></tr>
         * <tr><td><code>{@link #RoundCornerImageView_roundHeight cn.galletor.kuaixiushifu:roundHeight}</code></td><td></td></tr>
         * <tr><td><code>{@link #RoundCornerImageView_roundWidth cn.galletor.kuaixiushifu:roundWidth}</code></td><td></td></tr>
         * </table>
         * @see #RoundCornerImageView_roundHeight
         * @see #RoundCornerImageView_roundWidth
         */
        public static final int[] RoundCornerImageView = { 0x7f010000, 0x7f010001 };
        /**
         * <p>This symbol is the offset where the {@link cn.galletor.kuaixiushifu.R.attr#roundHeight}
         * attribute's value can be found in the {@link #RoundCornerImageView} array.
         */
        public static final int RoundCornerImageView_roundHeight = 1;
        /**
         * <p>This symbol is the offset where the {@link cn.galletor.kuaixiushifu.R.attr#roundWidth}
         * attribute's value can be found in the {@link #RoundCornerImageView} array.
         */
        public static final int RoundCornerImageView_roundWidth = 0;
        /**
         * Attributes that can be used with a SlidingMenu.
         * <p>Includes the following attributes:</p>
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr><th>Attribute</th><th>Description</th></tr>
         * <tr><td><code>{@link #SlidingMenu_behindOffset cn.galletor.kuaixiushifu:behindOffset}</code></td><td></td></tr>
         * <tr><td><code>{@link #SlidingMenu_behindScrollScale cn.galletor.kuaixiushifu:behindScrollScale}</code></td><td></td></tr>
         * <tr><td><code>{@link #SlidingMenu_behindWidth cn.galletor.kuaixiushifu:behindWidth}</code></td><td></td></tr>
         * <tr><td><code>{@link #SlidingMenu_fadeDegree cn.galletor.kuaixiushifu:fadeDegree}</code></td><td></td></tr>
         * <tr><td><code>{@link #SlidingMenu_fadeEnabled cn.galletor.kuaixiushifu:fadeEnabled}</code></td><td></td></tr>
         * <tr><td><code>{@link #SlidingMenu_mode cn.galletor.kuaixiushifu:mode}</code></td><td></td></tr>
         * <tr><td><code>{@link #SlidingMenu_selectorDrawable cn.galletor.kuaixiushifu:selectorDrawable}</code></td><td></td></tr>
         * <tr><td><code>{@link #SlidingMenu_selectorEnabled cn.galletor.kuaixiushifu:selectorEnabled}</code></td><td></td></tr>
         * <tr><td><code>{@link #SlidingMenu_shadowDrawable cn.galletor.kuaixiushifu:shadowDrawable}</code></td><td></td></tr>
         * <tr><td><code>{@link #SlidingMenu_shadowWidth cn.galletor.kuaixiushifu:shadowWidth}</code></td><td></td></tr>
         * <tr><td><code>{@link #SlidingMenu_touchModeAbove cn.galletor.kuaixiushifu:touchModeAbove}</code></td><td></td></tr>
         * <tr><td><code>{@link #SlidingMenu_touchModeBehind cn.galletor.kuaixiushifu:touchModeBehind}</code></td><td></td></tr>
         * <tr><td><code>{@link #SlidingMenu_viewAbove cn.galletor.kuaixiushifu:viewAbove}</code></td><td></td></tr>
         * <tr><td><code>{@link #SlidingMenu_viewBehind cn.galletor.kuaixiushifu:viewBehind}</code></td><td></td></tr>
         * </table>
         * @see #SlidingMenu_behindOffset
         * @see #SlidingMenu_behindScrollScale
         * @see #SlidingMenu_behindWidth
         * @see #SlidingMenu_fadeDegree
         * @see #SlidingMenu_fadeEnabled
         * @see #SlidingMenu_mode
         * @see #SlidingMenu_selectorDrawable
         * @see #SlidingMenu_selectorEnabled
         * @see #SlidingMenu_shadowDrawable
         * @see #SlidingMenu_shadowWidth
         * @see #SlidingMenu_touchModeAbove
         * @see #SlidingMenu_touchModeBehind
         * @see #SlidingMenu_viewAbove
         * @see #SlidingMenu_viewBehind
         */
        public static final int[] SlidingMenu = { 0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b, 0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f };
        /**
         * <p>This symbol is the offset where the {@link cn.galletor.kuaixiushifu.R.attr#behindOffset}
         * attribute's value can be found in the {@link #SlidingMenu} array.
         */
        public static final int SlidingMenu_behindOffset = 3;
        /**
         * <p>This symbol is the offset where the {@link cn.galletor.kuaixiushifu.R.attr#behindScrollScale}
         * attribute's value can be found in the {@link #SlidingMenu} array.
         */
        public static final int SlidingMenu_behindScrollScale = 5;
        /**
         * <p>This symbol is the offset where the {@link cn.galletor.kuaixiushifu.R.attr#behindWidth}
         * attribute's value can be found in the {@link #SlidingMenu} array.
         */
        public static final int SlidingMenu_behindWidth = 4;
        /**
         * <p>This symbol is the offset where the {@link cn.galletor.kuaixiushifu.R.attr#fadeDegree}
         * attribute's value can be found in the {@link #SlidingMenu} array.
         */
        public static final int SlidingMenu_fadeDegree = 11;
        /**
         * <p>This symbol is the offset where the {@link cn.galletor.kuaixiushifu.R.attr#fadeEnabled}
         * attribute's value can be found in the {@link #SlidingMenu} array.
         */
        public static final int SlidingMenu_fadeEnabled = 10;
        /**
         * <p>This symbol is the offset where the {@link cn.galletor.kuaixiushifu.R.attr#mode}
         * attribute's value can be found in the {@link #SlidingMenu} array.
         */
        public static final int SlidingMenu_mode = 0;
        /**
         * <p>This symbol is the offset where the {@link cn.galletor.kuaixiushifu.R.attr#selectorDrawable}
         * attribute's value can be found in the {@link #SlidingMenu} array.
         */
        public static final int SlidingMenu_selectorDrawable = 13;
        /**
         * <p>This symbol is the offset where the {@link cn.galletor.kuaixiushifu.R.attr#selectorEnabled}
         * attribute's value can be found in the {@link #SlidingMenu} array.
         */
        public static final int SlidingMenu_selectorEnabled = 12;
        /**
         * <p>This symbol is the offset where the {@link cn.galletor.kuaixiushifu.R.attr#shadowDrawable}
         * attribute's value can be found in the {@link #SlidingMenu} array.
         */
        public static final int SlidingMenu_shadowDrawable = 8;
        /**
         * <p>This symbol is the offset where the {@link cn.galletor.kuaixiushifu.R.attr#shadowWidth}
         * attribute's value can be found in the {@link #SlidingMenu} array.
         */
        public static final int SlidingMenu_shadowWidth = 9;
        /**
         * <p>This symbol is the offset where the {@link cn.galletor.kuaixiushifu.R.attr#touchModeAbove}
         * attribute's value can be found in the {@link #SlidingMenu} array.
         */
        public static final int SlidingMenu_touchModeAbove = 6;
        /**
         * <p>This symbol is the offset where the {@link cn.galletor.kuaixiushifu.R.attr#touchModeBehind}
         * attribute's value can be found in the {@link #SlidingMenu} array.
         */
        public static final int SlidingMenu_touchModeBehind = 7;
        /**
         * <p>This symbol is the offset where the {@link cn.galletor.kuaixiushifu.R.attr#viewAbove}
         * attribute's value can be found in the {@link #SlidingMenu} array.
         */
        public static final int SlidingMenu_viewAbove = 1;
        /**
         * <p>This symbol is the offset where the {@link cn.galletor.kuaixiushifu.R.attr#viewBehind}
         * attribute's value can be found in the {@link #SlidingMenu} array.
         */
        public static final int SlidingMenu_viewBehind = 2;
    }
}
