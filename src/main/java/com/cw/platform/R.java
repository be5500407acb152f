package com.cw.platform;

/**
 * 资源管理类
 */
public final class R {
    public static final class color {
        /** 白 */
        public static final int cw_white = 2131034119;
        /** 黑 */
        public static final int cw_black = 2131034120;
        /** 蓝 */
        public static final int cw_blue = 2131034121;
        /** 深蓝 */
        public static final int cw_dark_blue = 2131034122;
        /** 提示字体颜色 */
        public static final int cw_user_setting_hint_color = 2131034123;
        /** 充值记录的背景颜色 */
        public static final int cw_recharge_pay_record_bg_color = 2131034124;
        /** 字体颜色 */
        public static final int cw_font_color = 2131034125;
        /** 按钮的字体颜色 */
        public static final int cw_btn_font_color = 2131034126;
        /** 红色 */
        public static final int cw_red = 2131034127;
        /** 分割线的颜色 */
        public static final int cw_list_view_divider = 2131034128;
        /** 账号余额数值字体颜色 */
        public static final int cw_balance_color = 2131034129;
        /** 背景 */
        public static final int cw_background = 2131034130;
        public static final int cw_double_item = 2131034131;
        /** 灰色 */
        public static final int cw_grey = 2131034132;
        /** 半透明 */
        public static final int cw_translucent = 2131034133;
        public static final int cw_tip_color = 2131034134;
        public static final int cw_translucent_n = 2131034135;
        public static final int cw_del_bg = 2131034136;
        public static final int cw_blue_shadow = 2131034137;
        public static final int cw_blue_text = 2131034138;
        public static final int cw_blue_nor = 2131034139;
        public static final int cw_title_map = 2131034140;
        /** 梯度结束 */
        public static final int cw_custom_end = 2131034141;
        /** 梯度中间 */
        public static final int cw_custom_center = 2131034142;
        /** 梯度开始 */
        public static final int cw_custom_start = 2131034143;
        public static final int cw_title_text = 2131034144;
        /** 进度条 */
        public static final int cw_progress = 2131034145;
        public static final int cw_tip_shadow = 2131034146;
        /** 黄色影子 */
        public static final int cw_yellow_shadow = 2131034147;
        /** 红色影子 */
        public static final int cw_red_shadow = 2131034148;
    }
    public static final class dimen {
        public static final int cw_bottom_tab_font_size = 2131296257;
        public static final int cw_dim_one_dip = 2131296256;//dp px
        public static final int cw_margin_between = 2131296259;//同一层间隔 
        public static final int cw_margin_top = 2131296258;//距顶部距离
        public static final int cw_text_size = 2131296260;//文字大小
        public static final int cw_btn_height = 2131296261;//按钮高度
    }
    public static final class drawable {
        public static final int cw_account_content_bg = 2130837522;
        public static final int cw_account_down_btn = 2130837523;
        public static final int cw_account_down_nor = 2130837524;
        public static final int cw_account_down_sel = 2130837525;
        public static final int cw_account_down_un = 2130837526;
        public static final int cw_account_item_nor = 2130837527;
        public static final int cw_account_tip = 2130837528;
        public static final int cw_account_top_btn = 2130837529;
        public static final int cw_account_top_nor = 2130837530;
        public static final int cw_account_top_sel = 2130837531;
        public static final int cw_account_top_un = 2130837532;
        public static final int cw_apk_install_btn = 2130837533;
        public static final int cw_apk_install_nor = 2130837534;
        public static final int cw_apk_install_sel = 2130837535;
        public static final int cw_back_btn = 2130837536;
        public static final int cw_bar_nor = 2130837537;
        public static final int cw_bar_sel = 2130837538;
        public static final int cw_bind_phone = 2130837539;
        public static final int cw_blue_big_btn = 2130837540;
        public static final int cw_blue_big_nor = 2130837541;
        public static final int cw_blue_big_sel = 2130837542;
        public static final int cw_bottom_slide_in_left = 2130837543;
        public static final int cw_bottom_slide_in_right = 2130837544;
        public static final int cw_bottom_slide_out_left = 2130837545;
        public static final int cw_bottom_slide_out_right = 2130837546;
        public static final int cw_center_btn_line = 2130837547;
        public static final int cw_change_avatar = 2130837548;
        public static final int cw_change_avatar_nor = 2130837549;
        public static final int cw_change_avatar_sel = 2130837550;
        public static final int cw_change_pwd = 2130837551;
        public static final int cw_channel_list_bg = 2130837552;
        public static final int cw_channel_title = 2130837553;
        public static final int cw_check_chk = 2130837554;
        public static final int cw_chk_click = 2130837555;
        public static final int cw_chk_unclick = 2130837556;
        public static final int cw_close_btn = 2130837557;
        public static final int cw_close_nor = 2130837558;
        public static final int cw_close_sel = 2130837559;
        public static final int cw_custom_bg = 2130837560;
        public static final int cw_custom_pb = 2130837561;
        public static final int cw_default_app = 2130837562;
        public static final int cw_default_red_nor = 2130837563;
        public static final int cw_default_red_sel = 2130837564;
        public static final int cw_down_btn = 2130837565;
        public static final int cw_down_del_bg = 2130837566;
        public static final int cw_down_del_btn = 2130837567;
        public static final int cw_down_del_nor = 2130837568;
        public static final int cw_down_del_sel = 2130837569;
        public static final int cw_down_fail_nor = 2130837570;
        public static final int cw_down_fail_sel = 2130837571;
        public static final int cw_down_item_bg = 2130837572;
        public static final int cw_down_nor = 2130837573;
        public static final int cw_down_sel = 2130837574;
        public static final int cw_down_start_btn = 2130837575;
        public static final int cw_down_start_nor = 2130837576;
        public static final int cw_down_start_sel = 2130837577;
        public static final int cw_down_stop_btn = 2130837578;
        public static final int cw_down_stop_nor = 2130837579;
        public static final int cw_down_stop_sel = 2130837580;
        public static final int cw_down_wait_btn = 2130837581;
        public static final int cw_down_wait_nor = 2130837582;
        public static final int cw_down_wait_sel = 2130837583;
        public static final int cw_download_finished = 2130837584;
        public static final int cw_download_ing = 2130837585;
        public static final int cw_game_center_nor = 2130837586;
        public static final int cw_game_center_sel = 2130837587;
        public static final int cw_geme_center_btn = 2130837588;
        public static final int cw_green_btn = 2130837589;
        public static final int cw_green_nor = 2130837590;
        public static final int cw_green_sel = 2130837591;
        public static final int cw_grey_bg = 2130837592;
        public static final int cw_grey_btn = 2130837593;
        public static final int cw_grey_btn_statu = 2130837594;
        public static final int cw_grey_sel = 2130837595;
        public static final int cw_ic_action_search = 2130837596;
        public static final int cw_ic_launcher = 2130837597;
        public static final int cw_info = 2130837598;
        public static final int cw_input_bg = 2130837599;
        public static final int cw_input_et = 2130837600;
        public static final int cw_logo = 2130837601;
        public static final int cw_pay_alipay = 2130837602;
        public static final int cw_pay_cmcc = 2130837603;
        public static final int cw_pay_creditcardpay = 2130837604;
        public static final int cw_pay_ctcc = 2130837605;
        public static final int cw_pay_cucc = 2130837606;
        public static final int cw_pay_item_bg = 2130837607;
        public static final int cw_pay_item_sel = 2130837608;
        public static final int cw_pay_jcard = 2130837609;
        public static final int cw_pay_manualpay = 2130837610;
        public static final int cw_pay_sel_type = 2130837611;
        public static final int cw_pay_serial_tip = 2130837612;
        public static final int cw_pay_tenpay = 2130837613;
        public static final int cw_pay_title_bg = 2130837614;
        public static final int cw_pay_unionpay = 2130837615;
        public static final int cw_person_avatar_defalut = 2130837616;
        public static final int cw_phone_code_tip = 2130837617;
        public static final int cw_phone_tip = 2130837618;
        public static final int cw_pl_top_bg = 2130837619;
        public static final int cw_pwd_tip = 2130837620;
        public static final int cw_radio = 2130837621;
        public static final int cw_radio_nor = 2130837622;
        public static final int cw_radio_sel = 2130837623;
        public static final int cw_rb_login_bg = 2130837624;
        public static final int cw_red_btn = 2130837625;
        public static final int cw_red_default_btn = 2130837626;
        public static final int cw_red_nor = 2130837627;
        public static final int cw_red_sel = 2130837628;
        public static final int cw_repwd_tip = 2130837629;
        public static final int cw_server_btn = 2130837630;
        public static final int cw_server_nor = 2130837631;
        public static final int cw_server_sel = 2130837632;
        public static final int cw_service_bg = 2130837633;
        public static final int cw_service_bg_nor = 2130837634;
        public static final int cw_service_bg_sel = 2130837635;
        public static final int cw_service_channel = 2130837636;
        public static final int cw_service_tip = 2130837637;
        public static final int cw_spliteline = 2130837638;
        public static final int cw_tab_about_nor = 2130837639;
        public static final int cw_tab_about_sel = 2130837640;
        public static final int cw_tab_account_nor = 2130837641;
        public static final int cw_tab_account_sel = 2130837642;
        public static final int cw_tab_bg = 2130837643;
        public static final int cw_tab_btn = 2130837644;
        public static final int cw_tab_down_nor = 2130837645;
        public static final int cw_tab_down_sel = 2130837646;
        public static final int cw_tab_exit_btn = 2130837647;
        public static final int cw_tab_exit_nor = 2130837648;
        public static final int cw_tab_exit_sel = 2130837649;
        public static final int cw_tab_exit_sel_bg = 2130837650;
        public static final int cw_tab_ingame_nor = 2130837651;
        public static final int cw_tab_ingame_sel = 2130837652;
        public static final int cw_tab_into_game = 2130837653;
        public static final int cw_tab_item_bg = 2130837654;
        public static final int cw_tab_item_nor = 2130837655;
        public static final int cw_tab_item_sel = 2130837656;
        public static final int cw_tab_login_nor = 2130837657;
        public static final int cw_tab_login_sel = 2130837658;
        public static final int cw_tab_logo = 2130837659;
        public static final int cw_tab_logo_bg = 2130837660;
        public static final int cw_tab_rcd_game_nor = 2130837661;
        public static final int cw_tab_rcd_game_sel = 2130837662;
        public static final int cw_tab_repeat_bg = 2130837663;
        public static final int cw_third_iaround = 2130837664;
        public static final int cw_third_iaround_nor = 2130837665;
        public static final int cw_third_iaround_sel = 2130837666;
        public static final int cw_third_qq = 2130837667;
        public static final int cw_third_qq_nor = 2130837668;
        public static final int cw_third_qq_sel = 2130837669;
        public static final int cw_third_weibo = 2130837670;
        public static final int cw_third_weibo_nor = 2130837671;
        public static final int cw_third_weibo_sel = 2130837672;
        public static final int cw_tip_count = 2130837673;
        public static final int cw_title_bg = 2130837674;
        public static final int cw_title_blue_nor = 2130837675;
        public static final int cw_title_blue_sel = 2130837676;
        public static final int cw_title_full_bg = 2130837677;
        public static final int cw_top_logo = 2130837678;
        public static final int cw_triange_right = 2130837679;
        public static final int cw_triangle_down = 2130837680;
        public static final int cw_triangle_right_nor = 2130837681;
        public static final int cw_triangle_right_sel = 2130837682;
        public static final int cw_triangle_up = 2130837683;
        public static final int cw_white_bg = 2130837684;
        public static final int cw_yellow_btn = 2130837685;
        public static final int cw_yellow_nor = 2130837686;
        public static final int cw_yellow_sel = 2130837687;
        public static final int cw_yuan = 2130837688;
    }
    public static final class id {
    	/** 广告 */
        public static final int cw_ads_push_image = 2131230824;
        public static final int cw_ads_push_text = 2131230826;
        public static final int cw_ads_push_title = 2131230825;
        
