package com.ralveza.vcs.app;

public final class R {
    public static final class attr {

        public static final int icon = 0x7f040230;
        public static final int voiceLineColor = 0x7f04072d;
        public static final int voiceLineWidth = 0x7f04072e;
    }
    public static final class array {

        public static final int acoustic_arrs = 0x7f030000;
        public static final int backdrop_arrs = 0x7f030002;
    }
    public static final class color {

        public static final int black = 0x7f060065;
        public static final int color_333 = 0x7f060092;
        public static final int color_666 = 0x7f060093;
        public static final int color_accent = 0x7f060097;
        public static final int color_primary = 0x7f0600a0;
        public static final int color_primary_dark = 0x7f0600a1;
        public static final int tab_text_color = 0x7f06033f;
        public static final int voice_text_color = 0x7f060366;
        public static final int white = 0x7f06036a;
        public static final int window_bg = 0x7f06036b;
    }
    public static final class drawable {

        public static final int ar_sound_play_animation = 0x7f080114;

        public static final int ic_login_agree_select = 0x7f080400;

        public static final int ic_login_agree_unselect = 0x7f080401;

        public static final int bg_main = 0x7f080150;

        public static final int bg_seekbar = 0x7f080152;

        public static final int btn_open_vip_bg = 0x7f08015a;

        public static final int btn_submit_selected = 0x7f080162;

        public static final int ic_back_black = 0x7f080175;

        public static final int ic_launcher = 0x7f080184;

        public static final int ic_launcher_background = 0x7f080185;

        public static final int ic_menu_collect = 0x7f08018c;

        public static final int ic_menu_collect_nor = 0x7f08018d;

        public static final int ic_voice_bao_nor = 0x7f080196;

        public static final int ic_voice_bao_sel = 0x7f080197;

        public static final int icon_pay_ali_sel = 0x7f0801be;

        public static final int icon_pay_normal = 0x7f0801bf;

        public static final int icon_pay_wechat_sel = 0x7f0801c0;

        public static final int img_item_member_nor = 0x7f0801dc;

        public static final int img_item_member_sel = 0x7f0801dd;

        public static final int seekbar_thumb = 0x7f080312;

        public static final int selector_btn_save_background = 0x7f080313;

        public static final int selector_common_corners_half_white_to_gray_bg = 0x7f080314;

        public static final int selector_common_corners_line_fs_bg = 0x7f080315;

        public static final int selector_common_trans_to_gray_bg = 0x7f080316;

        public static final int selector_common_white_to_gray_bg = 0x7f080317;

        public static final int selector_corners_half_purple_line_to_gray_bg = 0x7f080318;

        public static final int selector_individualization_btn = 0x7f080319;

        public static final int selector_share_bg = 0x7f08031a;

        public static final int selector_share_btn_qq_backgroud = 0x7f08031b;

        public static final int selector_share_btn_wechat_backgroud = 0x7f08031c;

        public static final int shape_btn_collect_bg = 0x7f08031d;

        public static final int shape_btn_look_advideo_bg = 0x7f08031e;

        public static final int shape_btn_pay_bg = 0x7f08031f;

        public static final int shape_btn_search = 0x7f080320;

        public static final int shape_btn_start_app_bg = 0x7f080321;

        public static final int shape_common_corners_14_white_bg = 0x7f080322;

        public static final int shape_common_corners_line_fs_bg = 0x7f080323;

        public static final int shape_common_gray_bg = 0x7f080324;

        public static final int shape_common_trans_bg = 0x7f080326;

        public static final int shape_common_white_bg = 0x7f080327;

        public static final int shape_corner_06_toast_bg = 0x7f080328;

        public static final int shape_corners_06_mine_model_bg = 0x7f080329;

        public static final int shape_corners_06_purple_line_bg = 0x7f08032a;

        public static final int shape_corners_06_white_bg = 0x7f08032b;

        public static final int shape_corners_half_gray_bg = 0x7f08032c;

        public static final int shape_corners_half_pink_bg = 0x7f08032d;

        public static final int shape_float_menu_view_bg = 0x7f08032f;

        public static final int shape_home_tab = 0x7f080330;

        public static final int shape_huobao_bg = 0x7f080331;

        public static final int shape_item_member_detail_bg_nor = 0x7f080332;

        public static final int shape_item_member_detail_bg_sel = 0x7f080333;

        public static final int shape_line_bg = 0x7f080334;

        public static final int shape_look_advideo_tips_bg = 0x7f080335;

        public static final int shape_look_video_dialog_bg = 0x7f080336;

        public static final int shape_member_desc_bg = 0x7f080337;

        public static final int shape_search_bg = 0x7f080338;

        public static final int shape_select_tab_bg = 0x7f080339;

        public static final int shape_set_delayed_item_bg_nor = 0x7f08033a;

        public static final int shape_set_delayed_item_bg_sel = 0x7f08033b;

        public static final int shape_share_dialog_bg = 0x7f08033c;

        public static final int shape_speaker_bg_normal = 0x7f08033d;

        public static final int shape_sure_pay_bg = 0x7f08033e;

        public static final int shape_tab_text_backgroumd = 0x7f08033f;

        public static final int shape_tab_txt_transparent = 0x7f080340;

        public static final int shape_voice_classify_nor_bg = 0x7f080341;

        public static final int shape_voice_classify_sel_bg = 0x7f080342;

        public static final int shape_voice_cont_list_bg = 0x7f080343;
        public static final int common_icon_play = 0x7f081000;
        public static final int common_icon_stop = 0x7f081001;
    }
    public static final class font {

        public static final int price = 0x7f090000;
    }
    public static final class id {
        public static final int ll_show_data = 0x7f0a0e60;
        public static final int ll_show_detail = 0x7f0a0e61;
        public static final int tv_count = 0x7f0a0e62;
        public static final int refreshLayout = 0x7f0a0e63;
        public static final int recycler = 0x7f0a0e64;
        public static final int iv_info_float_out_btn = 0x7f0a0e65;
        public static final int common_list_recyclerView = 0x7f0a0e66;
        public static final int tab_book = 0x7f0a0e67;
        public static final int tab_podcast = 0x7f0a0e68;
        public static final int arrow_view = 0x7f0a0e69;
        public static final int tv_voice = 0x7f0a0e6a;
        public static final int tv_env = 0x7f0a0e6b;
        public static final int seekbar_tempo = 0x7f0a0e6c;
        public static final int seekbar_pitch = 0x7f0a0e6d;
        public static final int tv_refresh = 0x7f0a0f20;
        public static final int tv_agree = 0x7f0a0f21;
        public static final int topImage = 0x7f0a0f22;
        public static final int updateContent = 0x7f0a0f23;
        public static final int updateCancel = 0x7f0a0f24;
        public static final int updateConfirm = 0x7f0a0f25;