        /** 修改密码 */
        public static final int cw_change_pwd_new_et = 2131230779;
        public static final int cw_change_pwd_old_et = 2131230778;
        public static final int cw_change_pwd_renew_et = 2131230780;
        
        /** 下载 */
        public static final int cw_down_progress = 2131230842;
        public static final int cw_file_percent = 2131230843;
        
        /** 充值记录单个item */
        public static final int cw_item_pay_record_bill_tv = 2131230830; //订单金额
        public static final int cw_item_pay_record_ordernum_tv = 2131230829;//订单号
        public static final int cw_item_pay_record_paytime_tv = 2131230827; //充值时间
        public static final int cw_item_pay_record_status_tv = 2131230828;//订单状态
        public static final int cw_item_pay_record_paytype_tv = 2131230831;//充值方式
        public static final int cw_item_pay_del_cb = 2131230832;//删除的cb
        
        /** 充值单个item */
        public static final int cw_item_pay_icon_iv = 2131230833;
        public static final int cw_item_pay_name_tv = 2131230834;
        
        /** 推荐单个item */
        public static final int cw_item_rcd_avatar_iv = 2131230836;
        public static final int cw_item_rcd_detail_tv = 2131230839;
        public static final int cw_item_rcd_down_iv = 2131230840;
        public static final int cw_item_rcd_layout = 2131230835;
        public static final int cw_item_rcd_name_tv = 2131230837;
        public static final int cw_item_rcd_version_tv = 2131230838;
        
        /** 登录 */
        public static final int cw_login_account_et = 2131230841;
        public static final int cw_login_account_remeber_tv = 2131230720;
        public static final int cw_login_third_item_layout = 2131230721;
        
        /** 平台充值,点卡支付 */
        public static final int cw_pay_card_10_rb = 2131230759;
        public static final int cw_pay_card_30_rb = 2131230760;
        public static final int cw_pay_card_50_rb = 2131230761;
        public static final int cw_pay_card_100_rb = 2131230763;
        public static final int cw_pay_card_300_rb = 2131230764;
        public static final int cw_pay_card_500_rb = 2131230765;
        public static final int cw_pay_card_1000_rb = 2131230767;
        public static final int cw_pay_card_1500_rb = 2131230768;
        public static final int cw_pay_card_2000_rb = 2131230769;
        public static final int cw_pay_card_rate_tv = 2131230770;
        public static final int cw_pay_card_serial_et = 2131230771;
        public static final int cw_pay_card_pwd_et = 2131230772;
        public static final int cw_pay_card_intro_tv = 2131230773;
        public static final int cw_pay_card_go_pay_btn = 2131230774;
        public static final int cw_pay_card_second_layout = 2131230762;
        public static final int cw_pay_card_third_layout = 2131230766;
        public static final int cw_paycard_paynote_charge = 2131230775;
        public static final int cw_paycard_paynote_note = 2131230776;
        public static final int cw_paycard_paynote_product = 2131230777;
        
        
        /** 平台充值 */
        public static final int cw_pay_net_10_rb = 2131230782;
        public static final int cw_pay_net_5_rb = 2131230781;
        public static final int cw_pay_net_20_rb = 2131230783;
        public static final int cw_pay_net_30_rb = 2131230784;
        public static final int cw_pay_net_50_rb = 2131230785;
        public static final int cw_pay_net_100_rb = 2131230786;
        public static final int cw_pay_net_200_rb = 2131230787;
        public static final int cw_pay_net_300_rb = 2131230788;
        public static final int cw_pay_net_500_rb = 2131230789;
        public static final int cw_pay_net_1000_rb = 2131230790;
        public static final int cw_pay_net_1500_rb = 2131230791;
        public static final int cw_pay_net_2000_rb = 2131230792;
        public static final int cw_pay_net_custom_et = 2131230793;
        public static final int cw_pay_net_rate_tv = 2131230794;
        public static final int cw_pay_net_go_pay_btn = 2131230795;
        