        public static final int iv_face_bg = 0x7f0a0e40;
        public static final int layout_bg = 0x7f0a0e41;
        public static final int header = 0x7f0a0e42;
        public static final int et_content = 0x7f0a0e43;
        public static final int et_phone = 0x7f0a0e44;
        public static final int tv_submit = 0x7f0a0e45;
        public static final int word_count = 0x7f0a0e46;
        public static final int headerLayout = 0x7f0a0e47;
        public static final int logoutButton = 0x7f0a0e48;
        public static final int exitButton = 0x7f0a0e49;

        public static final int tv_disagree = 0x7f0a0c10;
        public static final int tabImg1 = 0x7f0a0891;
        public static final int tabImg2 = 0x7f0a0892;
        public static final int tabImg3 = 0x7f0a0893;
        public static final int tabLayout = 0x7f0a0894;
        public static final int tabText1 = 0x7f0a0895;
        public static final int tabText3 = 0x7f0a0896;
        public static final int switchBtn = 0x7f0a0897;

        public static final int acousticRecyclerView = 0x7f0a0042;

        public static final int appName = 0x7f0a01c4;

        public static final int backdropRecyclerView = 0x7f0a01f5;

        public static final int btn_submit = 0x7f0a0206;

        public static final int checkbox = 0x7f0a021b;

        public static final int dialog_cancel = 0x7f0a0257;

        public static final int dialog_content = 0x7f0a0258;

        public static final int dialog_delete_layout = 0x7f0a0259;

        public static final int dialog_notarize = 0x7f0a025a;

        public static final int dialog_title = 0x7f0a025b;

        public static final int edMessage = 0x7f0a0275;

        public static final int edPhone = 0x7f0a0276;

        public static final int edit_content = 0x7f0a0277;

        public static final int edit_feedback_cont = 0x7f0a0278;

        public static final int edit_phone = 0x7f0a0279;

        public static final int edit_search_text = 0x7f0a027b;

        public static final int emptyLayout = 0x7f0a0280;

        public static final int frame_content = 0x7f0a02a4;

        public static final int header_layout = 0x7f0a02bd;

        public static final int imgLogo = 0x7f0a02cf;

        public static final int img_is_new = 0x7f0a02d2;

        public static final int iv_acoustic_face = 0x7f0a02ee;

        public static final int iv_audio_play = 0x7f0a02f1;

        public static final int iv_back = 0x7f0a02f2;

        public static final int iv_checkbox = 0x7f0a02f5;

        public static final int iv_close = 0x7f0a02f7;

        public static final int iv_dialog_close = 0x7f0a02fa;

        public static final int iv_edit_clean = 0x7f0a02fc;

        public static final int iv_face = 0x7f0a02fd;

        public static final int iv_img_guide = 0x7f0a0302;

        public static final int iv_left_back = 0x7f0a0303;

        public static final int iv_logo = 0x7f0a0304;

        public static final int iv_menu_collect = 0x7f0a0306;

        public static final int iv_menu_deleted = 0x7f0a0307;

        public static final int iv_menu_edit = 0x7f0a0308;

        public static final int iv_menu_play = 0x7f0a0309;

        public static final int iv_menu_select_01 = 0x7f0a030a;

        public static final int iv_menu_select_02 = 0x7f0a030b;

        public static final int iv_menu_select_03 = 0x7f0a030c;

        public static final int iv_menu_share = 0x7f0a030d;

        public static final int iv_pay_ali_status = 0x7f0a0312;

        public static final int iv_pay_wechat_status = 0x7f0a0313;

        public static final int iv_play_icon = 0x7f0a0316;

        public static final int iv_play_voice = 0x7f0a0317;

        public static final int iv_progress = 0x7f0a0319;

        public static final int iv_record_status = 0x7f0a031a;

        public static final int iv_right = 0x7f0a031f;

        public static final int iv_right_home = 0x7f0a0320;

        public static final int iv_select_bg = 0x7f0a0323;

        public static final int iv_selected = 0x7f0a0325;

        public static final int iv_show_float = 0x7f0a0326;

        public static final int iv_show_icon = 0x7f0a0327;

        public static final int iv_sound_horn = 0x7f0a0328;

        public static final int iv_thumb_icon = 0x7f0a032b;

        public static final int iv_tips = 0x7f0a032c;

        public static final int iv_toast_icon = 0x7f0a032d;

        public static final int iv_top_arrow = 0x7f0a032e;

        public static final int iv_top_logo = 0x7f0a032f;

        public static final int iv_type_face = 0x7f0a0330;

        public static final int iv_user_face = 0x7f0a0332;

        public static final int iv_vip_state = 0x7f0a0333;

        public static final int iv_voice_thumb = 0x7f0a0335;

        public static final int layout_audio_play = 0x7f0a0595;

        public static final int layout_bottom_cont = 0x7f0a0596;

        public static final int layout_cancel = 0x7f0a0597;

        public static final int layout_collect = 0x7f0a0598;

        public static final int layout_dialog_cont = 0x7f0a0599;

        public static final int layout_edit_cont = 0x7f0a059a;

        public static final int layout_face = 0x7f0a059b;

        public static final int layout_fun_select_cont = 0x7f0a059c;

        public static final int layout_handle = 0x7f0a059d;

        public static final int layout_icon = 0x7f0a059e;

        public static final int layout_item_cont = 0x7f0a059f;

        public static final int layout_item_delayed = 0x7f0a05a0;

        public static final int layout_left = 0x7f0a05a1;

        public static final int layout_left_collect = 0x7f0a05a2;

        public static final int layout_left_menu = 0x7f0a05a3;

        public static final int layout_left_menu_cont = 0x7f0a05a4;

        public static final int layout_left_record = 0x7f0a05a5;

        public static final int layout_left_record_menu = 0x7f0a05a6;

        public static final int layout_left_record_menu_cont = 0x7f0a05a7;

        public static final int layout_left_record_whine = 0x7f0a05a8;

        public static final int layout_left_works = 0x7f0a05a9;

        public static final int layout_login = 0x7f0a05aa;

        public static final int layout_logout = 0x7f0a05ab;

        public static final int layout_member_bg = 0x7f0a05ac;

        public static final int layout_menu = 0x7f0a05ad;

        public static final int layout_menu_00 = 0x7f0a05ae;