        /** 充值记录 */
        public static final int cw_pay_record_title = 2131230796;
        public static final int cw_pay_record_lv = 2131230797;
        public static final int cw_pay_record_del_layout = 2131230798;
        public static final int cw_pay_record_mark_btn = 2131230799;
        public static final int cw_pay_record_del_btn = 2131230800;
        
        /** 计费方式 */
        public static final int cw_paycenter_paynote_charge = 2131230801;
        public static final int cw_paycenter_paynote_note = 2131230802;
        public static final int cw_paycenter_paynote_product = 2131230803;
        
        /** 充值中心 */
        public static final int cw_paycenter_gv = 2131230804;
        
        
        /** 平台 */
        public static final int tab_th = 2131230805;
        public static final int cw_pl_close_iv = 2131230806;
        public static final int cw_pl_game_iv = 2131230807;
        public static final int cw_plat_tab_layout = 2131230808;
        
        public static final int cw_pl_tab_rcd_layout = 2131230809;
        public static final int cw_pl_tab_rcd_iv = 2131230810;
        public static final int cw_pl_tab_rcd_tv = 2131230811;
        
        public static final int cw_pl_tab_down_layout = 2131230812;
        public static final int cw_pl_tab_down_iv = 2131230813;
        public static final int cw_pl_tab_down_tv = 2131230814;
        