        public static final int layout_menu_01 = 0x7f0a05af;

        public static final int layout_menu_02 = 0x7f0a05b0;

        public static final int layout_menu_03 = 0x7f0a05b1;

        public static final int layout_menu_04 = 0x7f0a05b2;

        public static final int layout_menu_05 = 0x7f0a05b3;

        public static final int layout_menu_06 = 0x7f0a05b4;

        public static final int layout_menu_07 = 0x7f0a05b5;

        public static final int layout_my_collect_audio = 0x7f0a05b6;

        public static final int layout_pay_ali = 0x7f0a05b7;

        public static final int layout_pay_wechat = 0x7f0a05b8;

        public static final int layout_play_record = 0x7f0a05b9;

        public static final int layout_quanyi_01 = 0x7f0a05ba;

        public static final int layout_quanyi_02 = 0x7f0a05bb;

        public static final int layout_quanyi_03 = 0x7f0a05bc;

        public static final int layout_quanyi_04 = 0x7f0a05bd;

        public static final int layout_record = 0x7f0a05be;

        public static final int layout_right = 0x7f0a05bf;

        public static final int layout_right_collect = 0x7f0a05c0;

        public static final int layout_right_menu = 0x7f0a05c1;

        public static final int layout_right_menu_cont = 0x7f0a05c2;

        public static final int layout_right_record = 0x7f0a05c3;

        public static final int layout_right_record_menu = 0x7f0a05c4;

        public static final int layout_right_record_menu_cont = 0x7f0a05c5;

        public static final int layout_right_record_whine = 0x7f0a05c6;

        public static final int layout_right_works = 0x7f0a05c7;

        public static final int layout_share = 0x7f0a05c8;

        public static final int layout_status_normal = 0x7f0a05c9;

        public static final int layout_status_record = 0x7f0a05ca;

        public static final int layout_tips = 0x7f0a05cb;

        public static final int layout_tit = 0x7f0a05cc;

        public static final int layout_top = 0x7f0a05cd;

        public static final int layout_vip_no = 0x7f0a05ce;

        public static final int layout_vip_yes = 0x7f0a05cf;

        public static final int layout_voices_cont = 0x7f0a05d0;

        public static final int layout_voices_desc = 0x7f0a05d1;

        public static final int linearRightView = 0x7f0a05dc;

        public static final int ll_speed = 0x7f0a05eb;

        public static final int ll_vomule = 0x7f0a05ef;

        public static final int paddingRoot = 0x7f0a066c;

        public static final int play_voice = 0x7f0a0680;

        public static final int priceRecyclerView = 0x7f0a0684;

        public static final int qqLogin = 0x7f0a06a6;

        public static final int reCheckVip = 0x7f0a06ac;

        public static final int recyclerClassify = 0x7f0a06af;

        public static final int recyclerType = 0x7f0a06b0;

        public static final int recyclerView = 0x7f0a06b1;

        public static final int recyclerViewDetails = 0x7f0a06b2;

        public static final int recyclerView_01 = 0x7f0a06b3;

        public static final int recyclerView_02 = 0x7f0a06b4;

        public static final int refreshlayout = 0x7f0a06b7;

        public static final int root_layout = 0x7f0a06ca;

        public static final int sb_pitch = 0x7f0a06db;

        public static final int sb_speed = 0x7f0a06dd;

        public static final int speedSeek = 0x7f0a071b;

        public static final int splashAdContainer = 0x7f0a071c;

        public static final int switch_btn = 0x7f0a0746;

        public static final int tab_content = 0x7f0a0749;

        public static final int tab_group_layout = 0x7f0a074a;

        public static final int tab_img1 = 0x7f0a074b;

        public static final int tab_img2 = 0x7f0a074c;

        public static final int tab_img3 = 0x7f0a074d;

        public static final int tab_layout = 0x7f0a074e;

        public static final int tab_layout1 = 0x7f0a074f;

        public static final int tab_layout2 = 0x7f0a0750;

        public static final int tab_layout3 = 0x7f0a0751;

        public static final int tab_speech_sounds = 0x7f0a0753;

        public static final int tab_text1 = 0x7f0a0754;

        public static final int tab_text3 = 0x7f0a0756;

        public static final int tab_voice_package = 0x7f0a0759;

        public static final int textView_speed = 0x7f0a0777;

        public static final int textView_volume = 0x7f0a0778;

        public static final int titleRightView = 0x7f0a0789;

        public static final int top_layout = 0x7f0a0794;

        public static final int tvKnow = 0x7f0a07b6;

        public static final int tvWordsSize = 0x7f0a07b8;

        public static final int tv_acoustic_name = 0x7f0a07b9;

        public static final int tv_app_name = 0x7f0a07be;

        public static final int tv_app_privacy = 0x7f0a07bf;

        public static final int tv_audio_name = 0x7f0a07c1;

        public static final int tv_audio_time = 0x7f0a07c3;

        public static final int tv_bottom_info = 0x7f0a07d0;

        public static final int tv_btn_agree = 0x7f0a07d1;

        public static final int tv_btn_cancel = 0x7f0a07d2;

        public static final int tv_btn_complate = 0x7f0a07d3;

        public static final int tv_btn_next = 0x7f0a07d4;

        public static final int tv_btn_reset = 0x7f0a07d5;

        public static final int tv_btn_save = 0x7f0a07d6;

        public static final int tv_btn_share = 0x7f0a07d7;

        public static final int tv_cancel = 0x7f0a07d8;

        public static final int tv_collect_audio_tit = 0x7f0a07d9;

        public static final int tv_collect_name = 0x7f0a07da;

        public static final int tv_collect_num = 0x7f0a07db;

        public static final int tv_collect_status = 0x7f0a07dc;

        public static final int tv_cost_price = 0x7f0a07df;

        public static final int tv_dialog_title = 0x7f0a07e2;

        public static final int tv_float_window = 0x7f0a07ea;

        public static final int tv_handle_left = 0x7f0a07ed;

        public static final int tv_handle_record = 0x7f0a07ee;

        public static final int tv_handle_right = 0x7f0a07ef;

        public static final int tv_handle_submit = 0x7f0a07f0;

        public static final int tv_huobao = 0x7f0a07f1;

        public static final int tv_item_type_01 = 0x7f0a07f2;

        public static final int tv_item_type_02 = 0x7f0a07f3;

        public static final int tv_left_menu_collect = 0x7f0a07f4;

        public static final int tv_left_menu_record = 0x7f0a07f5;

        public static final int tv_left_menu_works = 0x7f0a07f6;

        public static final int tv_left_record_menu_back = 0x7f0a07f7;

        public static final int tv_left_record_menu_play = 0x7f0a07f8;

        public static final int tv_left_record_menu_time = 0x7f0a07f9;

        public static final int tv_left_record_menu_whine = 0x7f0a07fa;

        public static final int tv_look_advideo = 0x7f0a07fc;

        public static final int tv_look_video = 0x7f0a07fd;

        public static final int tv_member_name = 0x7f0a07fe;

        public static final int tv_menu_back = 0x7f0a07ff;

        public static final int tv_menu_collect = 0x7f0a0800;

        public static final int tv_menu_collect_name = 0x7f0a0801;

        public static final int tv_menu_play = 0x7f0a0803;

        public static final int tv_menu_record = 0x7f0a0804;

        public static final int tv_menu_record_name = 0x7f0a0805;

        public static final int tv_menu_text_name = 0x7f0a0806;

        public static final int tv_menu_whine = 0x7f0a0807;

        public static final int tv_menu_works = 0x7f0a0808;

        public static final int tv_message = 0x7f0a0809;

        public static final int tv_money_mark = 0x7f0a080a;

        public static final int tv_open = 0x7f0a0810;

        public static final int tv_open_vip = 0x7f0a0811;

        public static final int tv_phone = 0x7f0a0815;

        public static final int tv_pitch = 0x7f0a0816;

        public static final int tv_pitch_tit = 0x7f0a0817;

        public static final int tv_play_time = 0x7f0a0818;

        public static final int tv_record_desc = 0x7f0a081a;

        public static final int tv_record_time = 0x7f0a081b;

        public static final int tv_right_menu_collect = 0x7f0a081e;

        public static final int tv_right_menu_record = 0x7f0a081f;

        public static final int tv_right_menu_works = 0x7f0a0820;

        public static final int tv_right_record_menu_back = 0x7f0a0821;

        public static final int tv_right_record_menu_play = 0x7f0a0822;

        public static final int tv_right_record_menu_time = 0x7f0a0823;

        public static final int tv_right_record_menu_whine = 0x7f0a0824;

        public static final int tv_save = 0x7f0a0825;

        public static final int tv_search = 0x7f0a0826;

        public static final int tv_select_fun_change = 0x7f0a0829;

        public static final int tv_select_fun_whine = 0x7f0a082a;

        public static final int tv_share_qq = 0x7f0a082b;

        public static final int tv_share_wechat = 0x7f0a082c;

        public static final int tv_show_agree_01 = 0x7f0a082d;

        public static final int tv_show_money = 0x7f0a082e;

        public static final int tv_show_msg = 0x7f0a082f;

        public static final int tv_show_name = 0x7f0a0830;

        public static final int tv_show_progress = 0x7f0a0831;

        public static final int tv_show_record_time = 0x7f0a0832;

        public static final int tv_show_time = 0x7f0a0834;

        public static final int tv_speed = 0x7f0a0835;

        public static final int tv_speed_tit = 0x7f0a0836;

        public static final int tv_start_app = 0x7f0a0837;

        public static final int tv_sure_money = 0x7f0a083b;

        public static final int tv_tab_bsound = 0x7f0a083c;

        public static final int tv_tab_osound = 0x7f0a083d;

        public static final int tv_tit = 0x7f0a0842;

        public static final int tv_title = 0x7f0a0843;

        public static final int tv_toast_desc = 0x7f0a0844;

        public static final int tv_toast_msg = 0x7f0a0845;

        public static final int tv_toast_title = 0x7f0a0846;

        public static final int tv_type_name = 0x7f0a0847;

        public static final int tv_user = 0x7f0a0848;

        public static final int tv_user_name = 0x7f0a0849;

        public static final int tv_version_name = 0x7f0a084b;

        public static final int tv_voice_name = 0x7f0a084c;

        public static final int tv_voice_num = 0x7f0a084d;

        public static final int tv_voices_name = 0x7f0a084e;

        public static final int tv_voices_num = 0x7f0a084f;

        public static final int tv_volume_tit = 0x7f0a0850;

        public static final int tv_words_size = 0x7f0a0851;

        public static final int viewPager = 0x7f0a0875;

        public static final int view_collect_select_bg = 0x7f0a0876;

        public static final int view_record_select_bg = 0x7f0a087a;

        public static final int view_select_bg = 0x7f0a087b;

        public static final int view_text_select_bg = 0x7f0a087e;

        public static final int viewpager = 0x7f0a0884;

        public static final int volumeSeek = 0x7f0a0887;

        public static final int vpAdvertise = 0x7f0a0888;

        public static final int vp_content = 0x7f0a0889;

        public static final int waveVoiceView = 0x7f0a088b;

        public static final int webView = 0x7f0a088e;

        public static final int wechatLogin = 0x7f0a0890;
        public static final int toolbar_back = 0x7f0a0b60;
        public static final int input_text = 0x7f0a0b61;
        public static final int clear_button = 0x7f0a0b62;
        public static final int speaker_recycler = 0x7f0a0b63;
        public static final int volume_seek = 0x7f0a0b64;
        public static final int speed_seek = 0x7f0a0b65;
        public static final int volume_value = 0x7f0a0b66;
        public static final int speed_value = 0x7f0a0b67;
        public static final int generate_button = 0x7f0a0b68;
        public static final int play_button = 0x7f0a0b69;
        public static final int export_button = 0x7f0a0b6a;
        public static final int bottom_save = 0x7f0a0b6b;
        public static final int ll_tabs = 0x7f0a0f40;
        public static final int rl_tab1 = 0x7f0a0f41;
        public static final int rl_tab2 = 0x7f0a0f42;
        public static final int rl_tab3 = 0x7f0a0f43;
        public static final int view_pager = 0x7f0a0f44;
        public static final int backButton = 0x7f0a1000;
        public static final int closeButton = 0x7f0a1001;
        public static final int titleText = 0x7f0a1002;
        public static final int playView = 0x7f0a1003;
        public static final int playButton = 0x7f0a1004;
        public static final int saveButton = 0x7f0a1005;
        public static final int shareButton = 0x7f0a1006;
        public static final int skip_button = 0x7f0a1400;
        public static final int voc_tabs_host = 0x7f0a1401;
        public static final int main_frame = 0x7f0a1402;
        public static final int tv_item_type_03 = 0x7f0a1403;
        public static final int iv_member_back = 0x7f0a1404;
        public static final int rl_item1 = 0x7f0a1405;
        public static final int rl_item2 = 0x7f0a1406;
        public static final int rl_item3 = 0x7f0a1407;
        public static final int rl_item4 = 0x7f0a1408;
        public static final int rv_list = 0x7f0a1409;
        public static final int rl_alipay = 0x7f0a140a;
        public static final int iv_wechat_checked = 0x7f0a140b;
        public static final int rl_wechat = 0x7f0a140c;
        public static final int iv_alipay_checked = 0x7f0a140d;
        public static final int tv_agreement = 0x7f0a140e;
        public static final int tv_confirm = 0x7f0a140f;
    }
    public static final class layout {
        public static final int app_layout_works_view = 0x7f0d0e60;
        public static final int app_layout_whine_view = 0x7f0d0e61;
        public static final int layout_float_collect_out_view = 0x7f0d0e62;
        public static final int dialog_clock_user = 0x7f0d0c20;
        public static final int dialog_update = 0x7f0d0c21;