        public static final int cw_pl_tab_count_layout = 2131230815;
        public static final int cw_pl_tab_count_tv = 2131230816;
        
        public static final int cw_pl_tab_manager_layout = 2131230817;
        public static final int cw_pl_tab_manager_iv = 2131230818;
        public static final int cw_pl_tab_manager_tv = 2131230819;
        
        public static final int cw_pl_tab_about_layout = 2131230820;
        public static final int cw_pl_tab_about_iv = 2131230821;
        public static final int cw_pl_tab_about_tv = 2131230822;
        
        public static final int cw_recommend_lv = 2131230823;
        
        /** 标题栏 */
        public static final int cw_title_left_btn = 2131230844;
        public static final int cw_title_right_btn = 2131230846;
        public static final int cw_title_content_tv = 2131230845;
        
        /** 全标题栏 */
        public static final int cw_title_full_left_btn = 2131230847;
        public static final int cw_title_full_content_tv = 2131230848;
        public static final int cw_title_full_right_btn = 2131230849;
    }
    public static final class layout {
        public static final int cw_activity_card = 2130903044;
        public static final int cw_activity_card_no_radio = 2130903045;
        public static final int cw_activity_change_pwd = 2130903046;
        public static final int cw_activity_net = 2130903047;
        public static final int cw_activity_pay_record = 2130903048;
        public static final int cw_activity_paycenter = 2130903049;
        public static final int cw_activity_platform = 2130903050;
        public static final int cw_activity_recommend = 2130903051;
        public static final int cw_ads_push_view = 2130903052;
        public static final int cw_item_pay_record = 2130903053;
        public static final int cw_item_paycenter = 2130903054;
        public static final int cw_item_recommend = 2130903055;
        public static final int cw_layout_input_et = 2130903056;
        public static final int cw_layout_tab = 2130903057;
        public static final int cw_layout_update = 2130903058;
        public static final int cw_title_bar = 2130903059;
        public static final int cw_title_full_bar = 2130903060;
    }
    public static final class string {
        // 充值金额
        public static final int cw_1000_yuan = 2131165276;
        public static final int cw_10_yuan = 2131165268;
        public static final int cw_100_yuan = 2131165272;
        public static final int cw_20_yuan = 2131165269;
        public static final int cw_1500_yuan = 2131165277;
        public static final int cw_2000_yuan = 2131165278;
        public static final int cw_200_yuan = 2131165273;
        public static final int cw_300_yuan = 2131165274;
        public static final int cw_30_yuan = 2131165270;
        public static final int cw_500_yuan = 2131165275;
        public static final int cw_50_yuan = 2131165271;
        public static final int cw_5_yuan = 2131165267;
        public static final int cw_account_login = 2131165261;
        public static final int cw_account_set_account = 2131165215;
        public static final int cw_about = 2131165262;
        public static final int cw_about_detail = 2131165217;
        public static final int cw_account = 2131165192;
        public static final int cw_all_mark = 2131165264;
        public static final int cw_app_name = 2131165188;
        public static final int cw_area = 2131165207;
        public static final int cw_back = 2131165189;
        public static final int cw_bind_phone_account = 2131165220;
        public static final int cw_bind_tip_detail = 2131165218;
        public static final int cw_cancel = 2131165210;
        public static final int cw_channel = 2131165208;
        public static final int cw_choose_image = 2131165246;
        public static final int cw_choose_pay_method = 2131165222;
        public static final int cw_choose_pay_type = 2131165216;
        public static final int cw_del = 2131165265;
        public static final int cw_download = 2131165260;
        public static final int cw_download_finish = 2131165245;
        public static final int cw_downloading = 2131165244;
        public static final int cw_edit = 2131165250;
        public static final int cw_finish = 2131165251;
        public static final int cw_forget_pwd = 2131165198;
        public static final int cw_from_camera = 2131165248;
        public static final int cw_from_local_pic = 2131165247;
        public static final int cw_get_code = 2131165256;
        public static final int cw_hint_amount = 2131165284;
        public static final int cw_input_card_info = 2131165200;
        public static final int cw_input_card_no = 2131165281;
        public static final int cw_input_code = 2131165257;
        public static final int cw_input_phone = 2131165254;
        public static final int cw_input_pwd = 2131165282;
        public static final int cw_into_game = 2131165212;
        public static final int cw_left_time_tip = 2131165221;
        public static final int cw_limit_account = 2131165193;
        public static final int cw_login = 2131165190;
        public static final int cw_login_iaround_err = 2131165241;
        public static final int cw_login_iaround_err_desc = 2131165242;
        public static final int cw_mark_all = 2131165252;
        public static final int cw_mark_cancel = 2131165253;
        public static final int cw_new_pwd = 2131165280;
        public static final int cw_old_pwd = 2131165279;
        public static final int cw_operation_canceled = 2131165243;
        public static final int cw_pay = 2131165285;
        public static final int cw_pay_alipay = 2131165226;
        public static final int cw_pay_cmcc = 2131165223;
        public static final int cw_pay_creditcard = 2131165231;
        public static final int cw_pay_ctcc = 2131165225;
        public static final int cw_pay_cucc = 2131165224;
        public static final int cw_pay_intro = 2131165214;
        public static final int cw_pay_jcard = 2131165228;
        public static final int cw_pay_rate_bill = 2131165238;
        public static final int cw_pay_record_bill = 2131165235;
        public static final int cw_pay_record_ordernum = 2131165234;
        public static final int cw_pay_record_pay_type = 2131165236;
        public static final int cw_pay_record_status = 2131165233;
        public static final int cw_pay_record_time = 2131165232;
        public static final int cw_pay_savecard = 2131165230;
        public static final int cw_pay_tenpay = 2131165227;
        public static final int cw_pay_tip_detail = 2131165237;
        public static final int cw_pay_unionpay = 2131165229;
        public static final int cw_person_name = 2131165239;
        public static final int cw_person_nickname = 2131165240;
        public static final int cw_phone_time = 2131165255;
        public static final int cw_preson_account = 2131165211;
        public static final int cw_pwd = 2131165196;
        public static final int cw_quick_register = 2131165205;
        public static final int cw_recommend = 2131165259;
        public static final int cw_recommend_game = 2131165213;
        public static final int cw_register = 2131165191;
        public static final int cw_remeber_pwd = 2131165195;
        public static final int cw_repeat_pwd = 2131165203;
        public static final int cw_sd_not_exists = 2131165249;
        public static final int cw_select_money = 2131165266;
        public static final int cw_select_pay_method = 2131165263;
        public static final int cw_submit_reg = 2131165206;
        public static final int cw_sure = 2131165209;
        public static final int cw_tip_account_litmit = 2131165201;
        public static final int cw_tip_input_account = 2131165194;
        public static final int cw_tip_input_pwd = 2131165197;
        public static final int cw_tip_pwd_litmit = 2131165202;
        public static final int cw_tip_repeat_pwd = 2131165204;
        public static final int cw_tip_uses_third_account_login = 2131165199;
        public static final int cw_unbind_phone_account = 2131165219;
        public static final int cw_updateing = 2131165283;
        public static final int cw_warm_tip = 2131165258;
    }
    public static final class style {
        public static final int AppTheme = 2131099649;
        public static final int EwanTransparentTheme = 2131099659;
        public static final int Theme_UPPay = 2131099658;
        
        public static final int cw_blod_channel_textview = 2131099654; //字体及大小
        public static final int cw_blod_textview = 2131099653; //字体及大小
        public static final int cw_button_blod_white_text = 2131099655;
        public static final int cw_normal_textview = 2131099651;
        public static final int cw_pay_type_textview = 2131099652;
        public static final int cw_platform_tab_bottom = 2131099657;
        public static final int cw_radio = 2131099656;
        public static final int cw_sixteen_bold_textview = 2131099650;
    }
}