        public static final int activity_menu_manage = 0x7f0d0f40;
        public static final int vcs_activity_account_manager = 0x7f0d0e40;

        public static final int dialog_privacy_policy_layout = 0x7f0d0c10;

        public static final int fragment_feedback = 0x7f0d0c11;

        public static final int activity_account_manage = 0x7f0d001c;

        public static final int activity_audio_whine = 0x7f0d001d;

        public static final int activity_feedback = 0x7f0d001e;

        public static final int activity_guide_page = 0x7f0d001f;

        public static final int activity_main = 0x7f0d0020;

        public static final int activity_mine_menu_manage = 0x7f0d0021;

        public static final int activity_my_collect_audio_list = 0x7f0d0022;

        public static final int activity_my_collect_list = 0x7f0d0023;

        public static final int activity_my_whine_list = 0x7f0d0024;

        public static final int activity_record_audio = 0x7f0d0025;

        public static final int activity_splash = 0x7f0d0026;

        public static final int activity_template = 0x7f0d0027;

        public static final int activity_text_change_audio = 0x7f0d0028;

        public static final int activity_user_login = 0x7f0d002a;

        public static final int activity_vest_main = 0x7f0d002b;

        public static final int activity_voice_list = 0x7f0d002c;

        public static final int activity_webview = 0x7f0d002d;

        public static final int comm_toast_layout = 0x7f0d00d1;

        public static final int common_title_layout = 0x7f0d00d3;

        public static final int dialog_agreement_layout = 0x7f0d00e5;

        public static final int dialog_common_two_btn = 0x7f0d00e7;

        public static final int dialog_edit_name = 0x7f0d00e8;

        public static final int dialog_hint = 0x7f0d00e9;

        public static final int dialog_look_advideo_tips = 0x7f0d00ea;

        public static final int dialog_look_video = 0x7f0d00eb;

        public static final int dialog_one_btn = 0x7f0d00ec;

        public static final int dialog_play_record = 0x7f0d00ed;

        public static final int dialog_progress_layout = 0x7f0d00ef;

        public static final int dialog_set_delayed = 0x7f0d00f0;

        public static final int dialog_share_layout = 0x7f0d00f1;

        public static final int dialog_tips_layout = 0x7f0d00f2;

        public static final int dialog_two_btn = 0x7f0d00f3;

        public static final int dialog_use_alert = 0x7f0d00f5;

        public static final int dialog_voice_fun_selected = 0x7f0d00f6;

        public static final int fragment_feed_back_up = 0x7f0d0116;

        public static final int fragment_member = 0x7f0d0118;

        public static final int fragment_mine = 0x7f0d0119;

        public static final int fragment_mine_menu_listview = 0x7f0d011a;

        public static final int fragment_record = 0x7f0d011b;

        public static final int fragment_search = 0x7f0d011c;

        public static final int fragment_text = 0x7f0d011d;

        public static final int fragment_vest2_account_setting = 0x7f0d011e;

        public static final int fragment_vest_guide_page = 0x7f0d011f;

        public static final int fragment_voice = 0x7f0d0120;

        public static final int item_acoustic_listview = 0x7f0d0122;

        public static final int item_delayed_grid = 0x7f0d0123;

        public static final int item_float_my_collect_listview = 0x7f0d0124;

        public static final int item_float_my_collect_voices_listview = 0x7f0d0125;

        public static final int item_guide_page = 0x7f0d0126;

        public static final int item_member_detail = 0x7f0d0128;

        public static final int item_mine_menu_listview = 0x7f0d0129;

        public static final int item_my_collect_audio_listview = 0x7f0d012a;

        public static final int item_my_collect_listview = 0x7f0d012b;

        public static final int item_my_whine_audio_listview = 0x7f0d012c;

        public static final int item_my_whine_gridview = 0x7f0d012d;

        public static final int item_voice_classify = 0x7f0d012e;

        public static final int item_voice_listview = 0x7f0d012f;

        public static final int item_voice_type = 0x7f0d0130;

        public static final int layout_common_header = 0x7f0d01cc;

        public static final int layout_member_equity = 0x7f0d01cd;

        public static final int layout_menu_tab = 0x7f0d01ce;

        public static final int layout_mine_menu_empty = 0x7f0d01cf;

        public static final int toast_submit_feedback_success = 0x7f0d022e;

        public static final int view_float_mycollect = 0x7f0d0238;

        public static final int view_float_mywhine = 0x7f0d0239;

        public static final int view_float_myworks = 0x7f0d023a;

        public static final int view_whine_bgsound_layout = 0x7f0d023b;

        public static final int view_whine_soundtrack_layout = 0x7f0d023c;

        public static final int view_window_left_layout = 0x7f0d023d;

        public static final int view_window_normal_layout = 0x7f0d023e;

        public static final int view_window_right_layout = 0x7f0d023f;
        public static final int vcs_activity_audio_whine = 0x7f0d1000;
        public static final int activity_member_detail = 0x7f0d1400;
        public static final int fragment_old_voice = 0x7f0d1401;
    }
    public static final class mipmap {
        public static final int bg_guide_page_1 = 0x7f0e00a6;
        public static final int bg_guide_page_2 = 0x7f0e00a7;
        public static final int bg_guide_page_3 = 0x7f0e00a8;

        public static final int app_icon = 0x7f0e0000;

        public static final int ar_sound_item_volume_1 = 0x7f0e0001;

        public static final int ar_sound_item_volume_2 = 0x7f0e0002;

        public static final int ar_sound_item_volume_3 = 0x7f0e0003;

        public static final int ar_sound_item_volume_4 = 0x7f0e0004;

        public static final int ar_sound_item_volume_5 = 0x7f0e0005;

        public static final int ar_sound_item_volume_6 = 0x7f0e0006;

        public static final int ar_sound_item_volume_7 = 0x7f0e0007;

        public static final int ar_sound_item_volume_8 = 0x7f0e0008;

        public static final int ar_sound_item_volume_9 = 0x7f0e0009;

        public static final int common_top_bg = 0x7f0e0014;

        public static final int ic_agree_normal = 0x7f0e0015;

        public static final int ic_agree_selected = 0x7f0e0016;

        public static final int ic_character_selected = 0x7f0e0017;

        public static final int ic_classify_face = 0x7f0e0018;

        public static final int ic_clean_text = 0x7f0e0019;

        public static final int ic_close = 0x7f0e001a;

        public static final int ic_edit_text_clear = 0x7f0e001c;

        public static final int ic_empty = 0x7f0e001d;

        public static final int ic_face_default = 0x7f0e001e;

        public static final int ic_float_audio_pause = 0x7f0e001f;

        public static final int ic_float_audio_play = 0x7f0e0020;

        public static final int ic_float_menu_audio = 0x7f0e0021;

        public static final int ic_float_menu_back = 0x7f0e0022;

        public static final int ic_float_menu_pause = 0x7f0e0023;

        public static final int ic_float_menu_play = 0x7f0e0024;

        public static final int ic_float_view_back = 0x7f0e0025;

        public static final int ic_float_view_collect = 0x7f0e0026;

        public static final int ic_float_view_play = 0x7f0e0027;

        public static final int ic_float_view_record = 0x7f0e0028;

        public static final int ic_float_view_recording = 0x7f0e0029;

        public static final int ic_float_view_whine = 0x7f0e002a;

        public static final int ic_float_view_works = 0x7f0e002b;

        public static final int ic_launcher = 0x7f0e002c;

        public static final int ic_launcher_round = 0x7f0e002d;

        public static final int ic_left_back = 0x7f0e002e;

        public static final int ic_left_black_back = 0x7f0e002f;

        public static final int ic_look_video_tips = 0x7f0e0030;

        public static final int ic_lookad_arrow = 0x7f0e0031;

        public static final int ic_member_equity_01 = 0x7f0e0032;

        public static final int ic_member_equity_02 = 0x7f0e0033;

        public static final int ic_member_equity_03 = 0x7f0e0034;

        public static final int ic_member_equity_04 = 0x7f0e0035;

        public static final int ic_member_equity_05 = 0x7f0e0036;

        public static final int ic_member_equity_06 = 0x7f0e0037;

        public static final int ic_member_icon = 0x7f0e0038;

        public static final int ic_member_tip_01 = 0x7f0e0039;

        public static final int ic_member_tip_02 = 0x7f0e003a;

        public static final int ic_member_tip_03 = 0x7f0e003b;

        public static final int ic_member_tip_04 = 0x7f0e003c;

        public static final int ic_menu_collect = 0x7f0e003d;

        public static final int ic_menu_collect_nor = 0x7f0e003e;

        public static final int ic_menu_deleted = 0x7f0e003f;

        public static final int ic_menu_edit = 0x7f0e0040;

        public static final int ic_menu_share = 0x7f0e0041;

        public static final int ic_menu_share_nor = 0x7f0e0042;

        public static final int ic_menu_tab_selected = 0x7f0e0043;

        public static final int ic_mine_item_layout_arrow = 0x7f0e0044;

        public static final int ic_mine_login_arrow = 0x7f0e0045;

        public static final int ic_mine_menu_00 = 0x7f0e0046;

        public static final int ic_mine_menu_01 = 0x7f0e0047;

        public static final int ic_mine_menu_02 = 0x7f0e0048;

        public static final int ic_mine_menu_03 = 0x7f0e0049;

        public static final int ic_mine_menu_04 = 0x7f0e004a;

        public static final int ic_mine_menu_05 = 0x7f0e004b;

        public static final int ic_mine_menu_06 = 0x7f0e004c;

        public static final int ic_mine_menu_right_arrow = 0x7f0e004d;

        public static final int ic_mine_type_01 = 0x7f0e004e;

        public static final int ic_mine_type_02 = 0x7f0e004f;

        public static final int ic_pay_ali = 0x7f0e0050;

        public static final int ic_pay_wechat = 0x7f0e0051;

        public static final int ic_record = 0x7f0e0052;

        public static final int ic_share_dialog_close = 0x7f0e0053;

        public static final int ic_share_qq = 0x7f0e0054;

        public static final int ic_share_wechat = 0x7f0e0055;

        public static final int ic_submit_success = 0x7f0e0056;

        public static final int ic_tips_info = 0x7f0e0057;

        public static final int ic_top_arrow = 0x7f0e0058;

        public static final int ic_top_tips = 0x7f0e0059;

        public static final int ic_voice_bao_nor = 0x7f0e005a;

        public static final int ic_voice_bao_sel = 0x7f0e005b;

        public static final int ic_voice_classify = 0x7f0e005c;

        public static final int ic_voice_select_bg = 0x7f0e005d;

        public static final int ic_white_back_arrow = 0x7f0e005e;

        public static final int icon_acoustic_0 = 0x7f0e005f;

        public static final int icon_acoustic_1 = 0x7f0e0060;

        public static final int icon_acoustic_100 = 0x7f0e0061;

        public static final int icon_acoustic_2 = 0x7f0e0062;

        public static final int icon_acoustic_3 = 0x7f0e0063;

        public static final int icon_acoustic_4 = 0x7f0e0064;

        public static final int icon_acoustic_5 = 0x7f0e0065;

        public static final int icon_backdrop_0 = 0x7f0e0067;

        public static final int icon_backdrop_1 = 0x7f0e0068;

        public static final int icon_backdrop_100 = 0x7f0e0069;

        public static final int icon_backdrop_2 = 0x7f0e006a;

        public static final int icon_backdrop_3 = 0x7f0e006b;

        public static final int icon_btn_audio_pause = 0x7f0e006c;

        public static final int icon_btn_audio_play = 0x7f0e006d;

        public static final int icon_btn_cancel = 0x7f0e006e;

        public static final int icon_btn_complate = 0x7f0e006f;

        public static final int icon_btn_record = 0x7f0e0070;

        public static final int icon_btn_save = 0x7f0e0071;

        public static final int icon_btn_share = 0x7f0e0072;

        public static final int icon_check_normal = 0x7f0e0073;

        public static final int icon_check_selected = 0x7f0e0074;

        public static final int icon_collect_fail = 0x7f0e0075;

        public static final int icon_collect_success = 0x7f0e0076;

        public static final int icon_dialog_white_close = 0x7f0e0077;

        public static final int icon_face_speaker_1 = 0x7f0e0078;

        public static final int icon_face_speaker_10 = 0x7f0e0079;

        public static final int icon_face_speaker_11 = 0x7f0e007a;

        public static final int icon_face_speaker_12 = 0x7f0e007b;

        public static final int icon_face_speaker_13 = 0x7f0e007c;

        public static final int icon_face_speaker_14 = 0x7f0e007d;

        public static final int icon_face_speaker_15 = 0x7f0e007e;

        public static final int icon_face_speaker_16 = 0x7f0e007f;

        public static final int icon_face_speaker_17 = 0x7f0e0080;

        public static final int icon_face_speaker_2 = 0x7f0e0081;

        public static final int icon_face_speaker_5 = 0x7f0e0082;

        public static final int icon_face_speaker_6 = 0x7f0e0083;

        public static final int icon_face_speaker_7 = 0x7f0e0084;

        public static final int icon_face_speaker_8 = 0x7f0e0085;

        public static final int icon_fun_audio_whine = 0x7f0e0086;

        public static final int icon_fun_text_to_audio = 0x7f0e0087;

        public static final int icon_home_member_vip = 0x7f0e0088;

        public static final int icon_menu_search = 0x7f0e008a;

        public static final int icon_pay_selected = 0x7f0e008b;

        public static final int icon_pay_unselected = 0x7f0e008c;

        public static final int icon_scene_member_vip = 0x7f0e008d;

        public static final int icon_search_logo = 0x7f0e008e;

        public static final int icon_share_qq = 0x7f0e008f;

        public static final int icon_share_wechat = 0x7f0e0090;

        public static final int icon_title_home = 0x7f0e0091;

        public static final int icon_voice_fun_selected_close = 0x7f0e0092;

        public static final int icon_voice_pause = 0x7f0e0093;

        public static final int icon_voice_play = 0x7f0e0094;

        public static final int icon_window_screencap = 0x7f0e0095;

        public static final int image_viewpage_01 = 0x7f0e0096;

        public static final int image_viewpage_02 = 0x7f0e0097;

        public static final int image_viewpage_03 = 0x7f0e0098;

        public static final int img_item_member_nor = 0x7f0e0099;

        public static final int img_item_member_sel = 0x7f0e009a;

        public static final int img_left_tips_bg = 0x7f0e009b;

        public static final int img_member_detail_bg = 0x7f0e009c;

        public static final int img_right_tips_bg = 0x7f0e009d;

        public static final int logo = 0x7f0e00a0;

        public static final int member_details_bg = 0x7f0e00a1;

        public static final int mine_member_bg = 0x7f0e00a2;

        public static final int mine_member_hu_bg = 0x7f0e00a3;

        public static final int new_version_bg = 0x7f0e00a4;

        public static final int record_bg = 0x7f0e00a5;
        public static final int play = 0x7f0e00e0;
        public static final int pause = 0x7f0e00e1;
    }
    public static final class string {
        public static final int guide_next = 0x7f120355;
        public static final int guide_start = 0x7f120356;
        public static final int mine_login_now = 0x7f120357;
        public static final int agc_0692DAD5D21427E7CCE627E8DC1ED71FDB307EBDC4DFB3A554BC60FCCE38E034 = 0x7f12002a;

        public static final int agc_109B7B0344C0EDE50A1F3332C0015C78281E801719F522B4F20FDF815A5BCC3F = 0x7f12002b;

        public static final int agc_1DAF2070F644F3B6CEA88178D5DA98CE4A7A380B545F415B1A228519B1E134C8 = 0x7f12002c;

        public static final int agc_1F79ACBA9BD8A7666759524C3052C88689CBB5873811854517CBBE65DC268EAA = 0x7f12002d;

        public static final int agc_2CF9BE2236D08368B0649449A8546AA52B2038D467F630312C146F9EA821AC2E = 0x7f12002e;

        public static final int agc_3C5E7223FA10AEB1FFA081C86F85F3C23A0526877FBC6A3A77C4D36A7BA9AAB3 = 0x7f12002f;

        public static final int agc_42CFA4FE0F87541B3B3F9793F5D829BE381703BB99853CCC25D018996F251536 = 0x7f120030;

        public static final int agc_432BA784B7D2E3A6C73AB69659D3300DC6258E318543A10B50EA4B770C67DAB3 = 0x7f120031;

        public static final int agc_4E59F3D37D339A997CACA4A0C457DAA94A1F044555D950F1F9835B0B6F600D38 = 0x7f120032;

        public static final int agc_52C6C717F2BEA9936D7DEDC27E412B9E7AC9A6642A6D0AEE353B2B14737100F5 = 0x7f120033;

        public static final int agc_55A14C88686718883C90D427958F540EC05210E430ED915D772D8F34C350D08B = 0x7f120034;

        public static final int agc_56BB9FCDF7DAFDC12F18BE8BF765769B14E090D615353A1FF24238CC17EF2F2F = 0x7f120035;

        public static final int agc_5B5AF298A58B98DB86A04DB0E3B1924F7EAC7A14CA781F042E5F999BD413CC9E = 0x7f120036;

        public static final int agc_63F3255D837430EC4C799B2B5A8091A554A101C6FAC114907463E723AF33B544 = 0x7f120037;

        public static final int agc_66412D70318648FA3BDD00A3CB2E73EE439F788EBA8010232B3B145A1ADE18F4 = 0x7f120038;

        public static final int agc_69589FA8E5257AA8E3C477503B5586F4B4981C77F69B612318E3FC7AF1B00890 = 0x7f120039;

        public static final int agc_6D239E4C2FF1354F6DBB62ED715B0B2A4058A2C1B368EB9F5FAF8B457ED28FA6 = 0x7f12003a;

        public static final int agc_6DC2F1E7B3508CE97B8A34B184EAD19FADAAC83160422DE0BA2F78B0438C6A98 = 0x7f12003b;

        public static final int agc_7AE336DAB422A03E8E8A5A88C60ACA96939FAAC47AFC07F2870F0CAD9FB9C952 = 0x7f12003c;

        public static final int agc_82EF8D63B2BE36159522C21C4D086D73D713FEEEE73A9F1FAF569DFCE12A4EAD = 0x7f12003d;

        public static final int agc_840FE2348B9312C51373EFB2E2F030D10C43688DDE98467C8DD63AC7DC1855AB = 0x7f12003e;

        public static final int agc_864E57EAF6D5DB70BE861700AFF6C17A93A9D202732BCB4048B0CDBB6EBF578F = 0x7f12003f;

        public static final int agc_8CBEB54DD45F5D2D07C517A93D2C07AC37E088876F07FDDF2D74CEFF5500AE68 = 0x7f120040;

        public static final int agc_943F28EFD067BBA193A2BABED8B2DCC2AB346B483A7A7FFE4EEF97B6A6E8E95B = 0x7f120041;

        public static final int agc_A957AA80726AF0C438189B1E3703E5FF6FE072D7AEA1E90C98FC5AD863C11F19 = 0x7f120042;

        public static final int agc_B1D468BFE76734080F76B2B7AFCD4E74561AE0CB6D3E48BC35857EFB95EA0BA0 = 0x7f120043;

        public static final int agc_B306EDA810E24A85B9E96B29457CBA22E7AB7624F9F2D241D325EAA1B74DAB4B = 0x7f120044;

        public static final int agc_B9EAB77AB7FDFB9A9577EEAC5B15C13D00CD198883FD8D2BCF6CD048B1DB8EAC = 0x7f120045;

        public static final int agc_C3DED0D7C90067F30C634C6CDEFFC61344FA2694CC52ECE824A3F70C8CDFA666 = 0x7f120046;

        public static final int agc_C4330BAE8FC09BD4A959CF04DAEE8EFE115C9EDA57BA69F3289EE86FD4D9202E = 0x7f120047;

        public static final int agc_D96112F0F656550C8068DE16CF313478D253DDAF4E18EEE01F6D94CA6DD5013F = 0x7f120048;

        public static final int agc_EB3381D0A0BF05A68A3A3BB3A0A5F32CA98503EC69D0CA217FC3A1403801B633 = 0x7f120049;

        public static final int agc_F56D9E20C47154729D3F411FD73FA2BDDF0330EB0A9873ACC352CC371FC5A767 = 0x7f12004a;

        public static final int agc_F8EBEB2E04C248348C1BA7F1864FC2965663846860E09D6B39E6EA5DE4E88862 = 0x7f12004b;

        public static final int agreement_content_01 = 0x7f12004c;

        public static final int agreement_content_02 = 0x7f12004d;

        public static final int agreement_content_03 = 0x7f12004e;

        public static final int alert_message = 0x7f120050;

        public static final int app_name = 0x7f1200dc;

        public static final int btn_agreement_no = 0x7f12014a;

        public static final int btn_agreement_yes = 0x7f12014b;

        public static final int btn_know = 0x7f12014c;

        public static final int btn_save = 0x7f12014d;

        public static final int btn_submit_feedback = 0x7f12014e;

        public static final int default_font = 0x7f120163;

        public static final int dialog_agreement_title = 0x7f120165;

        public static final int hint_step_01 = 0x7f1201a7;

        public static final int hint_step_02 = 0x7f1201a8;

        public static final int no_data = 0x7f12024d;

        public static final int save_record_success = 0x7f12027d;

        public static final int save_success_title = 0x7f12027e;

        public static final int save_text_success = 0x7f12027f;

        public static final int share_qq = 0x7f120294;

        public static final int share_wechat = 0x7f120295;

        public static final int speech_rate = 0x7f1202ba;

        public static final int step_01_info = 0x7f1202ce;

        public static final int step_02_info = 0x7f1202cf;

        public static final int tips_title = 0x7f1202fa;

        public static final int title_record = 0x7f1202fb;

        public static final int title_record_audio = 0x7f1202fc;

        public static final int title_text = 0x7f1202fe;

        public static final int title_voice = 0x7f1202ff;

        public static final int volume_demo = 0x7f120354;
        public static final int txt_ai_dubbing_error_network_connection_failed = 0x7f12013b;
        public static final int txt_ai_dubbing_error_internal_config = 0x7f120292;
        public static final int txt_ai_dubbing_error_quota = 0x7f120293;
        public static final int txt_ai_dubbing_error_request_amount = 0x7f1202a0;
        public static final int txt_ai_dubbing_error_concurrency = 0x7f1202a1;
        public static final int txt_ai_dubbing_error_text_too_long = 0x7f120296;
        public static final int txt_ai_dubbing_error_text_blank = 0x7f120297;
        public static final int txt_ai_dubbing_error_service = 0x7f120298;
        public static final int txt_ai_dubbing_error_language_check_failed = 0x7f120299;
        public static final int txt_ai_dubbing_error_language_invalid = 0x7f12029a;
        public static final int txt_ai_dubbing_error_abnormal = 0x7f12013c;
        public static final int txt_ai_dubbing_error_fail = 0x7f120291;
    }
    public static final class style {
        public static final int DialogSuccessScale = 0x7f130e40;

        public static final int mydialog = 0x7f130c10;

        public static final int QMUITopBar = 0x7f13019e;

        public static final int Theme_Androidmvvmframework = 0x7f130273;

        public static final int dialogWindowAnim = 0x7f1304b4;

        public static final int item_equity_mode = 0x7f1304b7;

        public static final int item_layout = 0x7f1304b8;

        public static final int item_left_view = 0x7f1304b9;

        public static final int item_right_arrow = 0x7f1304ba;

        public static final int mine_item_type = 0x7f1304c0;
    }
    public static final class animator {

        public static final int alpha_hide = 0x7f020000;

        public static final int alpha_show = 0x7f020001;

        public static final int dialog_enter_anim = 0x7f020005;

        public static final int dialog_exit_anim = 0x7f020006;

        public static final int from_left_fade_in = 0x7f02000d;

        public static final int from_right_fade_in = 0x7f02000e;

        public static final int push_left_in = 0x7f02002a;

        public static final int push_left_out = 0x7f02002b;

        public static final int push_right_in = 0x7f02002c;

        public static final int push_right_out = 0x7f02002d;

        public static final int scale_hide = 0x7f02002e;

        public static final int scale_show = 0x7f02002f;
    }
    public static final class styleable {
        public static final int[] LineWaveVoiceView = {
            0x7f04072d, 0x7f04072e
        };
        public static final int LineWaveVoiceView_voiceLineColor = 0;
        public static final int LineWaveVoiceView_voiceLineWidth = 1;
        public static final int[] SimpleMenuItem = {
            0x7f040230
        };
        public static final int SimpleMenuItem_icon = 0;
    }
    public static final class xml {

        public static final int file_paths = 0x7f150004;

        public static final int network_security_config = 0x7f150008;
    }
}
