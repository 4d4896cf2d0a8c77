package com.pelberix.cex.gp;

/**
 * 系统自动生成类，避免手动错误
 */
public final class R {
	//动画类
    public static final class anim {
        public static final int hide_alpha_action=0x7f040000;
        public static final int my_alpha_action=0x7f040001;
    }
    //数组类
    public static final class array {
        public static final int ba_hav_driver=0x7f0a0003;
        public static final int cancel_limit_id_list=0x7f0a0006;
        //选择地图
        public static final int choose_map_list_name=0x7f0a0002;
        //油耗数取值项
        public static final int fuelmailageitem=0x7f0a0000;
        //扫描项
        public static final int scanItems=0x7f0a0001;
        //取维护记录项
        public static final int maintaince_items=0x7f0a0004;
        //取时间项
        public static final int track_choose_times=0x7f0a0005;
        //语言选择项
        public static final int language_list=0x7f0a0007;
        public static final int language_list_value=0x7f0a0008;
        //救援項
        public static final int rescue_items=0x7f0a0009;
        public static final int umeng_fb_UMageList=0x7f0a000a;
        public static final int umeng_fb_UMgenderList=0x7f0a000b;
    }
    public static final class attr {
        public static final int allowSingleTap=0x7f010013;
        public static final int animateOnClick=0x7f010014;
        public static final int bottomOffset=0x7f010011;
        public static final int cameraBearing=0x7f010001;
        public static final int cameraTargetLat=0x7f010002;
        public static final int cameraTargetLng=0x7f010003;
        public static final int cameraTilt=0x7f010004;
        public static final int cameraZoom=0x7f010005;
        public static final int content=0x7f010010;
        public static final int direction=0x7f01000e;
        public static final int handle=0x7f01000f;
        public static final int mapType=0x7f010000;
        public static final int topOffset=0x7f010012;
        public static final int uiCompass=0x7f010006;
        public static final int uiRotateGestures=0x7f010007;
        public static final int uiScrollGestures=0x7f010008;
        public static final int uiTiltGestures=0x7f010009;
        public static final int uiZoomControls=0x7f01000a;
        public static final int uiZoomGestures=0x7f01000b;
        public static final int useViewLifecycle=0x7f01000c;
        public static final int zOrderOnTop=0x7f01000d;
    }
    public static final class color {
        public static final int bind_color=0x7f070030;
        public static final int black=0x7f070012;

        public static final int center_chart=0x7f070032;

        public static final int common_action_bar_splitter=0x7f070009;
        public static final int common_signin_btn_dark_text_default=0x7f070000;
        public static final int common_signin_btn_dark_text_disabled=0x7f070002;
        public static final int common_signin_btn_dark_text_focused=0x7f070003;
        public static final int common_signin_btn_dark_text_pressed=0x7f070001;
        public static final int common_signin_btn_default_background=0x7f070008;
        public static final int common_signin_btn_light_text_default=0x7f070004;
        public static final int common_signin_btn_light_text_disabled=0x7f070006;
        public static final int common_signin_btn_light_text_focused=0x7f070007;
        public static final int common_signin_btn_light_text_pressed=0x7f070005;
        public static final int common_signin_btn_text_dark=0x7f070040;
        public static final int common_signin_btn_text_light=0x7f070041;
        public static final int dark_front=0x7f07001a;

        public static final int dark_olive_green=0x7f07000e;
        public static final int dbo=0x7f07003b;
       
        public static final int deep_gray=0x7f07000c;

        public static final int device_status=0x7f07003a;
        public static final int driverbehavior_acc=0x7f07001d;
        public static final int driverbehavior_blue=0x7f070019;

        public static final int driverbehavior_change=0x7f07001e;

        public static final int driverbehavior_dec=0x7f07001c;
        public static final int driverbehavior_green=0x7f070018;

        public static final int driverbehavior_high=0x7f07001f;

        public static final int driverbehavior_idler=0x7f070021;

        public static final int driverbehavior_macth=0x7f070020;

        public static final int driverbehavior_speed=0x7f07001b;

        public static final int driving_behavior_listview=0x7f07003e;

        public static final int fault_line_color=0x7f070016;
        public static final int fault_remind_color=0x7f070017;
        public static final int fault_title_bg=0x7f070015;
        public static final int fuel_calc_tip=0x7f07002c;
        public static final int fuel_calc_title=0x7f07002b;
        public static final int grass_green=0x7f07002d;
        public static final int gray=0x7f07000b;
        public static final int gray_2=0x7f07002f;

        public static final int half_transparent=0x7f07002a;
        public static final int horizontalbar_chart=0x7f070031;
        public static final int info_item_title=0x7f070013;
        public static final int info_item_title_unread=0x7f070014;
        public static final int item_default=0x7f07000f;
        public static final int item_pressd=0x7f070011;
        public static final int item_selected=0x7f070010;
        public static final int light_green=0x7f07000a;
        public static final int light_white=0x7f07000d;
        public static final int maintain_remiand=0x7f070029;
        public static final int maintainrecord=0x7f07003c;
        public static final int mileage_fuel=0x7f07003d;
        public static final int norbar_chart=0x7f070034;
        public static final int norline_chart=0x7f070033;
        public static final int notice_pop=0x7f070036;
        public static final int odb_main=0x7f070038;
        public static final int odb_main_grid=0x7f070037;
        public static final int odb_main_listview=0x7f070039;
        public static final int possible_result_points=0x7f070022;
        public static final int red=0x7f07003f;
        public static final int result_view=0x7f070023;
        public static final int talk_gray=0x7f07002e;
        public static final int transparent=0x7f070024;
        public static final int viewfinder_frame=0x7f070025;
        public static final int viewfinder_laser=0x7f070026;
        public static final int viewfinder_mask=0x7f070027;
        public static final int white=0x7f070028;

        public static final int wait_pop=0x7f070035;
    }
    public static final class drawable {
        public static final int add_air_condition_press=0x7f020000;
        public static final int add_air_condition_unpress=0x7f020001;

        public static final int add_air_press=0x7f020002;
        public static final int add_air_unpress=0x7f020003;

        public static final int add_general_press=0x7f020004;
        public static final int add_general_unpress=0x7f020005;

        public static final int add_oil_lvxin_press=0x7f020006;
        public static final int add_oil_lvxin_unpress=0x7f020007;

        public static final int add_oil_press=0x7f020008;
        public static final int add_oil_unpress=0x7f020009;

        public static final int add_small_arrow=0x7f02000a;

        public static final int add_tire_press=0x7f02000b;
        public static final int add_tire_unpress=0x7f02000c;
        public static final int alarm_title=0x7f02000d;
        public static final int alarm_windows=0x7f02000e;

        public static final int area_background=0x7f02000f;
   

        public static final int background=0x7f020010;
        public static final int bg_notify_box=0x7f020011;
        public static final int big_btn_bg_normal=0x7f020012;
        public static final int big_btn_bg_pressed=0x7f020013;

        public static final int big_btn_bg_select=0x7f020014;

        public static final int bind_pwd_bg=0x7f020015;

        public static final int blue=0x7f020016;
        public static final int btn_bg_normal=0x7f020017;
        public static final int btn_bg_pressed=0x7f020018;

        public static final int btn_bg_select=0x7f020019;
        public static final int btn_bind=0x7f02001a;
        public static final int btn_bind_selected=0x7f02001b;

        public static final int btn_login=0x7f02001c;
        public static final int btn_login_press=0x7f02001d;
        public static final int business_pic=0x7f02001e;
        public static final int butten_pressed=0x7f02001f;

        public static final int butten_unpress=0x7f020020;

        public static final int button_background=0x7f020021;
        public static final int button_background_big=0x7f020022;
        public static final int button_background_close=0x7f020023;
        public static final int button_background_non=0x7f020024;
        public static final int button_background_photograph=0x7f020025;
        public static final int button_bind_bg=0x7f020026;
        public static final int button_login_bg=0x7f020027;
        public static final int buttonstyle_all_corner=0x7f020028;
        public static final int calibration_press=0x7f020029;
        public static final int calibration_unpress=0x7f02002a;
        public static final int cambridge_blue=0x7f02002b;

        public static final int car_insurance_service_bg=0x7f02002c;
        public static final int car_locked_big=0x7f02002d;

        public static final int car_obd_result_bg=0x7f02002e;
        public static final int car_unlocked_big=0x7f02002f;

        public static final int choose_more=0x7f020030;

        public static final int common_signin_btn_icon_dark=0x7f020031;
        public static final int common_signin_btn_icon_disabled_dark=0x7f020032;
        public static final int common_signin_btn_icon_disabled_focus_dark=0x7f020033;
        public static final int common_signin_btn_icon_disabled_focus_light=0x7f020034;
        public static final int common_signin_btn_icon_disabled_light=0x7f020035;
        public static final int common_signin_btn_icon_focus_dark=0x7f020036;
        public static final int common_signin_btn_icon_focus_light=0x7f020037;
        public static final int common_signin_btn_icon_light=0x7f020038;
        public static final int common_signin_btn_icon_normal_dark=0x7f020039;
        public static final int common_signin_btn_icon_normal_light=0x7f02003a;
        public static final int common_signin_btn_icon_pressed_dark=0x7f02003b;
        public static final int common_signin_btn_icon_pressed_light=0x7f02003c;
        public static final int common_signin_btn_text_dark=0x7f02003d;
        public static final int common_signin_btn_text_disabled_dark=0x7f02003e;
        public static final int common_signin_btn_text_disabled_focus_dark=0x7f02003f;
        public static final int common_signin_btn_text_disabled_focus_light=0x7f020040;
        public static final int common_signin_btn_text_disabled_light=0x7f020041;
        public static final int common_signin_btn_text_focus_dark=0x7f020042;
        public static final int common_signin_btn_text_focus_light=0x7f020043;
        public static final int common_signin_btn_text_light=0x7f020044;
        public static final int common_signin_btn_text_normal_dark=0x7f020045;
        public static final int common_signin_btn_text_normal_light=0x7f020046;
        public static final int common_signin_btn_text_pressed_dark=0x7f020047;
        public static final int common_signin_btn_text_pressed_light=0x7f020048;
        public static final int custom_checkbox=0x7f020049;
   
        public static final int dot=0x7f02004a;

        public static final int fault_cade_safe=0x7f02004b;
        public static final int fault_code_progressbar_error=0x7f02004c;
        public static final int fault_code_progressbar_ok=0x7f02004d;
        public static final int fault_code_right_unpress=0x7f02004e;
        public static final int fault_code_warning=0x7f02004f;
        public static final int fault_progressbar=0x7f020050;
        public static final int fen_ge_xian=0x7f020051;
        public static final int food_rating_bar_full=0x7f020052;
        public static final int fortify_bg=0x7f020053;
        public static final int fuel_calc_bottom=0x7f020054;
        public static final int fuel_calc_top=0x7f020055;
        public static final int fuel_pop_bg=0x7f020056;

        public static final int fuel_pop_bg_frame=0x7f020057;
        public static final int fuelcalibration_bottom_bg=0x7f020058;
        public static final int fuelcalibration_edt_bg=0x7f020059;
        public static final int fuelcalibration_top_bg=0x7f02005a;

        public static final int fuelcalibrationguide__bottom_bg=0x7f02005b;
        public static final int fuelcalibrationguide_formula=0x7f02005c;
        public static final int fuelcalibrationguide_middle_bg=0x7f02005d;
        public static final int fuelcalibrationguide_top_bg=0x7f02005e;
        public static final int green=0x7f02005f;

        public static final int green_dot=0x7f020060;
        public static final int guide_14_01=0x7f020061;
        public static final int guide_14_02=0x7f020062;
        public static final int guide_14_03=0x7f020063;
        public static final int ib_bcall_jiaotong_jiaotong=0x7f020064;

        public static final int ib_bcall_jiaotongbaojing=0x7f020065;
        public static final int ib_bcall_yibaba=0x7f020066;
        public static final int ic_add_shotcut=0x7f020067;
        public static final int ic_bao_an_95519=0x7f020068;
        public static final int ic_bcall=0x7f020069;

        public static final int ic_bcall_bcall=0x7f02006a;
        public static final int ic_blue_point=0x7f02006b;
        public static final int ic_btn_add=0x7f02006c;
        public static final int ic_btn_change_user=0x7f02006d;
        public static final int ic_btn_close_normal=0x7f02006e;
        public static final int ic_btn_close_pressed=0x7f02006f;
        public static final int ic_btn_logout=0x7f020070;
        public static final int ic_btn_pressed=0x7f020071;
        public static final int ic_btn_shutter_normal=0x7f020072;
        public static final int ic_btn_shutter_pressed=0x7f020073;
        public static final int ic_btns_drawer_indicator_close=0x7f020074;
        public static final int ic_btns_drawer_indicator_open=0x7f020075;
        public static final int ic_calibration_talk=0x7f020076;

        public static final int ic_car_insurance=0x7f020077;
        public static final int ic_car_insurance_query=0x7f020078;
        public static final int ic_car_locked=0x7f020079;
        public static final int ic_car_maintenance=0x7f02007a;
        public static final int ic_car_position=0x7f02007b;

        public static final int ic_car_service_mgmt=0x7f02007c;
        public static final int ic_car_unlocked=0x7f02007d;
        public static final int ic_cha_kan_li_shi=0x7f02007e;
        public static final int ic_che_liang_nian_jian=0x7f02007f;
        public static final int ic_close_navinotice_nomal=0x7f020080;

        public static final int ic_close_navinotice_press=0x7f020081;
        public static final int ic_connect_error=0x7f020082;
        public static final int ic_connect_ok=0x7f020083;
        public static final int ic_coupon=0x7f020084;
        public static final int ic_coupon_gray=0x7f020085;

        public static final int ic_device_status=0x7f020086;

        public static final int ic_dian_ping_da_dian=0x7f020087;
        public static final int ic_drv_bhv_opt=0x7f020088;
        public static final int ic_fault_code=0x7f020089;
        public static final int ic_fault_code_code=0x7f02008a;
        public static final int ic_fortify=0x7f02008b;

        public static final int ic_fortify_alarm=0x7f02008c;
        public static final int ic_geng_huan_lun_tan=0x7f02008d;
        public static final int ic_history_track=0x7f02008e;
        public static final int ic_icall=0x7f02008f;
        public static final int ic_icall_huataibaoxian=0x7f020090;

        public static final int ic_icall_icall=0x7f020091;
        public static final int ic_icall_pinganbaoxian=0x7f020092;
        public static final int ic_icall_taipingyangbaoxian=0x7f020093;
        public static final int ic_icall_tianpingchexian=0x7f020094;
        public static final int ic_jiao_tong_wei_fa=0x7f020095;

        public static final int ic_jin_ji_yuan_you=0x7f020096;
        public static final int ic_launcher=0x7f020097;
 
        public static final int ic_list_title=0x7f020098;
        public static final int ic_loc_info=0x7f020099;

        public static final int ic_media_ff=0x7f02009a;
        public static final int ic_media_ff_p=0x7f02009b;
        public static final int ic_media_pause=0x7f02009c;
        public static final int ic_media_pause_p=0x7f02009d;
        public static final int ic_media_play=0x7f02009e;

        public static final int ic_media_play_p=0x7f02009f;
        public static final int ic_media_rew=0x7f0200a0;
        public static final int ic_media_rew_p=0x7f0200a1;
        public static final int ic_media_stop=0x7f0200a2;
        public static final int ic_media_stop_p=0x7f0200a3;

        public static final int ic_mian_fei_tuo_che=0x7f0200a4;
        public static final int ic_mileage_fuel=0x7f0200a5;
        public static final int ic_more=0x7f0200a6;
        public static final int ic_more_service=0x7f0200a7;
        public static final int ic_multi_car_photograph=0x7f0200a8;

        public static final int ic_notify=0x7f0200a9;
        public static final int ic_one_btn_navi=0x7f0200aa;
        public static final int ic_one_car_photograph=0x7f0200ab;
        public static final int ic_phone_green=0x7f0200ac;
        public static final int ic_pop_background=0x7f0200ad;
     
        public static final int ic_seperation_line=0x7f0200ae;
        public static final int ic_service_resevation=0x7f0200af;
        public static final int ic_splite=0x7f0200b0;
        public static final int ic_surrounding_search=0x7f0200b1;

        public static final int ic_title_btn_info=0x7f0200b2;

        public static final int ic_trumpet=0x7f0200b3;

        public static final int ic_user_select=0x7f0200b4;
        public static final int ic_warning=0x7f0200b5;
        public static final int ic_warning_navi=0x7f0200b6;
        public static final int ic_wei_bao_wang_dian=0x7f0200b7;
        public static final int ic_weiboshare=0x7f0200b8;

        public static final int ic_xian_chang_xiao_xiu=0x7f0200b9;
        public static final int ic_zi_zu_cha_kan=0x7f0200ba;

        public static final int icon_info=0x7f0200bb;
   
        public static final int info=0x7f0200bc;
        public static final int info_btn_bg=0x7f0200bd;

        public static final int info_edit_bg=0x7f0200be;
        public static final int info_edit_normal=0x7f0200bf;
        public static final int info_item_bg=0x7f0200c0;
        public static final int infobtn_normal=0x7f0200c1;
        public static final int infobtn_press=0x7f0200c2;
        public static final int jiantou_bg=0x7f0200c3;
        public static final int jiantou_nomal=0x7f0200c4;
        public static final int jiantou_press=0x7f0200c5;
        public static final int left_right_arrow_bg_port=0x7f0200c6;
        public static final int list_selector=0x7f0200c7;
        public static final int list_selector_unread=0x7f0200c8;
        public static final int listview_item_selected=0x7f0200c9;
        public static final int listview_item_style=0x7f0200ca;
        public static final int listview_item_unselect=0x7f0200cb;
        public static final int login_bg=0x7f0200cc;

        public static final int login_btn_bg=0x7f0200cd;
        public static final int login_btn_nomal=0x7f0200ce;
        public static final int login_btn_press=0x7f0200cf;
        public static final int login_car=0x7f0200d0;
        public static final int login_edt_bg=0x7f0200d1;
        public static final int login_edt_middle=0x7f0200d2;
        public static final int login_forgetpwd=0x7f0200d3;
        public static final int login_forgetpwd_press=0x7f0200d4;
        public static final int login_middle_line=0x7f0200d5;
        public static final int login_sep=0x7f0200d6;
        public static final int login_to_register=0x7f0200d7;
        public static final int login_to_register_press=0x7f0200d8;
        public static final int main_btn_background=0x7f0200d9;
        public static final int main_btn_bg_normal=0x7f0200da;
        public static final int main_btn_bg_pressed=0x7f0200db;
        public static final int maintain_mileage=0x7f0200dc;
        public static final int maintain_textview_bg=0x7f0200dd;
        public static final int maintain_time=0x7f0200de;
        public static final int map_mark=0x7f0200df;
        public static final int map_mark_stop=0x7f0200e0;
        public static final int map_mode=0x7f0200e1;
        public static final int muiltuser_connection=0x7f0200e2;
        public static final int muiltuser_unconnection=0x7f0200e3;
        public static final int multi_car_accident_back=0x7f0200e4;
        public static final int multi_car_accident_front=0x7f0200e5;
        public static final int multiuser_switch_off=0x7f0200e6;
        public static final int multiuser_switch_on=0x7f0200e7;
        public static final int navi_info_btn_bg=0x7f0200e8;
        public static final int navi_info_btn_normal=0x7f0200e9;
        public static final int navi_info_btn_press=0x7f0200ea;
        public static final int navi_notify_bg=0x7f0200eb;
        public static final int no_navi_notify_box_normal=0x7f0200ec;
        public static final int no_navi_notify_box_pressed=0x7f0200ed;
        public static final int one_car_accident_back=0x7f0200ee;

        public static final int one_car_accident_front=0x7f0200ef;

        public static final int optimization_grade=0x7f0200f0;
  
        public static final int photo_frame=0x7f0200f1;
   
        public static final int play_ff_selector=0x7f0200f2;
        public static final int play_pause_selector=0x7f0200f3;
        public static final int play_play_selector=0x7f0200f4;
        public static final int play_rew_selector=0x7f0200f5;
        public static final int play_stop_selector=0x7f0200f6;
        public static final int purple=0x7f0200f7;
        public static final int red=0x7f0200f8;
        public static final int rules_press=0x7f0200f9;
        public static final int rules_unpress=0x7f0200fa;
        public static final int satellite_mode=0x7f0200fb;
        public static final int server_rules=0x7f0200fc;
        public static final int service_bg=0x7f0200fd;
        public static final int shade_line=0x7f0200fe;
        public static final int splash=0x7f0200ff;
        public static final int star_full=0x7f020100;
        public static final int star_half=0x7f020101;
        public static final int star_null=0x7f020102;
        public static final int switch_off=0x7f020103;
       
        public static final int switch_on=0x7f020104;
        
        public static final int tab_unread_bg=0x7f020105;
  
        public static final int talk_line=0x7f020106;

        public static final int title=0x7f020107;
        public static final int title_back=0x7f020108;

        public static final int traffic_list_selector=0x7f020109;
        public static final int umeng_feedback_bar_bg=0x7f02010a;

        public static final int umeng_feedback_blank_selector=0x7f02010b;

        public static final int umeng_feedback_bottom_banner=0x7f02010c;

        public static final int umeng_feedback_dev_bubble=0x7f02010d;

        public static final int umeng_feedback_gradient_green=0x7f02010e;

        public static final int umeng_feedback_gradient_orange=0x7f02010f;

        public static final int umeng_feedback_gray_frame=0x7f020110;
        public static final int umeng_feedback_list_item=0x7f020111;

        public static final int umeng_feedback_list_item_pressed=0x7f020112;
        public static final int umeng_feedback_list_item_selector=0x7f020113;
        public static final int umeng_feedback_point_normal=0x7f020114;
        public static final int umeng_feedback_see_list_normal=0x7f020115;
        public static final int umeng_feedback_see_list_pressed=0x7f020116;
        public static final int umeng_feedback_see_list_selector=0x7f020117;
        public static final int umeng_feedback_statusbar_icon=0x7f020118;
        public static final int umeng_feedback_submit_selector=0x7f020119;
        public static final int umeng_feedback_user_bubble=0x7f02011a;
        public static final int umeng_feedback_write_normal=0x7f02011b;
        public static final int umeng_feedback_write_pressed=0x7f02011c;
        public static final int umeng_feedback_write_selector=0x7f02011d;
        public static final int unfortify_bg=0x7f02011e;

        public static final int user_bg=0x7f02011f;
        public static final int weibo_notice=0x7f020120;
        public static final int weibo_text_bg=0x7f020121;
        public static final int whats_new_start_btn=0x7f020122;
        public static final int white_dot=0x7f020123;
        public static final int xiala=0x7f020124;
        public static final int xiao_t=0x7f020125;
        public static final int yellow=0x7f020126;
    }
    public static final class id {
        public static final int AroundTextView03=0x7f090028;
        public static final int AroundTextView04=0x7f090029;
        public static final int AroundTextView05=0x7f09002a;
        public static final int AroundTextView06=0x7f09002b;
        public static final int AroundTextView07=0x7f09002c;
        public static final int AroundTextView08=0x7f09002d;
        public static final int BCall_button01=0x7f090033;
        public static final int BCall_button02=0x7f090038;
        public static final int BCall_button03=0x7f090037;
        public static final int BCall_button04=0x7f090035;
        public static final int BCall_button05=0x7f090034;
        public static final int BCall_button06=0x7f090036;
        public static final int BtnClose01=0x7f09001e;
        public static final int BtnSave01=0x7f09001d;
        public static final int ButtonExit=0x7f0900c4;

        public static final int CustomRatingBar_Star1=0x7f090067;
        public static final int CustomRatingBar_Star2=0x7f090068;
        public static final int CustomRatingBar_Star3=0x7f090069;

        public static final int CustomRatingBar_Star4=0x7f09006a;
        public static final int CustomRatingBar_Star5=0x7f09006b;
        public static final int DBOIdler=0x7f0900a7;
        public static final int DBOMatchTimes=0x7f0900a6;
        public static final int DBOSpinner=0x7f0901b6;
        public static final int DBOTime=0x7f0900a0;
        public static final int DBOaccelerationTimes=0x7f0900a3;
        public static final int DBObtnLastMoon=0x7f0900a9;
        public static final int DBObtnNextMoon=0x7f0900aa;
        public static final int DBOdecelerationTimes=0x7f0900a2;
        public static final int DBOergentLineChangeTimes=0x7f0900a4;

        public static final int DBOhighSpeedrotationTimes=0x7f0900a5;

        public static final int DBOoverSpeedTimes=0x7f0900a1;
        public static final int EighthText=0x7f09017a;

        public static final int EnterCalibration=0x7f0901fc;

        public static final int FaultTextView=0x7f090196;

        public static final int FifthText=0x7f090177;

        public static final int FifthText_m=0x7f0901cc;
        public static final int FirstText=0x7f090173;

        public static final int FirstText_m=0x7f0901ca;
        public static final int FlowRemind=0x7f0900c8;
        public static final int FourthText=0x7f090176;

        public static final int ICall_button01=0x7f090120;

        public static final int ICall_button02=0x7f090123;

        public static final int ICall_button03=0x7f090121;
        public static final int ICall_button04=0x7f090124;
        public static final int ICall_button05=0x7f090122;
        public static final int ICall_button06=0x7f090125;
        public static final int ImageView01=0x7f09016b;
        public static final int ImageView02=0x7f09016d;
 
        public static final int ImageView2=0x7f090239;
        public static final int ImageView3=0x7f09023c;

        public static final int Info_edit_content=0x7f09013d;

        public static final int LOGINID=0x7f09017c;
        public static final int LOGINPASSWORD=0x7f09017d;

        public static final int MapView02=0x7f09010d;
        public static final int MileageChoose=0x7f090019;

        public static final int Mileagelayout=0x7f090018;

        public static final int NetWorkAddress=0x7f0901e6;

        public static final int NetWorkName=0x7f0901e5;
        public static final int NetWorkTel=0x7f0901e7;
        public static final int NotTipBox=0x7f0901fa;
        public static final int Remarklayout=0x7f09001b;

        public static final int SearchTextView=0x7f090197;

        public static final int SecondText=0x7f090174;

        public static final int SecondText_m=0x7f0901cb;
        public static final int SeventhText=0x7f090179;

        public static final int SeventhText_m=0x7f0901ce;
        public static final int SixthText=0x7f090178;

        public static final int SixthText_m=0x7f0901cd;

        public static final int TV01=0x7f0900eb;

        public static final int TV04=0x7f0900ee;
        public static final int TV_02=0x7f0900ec;
        public static final int TV_05=0x7f0900ef;
        public static final int TV_06=0x7f0900f0;
        public static final int TV_07=0x7f0900f1;
        public static final int TV_08=0x7f0900f2;
        public static final int TV_09=0x7f0900f3;
        public static final int TV_10=0x7f0900f4;

        public static final int TableRow01=0x7f09008e;
        public static final int TableRow02=0x7f090091;
        public static final int TalkLinearLayout=0x7f0901f6;
        public static final int TextTitle=0x7f090232;
        public static final int TextView01=0x7f090081;

        public static final int TextView03=0x7f09007a;
        public static final int TextView04=0x7f090083;

        public static final int TextView05=0x7f090077;

        public static final int TextView06=0x7f090086;
        public static final int TextView07=0x7f09008f;

        public static final int TextView08=0x7f090092;
        public static final int TextView10=0x7f090089;

        public static final int TextView11=0x7f09008c;

        public static final int TextView13=0x7f09007d;

        public static final int TextView14=0x7f090075;
        public static final int TextView15=0x7f09023a;
        public static final int TextView16=0x7f09023d;

        public static final int TextView17=0x7f09023e;
        public static final int TextView18=0x7f090191;
        public static final int ThirdText=0x7f090175;

        public static final int VAdd=0x7f090270;

        public static final int VCP=0x7f09026a;
        public static final int VDH=0x7f09026b;
        public static final int VID=0x7f09026e;

        public static final int VInfo=0x7f090271;
        public static final int VJE=0x7f09026d;
        public static final int VKF=0x7f09026c;

        public static final int VLinearLayout=0x7f090269;

        public static final int VTime=0x7f09026f;

        public static final int addrecord=0x7f090195;

        public static final int addrecords_linear=0x7f090015;

        public static final int alarmCancel=0x7f090026;

        public static final int alarmDescribe=0x7f090020;

        public static final int alarmList=0x7f090024;

        public static final int alarmName=0x7f090021;

        public static final int alarmOk=0x7f090025;

        public static final int alarmPic=0x7f09001f;

        public static final int alarmTime=0x7f090022;

        public static final int alarmTitle=0x7f090023;

        public static final int applicationID=0x7f09020e;

        public static final int auto_focus=0x7f090000;
        public static final int bcall_linear=0x7f090030;
        public static final int bindBtn=0x7f09003b;
        public static final int bm_query=0x7f090117;

        public static final int bottomToTop=0x7f090011;

        public static final int btnBack=0x7f090231;
   
        public static final int btnCancel=0x7f09005d;
        public static final int btnChangeUser=0x7f090184;
        public static final int btnChoose=0x7f09011a;

        public static final int btnClose_notice_navi=0x7f09018a;
        public static final int btnData=0x7f090115;

        public static final int btnDate=0x7f090053;

        public static final int btnDelete=0x7f090140;
        public static final int btnEnd2=0x7f09005b;

        public static final int btnFf=0x7f090111;

        public static final int btnGetPosition=0x7f090119;
        public static final int btnHome=0x7f090233;

        public static final int btnLogout=0x7f090185;

        public static final int btnNaviCancle=0x7f09021d;
        public static final int btnNoticeLatlon=0x7f0901e8;

        public static final int btnOk=0x7f0900ad;

        public static final int btnQuery=0x7f09005c;

        public static final int btnRealtime_track=0x7f09011b;

        public static final int btnReset=0x7f090227;

        public static final int btnRew=0x7f09010f;

        public static final int btnSave=0x7f090226;
        public static final int btnSetting=0x7f090230;
        public static final int btnStart2=0x7f090057;
        public static final int btnStartFuelCalibration=0x7f0900f5;

        public static final int btnStop=0x7f090113;
        public static final int btn__insurance_show=0x7f090163;
        public static final int btn_info_navi=0x7f0901e3;
        public static final int btn_insurance_capture_close=0x7f090161;

        public static final int btn_insurance_claims=0x7f090150;

        public static final int btn_insurance_consulting=0x7f09014e;
        public static final int btn_insurance_request=0x7f09014d;
        public static final int btn_insurance_survey=0x7f09014f;
        public static final int btn_manage_muiltuser=0x7f090235;
        public static final int btn_notice_Cancel=0x7f090172;

        public static final int btn_notice_OK=0x7f090171;
        public static final int btn_query_dev_status=0x7f09006d;
        public static final int btn_share=0x7f090275;
        public static final int btn_startCalculate=0x7f0900e7;
        public static final int button_capture=0x7f09015f;
        public static final int cal_talk=0x7f0901f5;
        public static final int calibrationFrame=0x7f0901f4;
        public static final int calibtationFrame=0x7f0901ed;

        public static final int camera_preview=0x7f09015c;

        public static final int can_inputWord=0x7f090276;
        public static final int cancelPasswordBtn=0x7f09004c;
        public static final int car=0x7f090160;
        public static final int carId_tv=0x7f090128;
        public static final int car_locked_id=0x7f09012a;
        public static final int car_state_tv=0x7f090129;
        public static final int car_txt=0x7f09015d;
        public static final int car_txt2=0x7f09015e;
        public static final int carchoose=0x7f0901ec;
        public static final int cbInfo=0x7f090130;
        public static final int cexPwd=0x7f09003a;
        public static final int cex_help_webView=0x7f09003f;
        public static final int chartView=0x7f09009f;
        public static final int checkBox1=0x7f0900c9;
        public static final int checkedTextView1=0x7f0900e1;
        public static final int chengexinghao=0x7f090182;
        public static final int chengexinghao1=0x7f090211;
        public static final int chengexinghao2=0x7f090212;
        public static final int chepai=0x7f090127;
        public static final int chkbox_auto_query=0x7f09006e;
        public static final int closeBtn=0x7f090229;
        public static final int confirmPassword=0x7f090049;
        public static final int container=0x7f09004d;

        public static final int customLayout=0x7f090061;

        public static final int customMessage=0x7f090063;
        public static final int customOK=0x7f090066;
        public static final int customTitle=0x7f090062;
        public static final int customView=0x7f090065;
        public static final int daiban=0x7f090240;
        public static final int dbo_linearlayout=0x7f09009e;
        public static final int decode=0x7f090001;
        public static final int decode_failed=0x7f090002;
        public static final int decode_succeeded=0x7f090003;
        public static final int detesting=0x7f0900b1;
        public static final int detestion_1=0x7f0900b6;
        public static final int detestion_2=0x7f0900b7;
        public static final int devicestatus_linear=0x7f09006c;
        public static final int drawer1=0x7f090202;
        public static final int drawericon=0x7f0900fb;
        public static final int drawertext=0x7f0900fd;
        public static final int driverFormula=0x7f0901ee;

        public static final int driverGrade=0x7f0901f0;
        public static final int driverbehavior_confirm_btn=0x7f090155;
        public static final int driverbehavior_linear=0x7f09009d;
        public static final int driverbehavioroptimization_biaotou=0x7f090094;
        public static final int ds_query_status=0x7f09006f;
        public static final int ds_tv_More=0x7f09009a;
        public static final int ds_tv_MoreInfo=0x7f09009b;
        public static final int ds_tv_acce_sen_status=0x7f090087;
        public static final int ds_tv_bus_conn_status=0x7f09008a;
        public static final int ds_tv_dev_conn_status=0x7f09007b;
        public static final int ds_tv_dev_id=0x7f090076;
        public static final int ds_tv_dev_soft_ver=0x7f09008d;
        public static final int ds_tv_dev_startup_time=0x7f090093;
        public static final int ds_tv_fix_status=0x7f090084;
        public static final int ds_tv_fortify_status=0x7f090078;
        public static final int ds_tv_module_version=0x7f090090;
        public static final int ds_tv_satellite_num=0x7f090082;
        public static final int ds_tv_signal_strength=0x7f090080;
        public static final int ds_tv_update_time=0x7f09007e;
        public static final int e_date=0x7f09022c;
        public static final int e_time=0x7f09022e;

        public static final int encode_failed=0x7f090004;
        public static final int encode_succeeded=0x7f090005;
        public static final int erweima=0x7f09020f;
        public static final int etDate=0x7f090052;
        public static final int etEnd=0x7f09005a;
        public static final int etFormalServersIp=0x7f090222;
        public static final int etFormalServersPort=0x7f090223;
        public static final int etStart=0x7f090056;

        public static final int etTestServersIp=0x7f090224;
        public static final int etTestServersPort=0x7f090225;
        public static final int faultTV01=0x7f0900bd;
        public static final int faultTV02=0x7f0900be;
        public static final int faultTV03=0x7f0900bf;

        public static final int faultTV04=0x7f0900c0;
        public static final int faultTV05=0x7f0900c1;
        public static final int faultTV06=0x7f0900c2;
        public static final int fault_code_popID=0x7f0900bb;
        public static final int faultcodeGuanbi=0x7f0900bc;
        public static final int faultcodeHIS=0x7f0900b2;
        public static final int faultcodePro=0x7f0900b0;
        public static final int faultcodeQuery=0x7f0900af;
        public static final int faultcodeREF=0x7f0900c3;
        public static final int faultcodeSafe=0x7f0900b5;
        public static final int faultcode_linear=0x7f0900ae;
        public static final int find_password=0x7f0900c7;
        public static final int fraction_day_RatingBar=0x7f0900cd;
        public static final int fraction_day_item_date=0x7f0900ca;
        public static final int fraction_day_item_grade=0x7f0900cb;
        public static final int fraction_day_item_view1=0x7f0900ce;
        public static final int fraction_day_item_view2=0x7f0900cc;

        public static final int fuelCalcResult=0x7f0900d5;
        public static final int fuelCalcSuccessTips=0x7f0900d7;
        public static final int fuelCalibrationBtn=0x7f0900d9;
        public static final int fuelCloseBtn=0x7f0900da;
        public static final int fuelCloseBtn2=0x7f0900dc;

        public static final int fuelTitle=0x7f0900d3;
        public static final int fuel_guide_layout1=0x7f0900e8;
        public static final int fuel_guide_layout2=0x7f0900e9;
        public static final int fuel_guide_layout3=0x7f0900ea;
        public static final int fuel_guide_layout4=0x7f0900ed;
        public static final int fuelmileageLastBtnBtn=0x7f0901b9;
        public static final int fuelmileageNextBtnBtn=0x7f0901b8;

        public static final int fuelmileageTimeBtn=0x7f0901b7;

        public static final int fuelmileageTimeTV=0x7f0901b5;

        public static final int fuelmileage_fuel_total=0x7f0901bb;

        public static final int fuelmileage_fueltime_title=0x7f0901c2;

        public static final int fuelmileage_fueltime_total=0x7f0901c3;

        public static final int fuelmileage_maileagetime_title=0x7f0901c6;

        public static final int fuelmileage_maileagetime_total=0x7f0901c7;

        public static final int fuelmileage_speedfuel_title=0x7f0901ba;

        public static final int fuelmileage_speedtime_title=0x7f0901be;

        public static final int fuelmileage_speedtime_total=0x7f0901bf;

        public static final int gallery_insurance_show=0x7f090162;
        public static final int gps=0x7f0900f6;

        public static final int gpsBtn_1=0x7f0900f7;
        public static final int gpsBtn_cancel=0x7f0900f9;

        public static final int gpsBtn_setting=0x7f0900fa;

        public static final int gpsNotify=0x7f0900f8;
        public static final int grid02=0x7f09001a;
        public static final int hideBox=0x7f0901f9;
        public static final int historyFaultCodeList=0x7f090104;
        public static final int historyListView=0x7f09010b;
        public static final int historyListViewLinearLayout=0x7f09010a;
        public static final int historytrack_baidu_linear=0x7f09011d;
        public static final int historytrack_detail_avgSpeed=0x7f0901a6;
        public static final int historytrack_detail_content_age_fuel_id=0x7f0901a4;
        public static final int historytrack_detail_content_chaosu_id=0x7f0901a7;
        public static final int historytrack_detail_content_drivtime_id=0x7f0901a5;
        public static final int historytrack_detail_content_fuel_id=0x7f0901a3;
        public static final int historytrack_detail_content_gaozhuansu_id=0x7f0901ab;
        public static final int historytrack_detail_content_jibiandaos_id=0x7f0901aa;
        public static final int historytrack_detail_content_jijiansu_id=0x7f0901a8;
        public static final int historytrack_detail_content_jijiasu_id=0x7f0901a9;
        public static final int historytrack_detail_content_pipeishu_id=0x7f0901ac;
        public static final int historytrack_detail_content_totalMeal_id=0x7f0901a2;
        public static final int historytrack_google_linear=0x7f09010c;
        public static final int historytrack_mabc_linear=0x7f09011e;
        public static final int histv01=0x7f0900b8;
        public static final int histv02=0x7f0900b9;
        public static final int histv03=0x7f0900ba;
        public static final int hr=0x7f0901ad;
        public static final int hsView=0x7f090200;
        public static final int hybrid=0x7f09000c;
        public static final int i_date=0x7f09022d;
        public static final int i_time=0x7f09022f;
        public static final int ic_connect_image=0x7f0901fe;
        public static final int ic_connect_text=0x7f0901ff;
        public static final int ic_realTime_track=0x7f09011c;
        public static final int ic_warning_navi=0x7f090188;
        public static final int icall_linear=0x7f09011f;
        public static final int iccid=0x7f09020d;
        public static final int imageView1=0x7f0900d0;
        public static final int imageView2=0x7f090168;
        public static final int imageView3=0x7f090169;
        public static final int imageView4=0x7f09016e;
        public static final int img_insurance_show=0x7f090164;
        public static final int img_manage_split=0x7f090234;
        public static final int include1=0x7f090031;
        public static final int indicator_ratingbars=0x7f0901f1;

        public static final int infoDetial_List=0x7f09012c;
        public static final int infoListView=0x7f090139;
        public static final int infoNoData=0x7f090138;
        public static final int infodetial_data=0x7f09012d;
        public static final int infodetial_time=0x7f09012e;
   
        public static final int infoitem_layout=0x7f09012f;
        public static final int infomanager_linear=0x7f090136;

        public static final int inputLayout=0x7f090141;
        public static final int inputPassword=0x7f090142;
        public static final int input_TotalMileageM1=0x7f0900dd;
        public static final int input_TotalMileageM2=0x7f0900e2;
        
        public static final int input_fuelCharge=0x7f0900e3;

        public static final int insurance_history_listview=0x7f090145;
        public static final int insurance_history_on_items=0x7f090146;
        public static final int insurance_history_title=0x7f090144;
        public static final int insurance_listview_item1=0x7f090157;
        public static final int insurance_listview_item2=0x7f090158;

        public static final int insurance_listview_item3=0x7f090159;
        public static final int insurance_listview_item_date=0x7f09014b;
        public static final int insurance_listview_item_img1=0x7f090147;

        public static final int insurance_listview_item_img2=0x7f090149;
        public static final int insurance_listview_item_type=0x7f09014a;
        public static final int insurance_main_background_image=0x7f090151;
        public static final int insurance_message_head=0x7f090156;
        public static final int insurance_message_listview=0x7f090153;

        public static final int insurance_message_no_items=0x7f090154;
        public static final int insurance_message_pop_close=0x7f09015b;
        public static final int insurance_message_pop_content=0x7f09015a;
        public static final int insurance_message_title=0x7f090152;
        public static final int itemImage=0x7f0900fe;
        public static final int itemText=0x7f0900ff;
        public static final int iv_start_process=0x7f090279;
        public static final int jiange=0x7f090237;
        public static final int jiuyuan=0x7f090241;
        public static final int laout_info_edit=0x7f09013a;
        public static final int launch_product_query=0x7f090006;
        public static final int layout_tvinfo1=0x7f090131;
        public static final int leftToRight=0x7f090012;
        public static final int line1=0x7f09023b;
        public static final int line2=0x7f09023f;
        public static final int linear=0x7f0901e9;
        public static final int linearLayout1=0x7f090041;
        public static final int linearLayout2=0x7f090044;
        public static final int linearLayout3=0x7f09004a;
        public static final int linearLayout4=0x7f090047;
        public static final int linearShow=0x7f0900d4;
        public static final int linearSucTip=0x7f0900d6;
        public static final int linear_insurance_main=0x7f09014c;
        public static final int linearlayout13=0x7f090027;
        public static final int listView=0x7f0900a8;
        public static final int listViewLinearLayout=0x7f090137;
        public static final int listViews=0x7f0901b3;
        public static final int listed=0x7f09022a;
        public static final int listview01=0x7f09003c;

        public static final int ll=0x7f090101;
        public static final int loginCALL=0x7f090181;
        public static final int loginOK=0x7f09017e;
        public static final int loginREGISTER=0x7f09017f;
        public static final int mDetails=0x7f090198;

        public static final int mainTV01=0x7f090186;
        public static final int mainTV02=0x7f090187;

        public static final int main_fraction_btn=0x7f0900d2;

        public static final int main_fraction_listview=0x7f0900d1;
        public static final int main_fraction_month=0x7f0900cf;
        public static final int mainlistView=0x7f0901f3;
        public static final int maintain01=0x7f09019f;
        public static final int maintain02=0x7f0901a0;
        public static final int maintain03=0x7f0901a1;
        public static final int maintainNoticeBTN=0x7f090190;

        public static final int maintainRemind=0x7f09018f;

        public static final int maintainimage=0x7f09019d;

        public static final int maintainlistview=0x7f090194;

        public static final int maintainrecord_linear=0x7f09018e;

        public static final int manualfortify_linear=0x7f090126;
        public static final int md_line_id=0x7f090180;

        public static final int mileagefuel_day_direction=0x7f0901b1;

        public static final int mileagefuel_day_elevation=0x7f0901b2;

        public static final int mileagefuel_day_happentime=0x7f0901ae;

        public static final int mileagefuel_day_jibiandao=0x7f0901d3;

        public static final int mileagefuel_day_jizhuansu=0x7f0901d4;

        public static final int mileagefuel_day_nomatch=0x7f0901d5;

        public static final int mileagefuel_day_selectdate=0x7f0901cf;

        public static final int mileagefuel_day_speed=0x7f0901b0;

        public static final int mileagefuel_day_speeding=0x7f0901d0;

        public static final int mileagefuel_day_type=0x7f0901af;

        public static final int mileagefuel_day_urgentacceleration=0x7f0901d2;

        public static final int mileagefuel_day_urgentslowdown=0x7f0901d1;

        public static final int mileagefuel_linearlayout_speedfuel=0x7f0901bc;
        public static final int mileagefuel_linearlayout_speedtime=0x7f0901c0;

        public static final int mileagefuel_linearlayout_timefuel=0x7f0901c4;

        public static final int mileagefuel_linearlayout_timemileage=0x7f0901c8;

        public static final int mileagefuel_listViews=0x7f0901d6;

        public static final int mileagefuellinear=0x7f0901b4;

        public static final int more_service_layout=0x7f090099;

        public static final int msgCount=0x7f0900fc;

        public static final int multiuser_Head=0x7f0901d7;

        public static final int multiuser_btn_cancel=0x7f0901e0;

        public static final int multiuser_btn_login=0x7f0901df;

        public static final int multiuser_btn_new=0x7f0901de;

        public static final int multiuser_image_state=0x7f0901db;

        public static final int multiuser_isLanded=0x7f0901da;

        public static final int multiuser_listview=0x7f0901dd;

        public static final int multiuser_state=0x7f0901d9;

        public static final int multiuser_txt_username=0x7f0901dc;

        public static final int multiuser_username=0x7f0901d8;

        public static final int myContent1=0x7f090203;

        public static final int myImage1=0x7f090204;

        public static final int myInfo_Edit_Image=0x7f09013c;

        public static final int myInfo_Image_layout=0x7f09013e;

        public static final int myinfo_editDrawer=0x7f09013b;

        public static final int myscrollContent=0x7f090201;

        public static final int navi_info_content=0x7f0901e2;

        public static final int navi_info_time=0x7f0901e1;

        public static final int netWorkListView=0x7f09018d;

        public static final int networkImageView=0x7f0901e4;

        public static final int networkLinear=0x7f09018b;

        public static final int newPassword=0x7f090046;

        public static final int nextmaintainpath=0x7f090192;

        public static final int nextmaintaintime=0x7f090193;

        public static final int noHistoryFaultCode=0x7f090105;
        public static final int none=0x7f09000d;
        public static final int normal=0x7f09000e;

        public static final int noticeAppText=0x7f090098;

        public static final int notifyImageView=0x7f09005e;

        public static final int notifyTitleButton=0x7f090060;

        public static final int notify_navi_layout=0x7f090097;

        public static final int oldPassword=0x7f090043;

        public static final int one_btn_navi_layout=0x7f09009c;

        public static final int password1=0x7f090213;

        public static final int password2=0x7f090214;

        public static final int phone_num_edt=0x7f0900c6;

        public static final int plate_edt=0x7f0900c5;

        public static final int pop_select_cancel=0x7f09020b;

        public static final int pop_select_imgs=0x7f090208;

        public static final int pop_select_name=0x7f090205;

        public static final int pop_select_num=0x7f090206;

        public static final int pop_select_pic_gridview=0x7f090209;

        public static final int pop_select_sure=0x7f09020a;

        public static final int pop_select_txt=0x7f090207;

        public static final int preview_view=0x7f09002e;

        public static final int progressAutoQuery=0x7f090072;

        public static final int progressBar=0x7f090273;

        public static final int progressBarHorizontal=0x7f090274;

        public static final int progressBarQuery=0x7f090070;

        public static final int quit=0x7f090007;

        public static final int rLayout1=0x7f0900d8;

        public static final int rLayout2=0x7f0900db;

        public static final int radioBtnFormal=0x7f090220;

        public static final int radioBtnTest=0x7f090221;

        public static final int radioGroup=0x7f09021f;

        public static final int realTrackProg=0x7f090118;

        public static final int registerID=0x7f09020c;

        public static final int relativeLayout1=0x7f090032;

        public static final int relativeLayout2=0x7f090148;

        public static final int relativeReg=0x7f090210;

        public static final int relative_insurance_double=0x7f09016a;

        public static final int relative_insurance_history=0x7f09016c;

        public static final int relative_insurance_single=0x7f090167;

        public static final int remarkChoose=0x7f09001c;

        public static final int reqNavilayout1=0x7f090219;

        public static final int reqNavilayout2=0x7f09021b;

        public static final int request_Text=0x7f090217;

        public static final int requset_navi_cancelBtn=0x7f09021a;

        public static final int requset_navi_progressBar=0x7f090218;

        public static final int requset_navi_sure=0x7f09021c;

        public static final int rescueImage1=0x7f090244;

        public static final int rescueImage2=0x7f090245;

        public static final int rescueListView=0x7f090242;

        public static final int restart_preview=0x7f090008;

        public static final int resuceTextView=0x7f090246;

        public static final int return_scan_result=0x7f090009;

        public static final int reuqest_navi_info=0x7f090216;

        public static final int rightToLeft=0x7f090013;

        public static final int right_press=0x7f090243;

        public static final int satellite=0x7f09000f;

        public static final int savePasswordBtn=0x7f09004b;

        public static final int savepassword=0x7f090183;

        public static final int savepasswordCheckBox=0x7f090143;
   
        public static final int saveremind=0x7f090215;

        public static final int scrollView1=0x7f090073;

        public static final int scrollViewCustom=0x7f090064;
  
        public static final int search_book_contents_failed=0x7f09000a;
        public static final int search_book_contents_succeeded=0x7f09000b;

        
        public static final int select_pop_item_image=0x7f09021e;

        public static final int serviceWebView=0x7f090228;

        public static final int service_resevation_layout=0x7f090096;

        public static final int setFF_btn=0x7f09012b;

        public static final int share_content=0x7f090278;

        public static final int speedfuel=0x7f0901bd;

        public static final int speedtime=0x7f0901c1;

        public static final int splashID=0x7f090040;

        public static final int state_1=0x7f0901eb;

        public static final int step1_time_btn=0x7f0900e0;

        public static final int step1_time_layout=0x7f0900de;

        public static final int step2_time_btn=0x7f0900e6;

        public static final int step2_time_layout=0x7f0900e4;

        public static final int surrounding_search_layout=0x7f090095;

        public static final int t1=0x7f090199;

        public static final int t2=0x7f09019a;

        public static final int t3=0x7f09019b;

        public static final int t4=0x7f09019c;

        public static final int tableLayout1=0x7f09004f;

        public static final int tableRow1=0x7f09007f;

        public static final int tableRow10=0x7f090074;

        public static final int tableRow2=0x7f090054;

        public static final int tableRow3=0x7f090050;

        public static final int tableRow4=0x7f090058;

        public static final int tableRow5=0x7f090085;

        public static final int tableRow6=0x7f090088;

        public static final int tableRow7=0x7f09008b;

        public static final int tableRow8=0x7f090079;

        public static final int tableRow9=0x7f09007c;

        public static final int tableRowControl=0x7f09010e;

        public static final int talk01=0x7f0901f7;

        public static final int talk02=0x7f0901f8;

        public static final int talk03=0x7f0901fb;

        public static final int telNumb=0x7f090039;

        public static final int terrain=0x7f090010;

        public static final int testID=0x7f0900b3;

        public static final int testList=0x7f0900b4;

        public static final int text=0x7f09019e;

        public static final int text1=0x7f09003d;

        public static final int text2=0x7f09003e;

        public static final int textView1=0x7f090042;

        public static final int textView2=0x7f090045;

        public static final int textView22=0x7f0901ef;

        public static final int textView3=0x7f090048;

        public static final int textView4=0x7f0901f2;

        public static final int timeChoose=0x7f090017;

        public static final int timeChooselayout=0x7f090016;

        public static final int timefuel=0x7f0901c5;

        public static final int timemileage=0x7f0901c9;

        public static final int to_navi_layout=0x7f090189;

        public static final int togBtn=0x7f090114;

        public static final int togBtnPlay=0x7f090112;

        public static final int togSelectAll=0x7f09013f;

        public static final int topToBottom=0x7f090014;

        public static final int trackTitle=0x7f09022b;

        public static final int track_data_icon=0x7f090116;

        public static final int trafficLinear=0x7f090238;
    
        public static final int tvDate=0x7f090051;

        public static final int tvDirection=0x7f090108;

        public static final int tvElevation=0x7f090109;

        public static final int tvEnd=0x7f090059;

        public static final int tvInfo=0x7f0900ab;

        public static final int tvInfoCount=0x7f090133;

        public static final int tvInfoData=0x7f090135;

        public static final int tvInfoNote=0x7f090132;

        public static final int tvInfoTime=0x7f090134;

        public static final int tvMsg=0x7f090103;

        public static final int tvNum=0x7f0900ac;

        public static final int tvQueryAction=0x7f090071;

        public static final int tvShow=0x7f090110;

        public static final int tvSpeed=0x7f090107;

        public static final int tvStart1=0x7f09004e;

        public static final int tvStart2=0x7f090055;

        public static final int tvTime=0x7f090106;

        public static final int tvTitle=0x7f090102;

        public static final int tvWeiboNotice=0x7f090277;

        public static final int tv_notice_Message=0x7f090170;

        public static final int tv_notice_title=0x7f09016f;

        public static final int tv_step1Time=0x7f0900df;

        public static final int tv_step2Time=0x7f0900e5;

        public static final int tvb=0x7f09005f;

        public static final int tvlove=0x7f090272;

        public static final int txt_insurance_show1=0x7f090165;

        public static final int txt_insurance_show2=0x7f090166;

        public static final int umeng_feedback_age_spinner=0x7f090266;

        public static final int umeng_feedback_app=0x7f090256;

        public static final int umeng_feedback_appIcon=0x7f090257;

        public static final int umeng_feedback_atomLinearLayout=0x7f090247;

        public static final int umeng_feedback_atom_left_margin=0x7f090248;

        public static final int umeng_feedback_atom_right_margin=0x7f09024c;

        public static final int umeng_feedback_atomtxt=0x7f09024a;

        public static final int umeng_feedback_bottom_sub=0x7f09024e;

        public static final int umeng_feedback_btnSendFb=0x7f090250;

        public static final int umeng_feedback_bubble=0x7f090249;

        public static final int umeng_feedback_content=0x7f090264;
    
        public static final int umeng_feedback_conversation_title=0x7f09024d;

        public static final int umeng_feedback_description=0x7f09025b;
        public static final int umeng_feedback_dev_reply=0x7f090254;

        public static final int umeng_feedback_editTxtFb=0x7f09024f;

        public static final int umeng_feedback_email=0x7f090265;

        public static final int umeng_feedback_exitBtn=0x7f09025f;

        public static final int umeng_feedback_feedbackpreview=0x7f090253;

        public static final int umeng_feedback_gender_spinner=0x7f090267;

        public static final int umeng_feedback_goback_btn=0x7f090262;

        public static final int umeng_feedback_imgBtn_submitFb=0x7f090251;

        public static final int umeng_feedback_new_dev_reply_box=0x7f09025e;

        public static final int umeng_feedback_new_reply_alert_title=0x7f09025d;

        public static final int umeng_feedback_new_reply_notifier=0x7f090252;

        public static final int umeng_feedback_notification=0x7f090259;

        public static final int umeng_feedback_progress_bar=0x7f09025c;

        public static final int umeng_feedback_progress_text=0x7f090258;

        public static final int umeng_feedback_rootId=0x7f090261;

        public static final int umeng_feedback_see_detail_btn=0x7f090260;

        public static final int umeng_feedback_see_list_btn=0x7f090263;

        public static final int umeng_feedback_state_or_date=0x7f090255;

        public static final int umeng_feedback_stateOrTime=0x7f09024b;

        public static final int umeng_feedback_submit=0x7f090268;

        public static final int umeng_feedback_title=0x7f09025a;

        public static final int userID=0x7f09017b;

        public static final int viewfinder_view=0x7f09002f;

        public static final int viewpager=0x7f090100;

        public static final int webViewProgerssBar=0x7f090236;

        public static final int weibaowangdian=0x7f09018c;

        public static final int xiaoT=0x7f0901fd;

        public static final int xuanche=0x7f0901ea;
    }
    public static final class layout {
        public static final int add_maintain_record2=0x7f030000;

        public static final int alarm_list=0x7f030001;
        public static final int alarm_manage=0x7f030002;

        public static final int around_network=0x7f030003;

        public static final int barcode=0x7f030004;

        public static final int bcall=0x7f030005;

        public static final int bind_telnumb=0x7f030006;

        public static final int car=0x7f030007;
        public static final int car_list=0x7f030008;
        public static final int cex_help=0x7f030009;
        public static final int cex_waiting=0x7f03000a;
        public static final int change_password=0x7f03000b;
   
        public static final int choosetime=0x7f03000c;
        public static final int connection_text_layout=0x7f03000d;

        public static final int custom_builder=0x7f03000e;

        public static final int custom_ratingbar=0x7f03000f;
        public static final int device_status=0x7f030010;
        public static final int driver_behavior_optimization_biaotou=0x7f030011;
     
        public static final int driving_assistant=0x7f030012;
        public static final int driving_behavior_optimization=0x7f030013;

        public static final int ecall=0x7f030014;

        public static final int faultcode_detestion=0x7f030015;

        public static final int faultcode_detestion_list=0x7f030016;
        public static final int faultcode_history_list=0x7f030017;

        public static final int faultcode_popupwindow=0x7f030018;
        public static final int faultcode_popupwindow_list=0x7f030019;
        public static final int faultscanning_exit_layout=0x7f03001a;
     
        public static final int find_pwd_layout=0x7f03001b;
        public static final int flow_remind_layout=0x7f03001c;
        public static final int fraction_days_item=0x7f03001d;

        public static final int fraction_detail=0x7f03001e;

        public static final int fuel_calc_pop=0x7f03001f;
        public static final int fuelcalibration_layout=0x7f030020;
        public static final int fuelcalibrationguide_layout=0x7f030021;
        public static final int gps_alert=0x7f030022;
 
        public static final int gps_notify=0x7f030023;

        public static final int grid=0x7f030024;
        public static final int grid_item=0x7f030025;
        public static final int guide=0x7f030026;
        public static final int history_detail_pop=0x7f030027;
        public static final int history_faultcode=0x7f030028;
   
        public static final int historydata=0x7f030029;
        public static final int historyitem=0x7f03002a;
        public static final int historytrack=0x7f03002b;
        public static final int historytrack_bm=0x7f03002c;
        public static final int historytrack_mabc=0x7f03002d;
        public static final int icall=0x7f03002e;
        public static final int indfor=0x7f03002f;
        public static final int infodetail=0x7f030030;
        public static final int infodetial_item=0x7f030031;
        public static final int infoitem=0x7f030032;
        public static final int infolist=0x7f030033;
        public static final int input_password=0x7f030034;
        public static final int insurance_history=0x7f030035;
        public static final int insurance_history_item=0x7f030036;
        public static final int insurance_main=0x7f030037;
        public static final int insurance_message=0x7f030038;
        public static final int insurance_message_explain=0x7f030039;
        public static final int insurance_message_item=0x7f03003a;
        public static final int insurance_message_pop=0x7f03003b;
        public static final int insurance_photo_list_explain=0x7f03003c;
        public static final int insurance_photograph=0x7f03003d;
        public static final int insurance_pic_show=0x7f03003e;
  
        public static final int insurance_pic_show_item=0x7f03003f;

        public static final int insurance_pop_claims=0x7f030040;
        public static final int insurance_pop_survey=0x7f030041;
        public static final int layout_notice_pop=0x7f030042;
        public static final int list=0x7f030043;
   
        public static final int location_customer_pop=0x7f030044;

        public static final int login=0x7f030045;
        public static final int logout_pop_menu=0x7f030046;

        public static final int main_listview_layout=0x7f030047;
        public static final int main_notice_navi=0x7f030048;
        public static final int maintain_network=0x7f030049;

        public static final int maintainrecord=0x7f03004a;
        public static final int maintainrecord_detail=0x7f03004b;

        public static final int maintainrecord_detail_list=0x7f03004c;
        public static final int maintainrecord_main_list=0x7f03004d;

        public static final int map_particular_content=0x7f03004e;
        public static final int mileagefuel=0x7f03004f;

        public static final int mileagefuel_list=0x7f030050;
        public static final int mileagefuel_pen_content=0x7f030051;
        public static final int multiuser_item=0x7f030052;
        public static final int multiuser_manage=0x7f030053;
        public static final int navi_info_deial=0x7f030054;

        public static final int network_list_layout=0x7f030055;

        public static final int noticelonandlat=0x7f030056;
      
        public static final int odb_main=0x7f030057;

        public static final int pop_select_phonenum=0x7f030058;
        public static final int register=0x7f030059;

        public static final int request_navi_layout=0x7f03005a;

        public static final int select_pop_item=0x7f03005b;

        public static final int server_choice=0x7f03005c;

        public static final int service_rules=0x7f03005d;

        public static final int test_handler=0x7f03005e;

        public static final int time_choose=0x7f03005f;
        public static final int title=0x7f030060;
        public static final int track_time_choose=0x7f030061;

        public static final int traffic_management_1=0x7f030062;

        public static final int traffic_management_list=0x7f030063;

        public static final int umeng_feedback_atom=0x7f030064;

        public static final int umeng_feedback_conversation=0x7f030065;

        public static final int umeng_feedback_conversation_item=0x7f030066;
        public static final int umeng_feedback_conversations=0x7f030067;

        public static final int umeng_feedback_conversations_item=0x7f030068;

        public static final int umeng_feedback_download_notification=0x7f030069;

        public static final int umeng_feedback_list_item=0x7f03006a;

        public static final int umeng_feedback_new_reply_alert_dialog=0x7f03006b;
        public static final int umeng_feedback_send_feedback=0x7f03006c;

        public static final int violation=0x7f03006d;

        public static final int waiting_pop=0x7f03006e;

        public static final int weibo_bottom=0x7f03006f;

        public static final int weiboshare_layout=0x7f030070;

        public static final int what_new_four=0x7f030071;
        public static final int what_new_one=0x7f030072;
        public static final int what_new_two=0x7f030073;
    }
    public static final class raw {
        public static final int alarm=0x7f060000;
        public static final int alarm2=0x7f060001;
        public static final int beep=0x7f060002;
        public static final int carmaintenance=0x7f060003;
        public static final int cex_help=0x7f060004;
        public static final int custom_module=0x7f060005;
        public static final int default_config=0x7f060006;
        public static final int default_user_config=0x7f060007;
        public static final int driving_behavior_optimization=0x7f060008;
        public static final int engineighrotation_alram=0x7f060009;
        public static final int fatiguedrivingalarm=0x7f06000a;
        public static final int fault_code=0x7f06000b;
        public static final int history_track=0x7f06000c;
        public static final int infomanager=0x7f06000d;
        public static final int mileage_fuel=0x7f06000e;
        public static final int mileage_fuel_forday=0x7f06000f;
        public static final int mismatch_alarm=0x7f060010;
        public static final int module=0x7f060011;
        public static final int navi_record=0x7f060012;
        public static final int overspeedalarm=0x7f060013;
        public static final int quickturnalarm=0x7f060014;
        public static final int sloweddownalarm=0x7f060015;
        public static final int speedupalarm=0x7f060016;
        public static final int violation=0x7f060017;
    }
    public static final class string {
        public static final int Alert=0x7f080071;
        public static final int All_online=0x7f080361;
        public static final int All_referrals=0x7f080362;
        public static final int BCall=0x7f080037;
        public static final int Can_input=0x7f080269;
        public static final int DATE_NAME_DEMOL=0x7f08024a;
        public static final int Ematch_DownLoadURL=0x7f080207;
        public static final int GPSOPen=0x7f080286;
        public static final int ICCID_remind=0x7f080151;
        public static final int ICall=0x7f080038;
        public static final int Landing_new_users=0x7f080363;
        public static final int M1NotNull=0x7f08029e;
        public static final int MaintianHistory=0x7f080316;
        public static final int Manualfortify=0x7f080041;
        public static final int NextMaintainTime=0x7f080303;
        public static final int Number_118114=0x7f0802c9;
        public static final int Phone=0x7f080313;
        public static final int RefreshRecord=0x7f080314;
        public static final int RefreshnewRecord=0x7f080315;
        public static final int Start_to_experience=0x7f0802ae;
        public static final int Userstatu=0x7f0801ef;
        public static final int X=0x7f08020b;
        public static final int X5=0x7f08020c;
        public static final int about=0x7f080106;
        public static final int acce_sensor_error=0x7f0800ef;
        public static final int acce_sensor_ok=0x7f0800ee;
        public static final int addRecord=0x7f08030e;
        public static final int add_record=0x7f0801f5;
        public static final int addrecord_explain=0x7f08034d;
        public static final int addrecord_explain2=0x7f08034e;
        public static final int addrecord_explain3=0x7f08034f;
        public static final int addrecord_explain4=0x7f080350;
        public static final int addrecord_title=0x7f08034c;
        public static final int alarm_ecall=0x7f0801e6;
        public static final int alarm_from=0x7f0801e7;
        public static final int alarm_info=0x7f0801e8;
        public static final int alarm_nunsupport=0x7f08028b;
        public static final int alarm_time=0x7f08027b;
        public static final int app_name=0x7f080029;
        public static final int app_version=0x7f080104;
        public static final int auth_client_availability_notification_title=0x7f08000f;
        public static final int auth_client_play_services_err_notification_msg=0x7f080010;
        public static final int auth_client_requested_by_msg=0x7f080011;
        public static final int auto_chech_update_on=0x7f08010a;
        public static final int auto_check_update=0x7f08010c;
        public static final int auto_check_update_off=0x7f08010b;
        public static final int auto_query=0x7f0800e1;
        public static final int auto_query_dev_started=0x7f0800f3;
        public static final int auto_query_dev_stopped=0x7f0800f4;
        public static final int auto_system=0x7f0802cb;
        public static final int auxiliary_device_ID=0x7f080150;
        public static final int avgFuel_is=0x7f0802c3;
        public static final int avg_Speed=0x7f08020a;
        public static final int baidu_maps=0x7f080124;
        public static final int balancecarsafe=0x7f080049;
        public static final int bar_code_notice=0x7f080149;
        public static final int basic_information=0x7f080346;
        public static final int battery_lower=0x7f08021c;
        public static final int battery_state=0x7f08021b;
        public static final int bcall_add_quickNum=0x7f080053;
        public static final int bcall_confirmationcall=0x7f080057;
        public static final int bcall_dalujiuyuan_num=0x7f08005c;
        public static final int bcall_delete=0x7f08005a;
        public static final int bcall_explain=0x7f0801ad;
        public static final int bcall_explain2=0x7f0801ae;
        public static final int bcall_explain3=0x7f0801af;
        public static final int bcall_explain4=0x7f0801b0;
        public static final int bcall_explain5=0x7f0801b1;
        public static final int bcall_listbox=0x7f080058;
        public static final int bcall_modify=0x7f080059;
        public static final int bcall_title=0x7f0801ac;
        public static final int bcall_trafficalarm_num=0x7f08005b;
        public static final int bcall_userwrite_null=0x7f0801df;
        public static final int bcall_userwrite_quickName=0x7f080054;
        public static final int bcall_userwrite_quickName_dot=0x7f080056;
        public static final int bcall_userwrite_quickNnum=0x7f080055;
        public static final int bianjimaintainJourney=0x7f080301;
        public static final int bind_tel_numb=0x7f0802d2;
        public static final int bind_tel_tips=0x7f0802da;
        public static final int btn_share=0x7f080268;
        public static final int business_address=0x7f080257;
        public static final int business_describe=0x7f080255;
        public static final int business_infomation=0x7f080262;
        public static final int business_phone=0x7f080256;
        public static final int business_type=0x7f080258;
        public static final int calibrationError=0x7f0802be;
        public static final int call_custom_service=0x7f0802d6;
        public static final int cancel=0x7f08008e;
        public static final int cancelCheckAll=0x7f080311;
        public static final int cancelFF=0x7f080043;
        public static final int cancel_editor=0x7f08031b;
        public static final int cancel_selectall=0x7f08009c;
        public static final int cancel_voice=0x7f0801e4;
        public static final int car_licence=0x7f0800f6;
        public static final int carmaintain=0x7f08006e;
        public static final int cex_help=0x7f080108;
        public static final int cex_help_version=0x7f080019;
        public static final int changePwdFial_oldPwderr=0x7f0802fb;
        public static final int changeToHistory=0x7f080091;
        public static final int changeToRealTime=0x7f080092;
        public static final int change_password=0x7f080126;
        public static final int change_password_fail=0x7f08012b;
        public static final int change_password_sucess=0x7f080138;
        public static final int change_password_wait=0x7f080343;
        public static final int changetocarcoordinate=0x7f080078;
        public static final int checkAll=0x7f080310;
        public static final int check_speech=0x7f0801b9;
        public static final int check_update_now=0x7f08010d;
        public static final int checking_version=0x7f080115;
        public static final int chengexinghao1=0x7f0802f3;
        public static final int chewu=0x7f080259;
        public static final int choose=0x7f08007e;
        public static final int choose_car=0x7f0800ad;
        public static final int choose_date=0x7f08007c;
        public static final int choose_map_engine=0x7f080122;
        public static final int choosetime=0x7f08030d;
        public static final int cl_get_car_location_success=0x7f080102;
        public static final int claims_select=0x7f080245;
        public static final int clear_all=0x7f08031a;
        public static final int clear_cache=0x7f0801c4;
        public static final int clear_cache_confirm=0x7f0801c6;
        public static final int clear_cache_notice=0x7f0801c5;
        public static final int clear_list=0x7f0801e5;
        public static final int clicktoInstall=0x7f080225;
        public static final int closed=0x7f0802e4;
        public static final int collision_alarm=0x7f08003e;
        public static final int collision_alarm_info=0x7f08003f;
        public static final int common_google_play_services_enable_button=0x7f080006;
        public static final int common_google_play_services_enable_text=0x7f080005;
        public static final int common_google_play_services_enable_title=0x7f080004;
        public static final int common_google_play_services_install_button=0x7f080003;
        public static final int common_google_play_services_install_text_phone=0x7f080001;
        public static final int common_google_play_services_install_text_tablet=0x7f080002;
        public static final int common_google_play_services_install_title=0x7f080000;
        public static final int common_google_play_services_unknown_issue=0x7f080009;
        public static final int common_google_play_services_unsupported_text=0x7f08000b;
        public static final int common_google_play_services_unsupported_title=0x7f08000a;
        public static final int common_google_play_services_update_button=0x7f08000c;
        public static final int common_google_play_services_update_text=0x7f080008;
        public static final int common_google_play_services_update_title=0x7f080007;
        public static final int common_signin_button_text=0x7f08000d;
        public static final int common_signin_button_text_long=0x7f08000e;
        public static final int confirm_bind=0x7f0802dd;
        public static final int confirm_passwoed=0x7f08012a;
        public static final int connect_error=0x7f080094;
        public static final int connect_false=0x7f080095;
        public static final int connect_no_login=0x7f080096;
        public static final int connect_ok=0x7f080093;
        public static final int connect_start=0x7f0800df;
        public static final int connect_stop=0x7f0800e0;
        public static final int connected=0x7f0800f0;
        public static final int connection_on=0x7f080205;
        public static final int correction_factor=0x7f0801db;
        public static final int curr_month_fuel_comsumption=0x7f0801bd;
        public static final int curr_month_rating=0x7f0801bc;
        public static final int customChecker_HTTP_URL=0x7f080027;
        public static final int custom_calibration=0x7f08001a;
        public static final int cw_cex_technical_support=0x7f08028d;
        public static final int cw_cex_technical_support_company=0x7f08028e;
        public static final int cw_cex_website=0x7f080026;
        public static final int cxba_num=0x7f08002b;
        public static final int cyx_password=0x7f0802dc;
        public static final int dalujiuyuan=0x7f080047;
        public static final int date=0x7f08007b;
        public static final int dbo_ACCELERATION_listview=0x7f08035a;
        public static final int dbo_CHANGE_listview=0x7f08035c;
        public static final int dbo_DECELERATION_listview=0x7f08035b;
        public static final int dbo_Fuel_listview=0x7f080360;
        public static final int dbo_HIGH_listview=0x7f08035d;
        public static final int dbo_IDLER_listview=0x7f08032a;
        public static final int dbo_L_km_chartview=0x7f08032f;
        public static final int dbo_MATCH_listview=0x7f08035e;
        public static final int dbo_OVERSPEED_listview=0x7f08035f;
        public static final int dbo_date_listview=0x7f080329;
        public static final int dbo_fuel_chartview=0x7f08032d;
        public static final int dbo_idler_chartview=0x7f08032e;
        public static final int dbo_last_month_btn=0x7f0800c0;
        public static final int dbo_mins_chartview=0x7f080330;
        public static final int dbo_month_chartview=0x7f0800c2;
        public static final int dbo_next_month_btn=0x7f0800bf;
        public static final int dbo_pop_dlg_cancel=0x7f080336;
        public static final int dbo_pop_dlg_contnet=0x7f080334;
        public static final int dbo_pop_dlg_ok=0x7f080335;
        public static final int dbo_pop_dlg_title=0x7f080333;
        public static final int dbo_progress_dlg_msg=0x7f080332;
        public static final int dbo_progress_dlg_title=0x7f080331;
        public static final int dbo_times_chartview=0x7f0800c3;
        public static final int dbo_times_chartview_fuel=0x7f08032b;
        public static final int dbo_times_chartview_idler=0x7f08032c;
        public static final int dbo_titel_explain_acc=0x7f0800c9;
        public static final int dbo_titel_explain_change=0x7f0800c8;
        public static final int dbo_titel_explain_date=0x7f0800cb;
        public static final int dbo_titel_explain_dec=0x7f0800ca;
        public static final int dbo_titel_explain_hight=0x7f0800c7;
        public static final int dbo_titel_explain_idler=0x7f0800c4;
        public static final int dbo_titel_explain_match=0x7f0800c6;
        public static final int dbo_titel_explain_overspeed=0x7f0800c5;
        public static final int dbo_year_chartview=0x7f0800c1;
        public static final int default1=0x7f08026f;
        public static final int default_language=0x7f080025;
        public static final int default_map=0x7f080021;
        public static final int default_topic=0x7f08026d;
        public static final int delOrNot=0x7f0801ed;
        public static final int delete=0x7f08009d;
        public static final int deleteAlldata=0x7f080312;
        public static final int deleteUser=0x7f0801ec;
        public static final int delete_notice=0x7f08009e;
        public static final int delete_photo=0x7f080244;
        public static final int denglu=0x7f080097;
        public static final int denglu_T=0x7f08002c;
        public static final int designated_driver_service=0x7f0802c7;
        public static final int designated_driver_service_info=0x7f0802c8;
        public static final int device_ID=0x7f080145;
        public static final int device_already_register=0x7f08014c;
        public static final int device_status=0x7f0800f2;
        public static final int devicepoweroff_alarm=0x7f0802f8;
        public static final int devicepoweroff_alarm_info=0x7f0802f9;
        public static final int devicestatus_explain=0x7f0801b8;
        public static final int devicestatus_title=0x7f0801b7;
        public static final int direction=0x7f080085;
        public static final int disconnected=0x7f0800f1;
        public static final int dont_provide_service=0x7f0802c6;
        public static final int dont_write=0x7f0801ff;
        public static final int download_failed=0x7f080116;
        public static final int download_now=0x7f080117;
        public static final int drive_detail=0x7f080201;
        public static final int drive_detail_grade=0x7f080202;
        public static final int drive_detail_star=0x7f080203;
        public static final int driver_DBO=0x7f0800ac;
        public static final int driverbehavior=0x7f080040;
        public static final int driverbehavior_chaosu=0x7f08018d;
        public static final int driverbehavior_daisu=0x7f08008f;
        public static final int driverbehavior_date=0x7f080187;
        public static final int driverbehavior_explain=0x7f08017d;
        public static final int driverbehavior_explain0=0x7f080186;
        public static final int driverbehavior_explain2=0x7f08017e;
        public static final int driverbehavior_explain3=0x7f08017f;
        public static final int driverbehavior_explain4=0x7f080180;
        public static final int driverbehavior_explain5=0x7f080181;
        public static final int driverbehavior_explain6=0x7f080182;
        public static final int driverbehavior_explain7=0x7f080183;
        public static final int driverbehavior_explain8=0x7f080184;
        public static final int driverbehavior_explain9=0x7f080185;
        public static final int driverbehavior_gaozhuan=0x7f08018b;
        public static final int driverbehavior_jijia=0x7f080189;
        public static final int driverbehavior_jijian=0x7f080188;
        public static final int driverbehavior_jizhuan=0x7f08018a;
        public static final int driverbehavior_longidling=0x7f08018e;
        public static final int driverbehavior_pipei=0x7f08018c;
        public static final int driverformual_explain=0x7f08017c;
        public static final int driverformual_explain2=0x7f080351;
        public static final int driverformual_explain3=0x7f080352;
        public static final int driverformual_explain4=0x7f080353;
        public static final int driverformual_explain5=0x7f080354;
        public static final int driverformual_explain6=0x7f080355;
        public static final int driverformual_score=0x7f080175;
        public static final int driverformual_title=0x7f080174;
        public static final int drivingSecreatary=0x7f080223;
        public static final int ds_acceleration_sensor_status=0x7f0800e7;
        public static final int ds_bus_conn_status=0x7f0800e8;
        public static final int ds_connection_status=0x7f0800fa;
        public static final int ds_dev_connected=0x7f0800fc;
        public static final int ds_dev_disconnected=0x7f0800fd;
        public static final int ds_dev_sleep=0x7f0801c8;
        public static final int ds_dev_soft_ver=0x7f0800e9;
        public static final int ds_dev_startup_time=0x7f080101;
        public static final int ds_device_id=0x7f0800e5;
        public static final int ds_fix_status=0x7f0800e4;
        public static final int ds_fortify_status=0x7f0800e6;
        public static final int ds_module_version=0x7f0800fe;
        public static final int ds_query_device_status=0x7f080153;
        public static final int ds_query_error=0x7f080100;
        public static final int ds_query_no_rsp=0x7f080154;
        public static final int ds_query_ok=0x7f080155;
        public static final int ds_query_sent=0x7f0800ff;
        public static final int ds_satellite_num=0x7f0800e3;
        public static final int ds_signal_strength=0x7f0800e2;
        public static final int ds_status_update_time=0x7f0800fb;
        public static final int ecall=0x7f080039;
        public static final int ecall_cancel=0x7f08003d;
        public static final int ecall_info=0x7f08003a;
        public static final int ecall_ok=0x7f08003c;
        public static final int ecall_sec_info=0x7f08003b;
        public static final int ecoupon=0x7f080292;
        public static final int edit=0x7f080323;
        public static final int elevation=0x7f080086;
        public static final int ends=0x7f080080;
        public static final int engineHighrotation_alram=0x7f080067;
        public static final int engineHighrotation_alram_info=0x7f080068;
        public static final int engineighrotation=0x7f0801da;
        public static final int enter_calibration=0x7f08029a;
        public static final int enter_cex_website=0x7f080114;
        public static final int enter_helppage=0x7f080109;
        public static final int enter_password_fail=0x7f08012d;
        public static final int exception_notice=0x7f08021e;
        public static final int fatigueDring_alarm=0x7f08005f;
        public static final int fatigueDring_alarm_info=0x7f080060;
        public static final int fault_code=0x7f0800b2;
        public static final int fault_code_details=0x7f0800b4;
        public static final int fault_code_time=0x7f0800b3;
        public static final int fault_details=0x7f0800b0;
        public static final int fault_history=0x7f0800af;
        public static final int fault_nofind_information=0x7f080142;
        public static final int fault_refresh=0x7f0800ae;
        public static final int fault_request_overtime=0x7f08011a;
        public static final int fault_scan_false=0x7f0800ba;
        public static final int fault_scan_ing=0x7f0800bb;
        public static final int fault_scan_items=0x7f0800b1;
        public static final int fault_scan_no=0x7f0800b9;
        public static final int fault_scan_yes=0x7f0800b8;
        public static final int fault_updating=0x7f080341;
        public static final int fault_updating_false=0x7f080342;
        public static final int faultcode_Elitime=0x7f0800b7;
        public static final int faultcode_ID=0x7f0800b5;
        public static final int faultcode_Occtime=0x7f0800b6;
        public static final int faultcode_explain=0x7f080357;
        public static final int faultcode_explain2=0x7f080358;
        public static final int faultcode_explain3=0x7f080359;
        public static final int faultcode_title=0x7f080356;
        public static final int faultcode_type=0x7f08033a;
        public static final int feedback=0x7f08013f;
        public static final int feedback_detail=0x7f080140;
        public static final int feedback_email=0x7f0801e2;
        public static final int feedback_replay=0x7f0801e0;
        public static final int find_no_number=0x7f0802ef;
        public static final int find_no_phoneNum=0x7f0802f1;
        public static final int find_no_plate=0x7f0802f0;
        public static final int find_no_service=0x7f0802f2;
        public static final int find_pwd=0x7f0802eb;
        public static final int find_success=0x7f0802ee;
        public static final int finished=0x7f0802e3;
        public static final int flow_remind=0x7f08010e;
        public static final int forget_pwd1=0x7f0802e8;
        public static final int forget_pwd2=0x7f0802e9;
        public static final int formal_servers=0x7f08015d;
        public static final int formal_servers_setting=0x7f08015f;
        public static final int fortify_acc_alarm=0x7f080143;
        public static final int fortify_alarm=0x7f080144;
        public static final int fortify_cancel=0x7f0800ed;
        public static final int fortify_enter_carcoordinate=0x7f08033e;
        public static final int fortify_notify=0x7f080110;
        public static final int fortify_set=0x7f0800ec;
        public static final int fortify_waiting=0x7f080120;
        public static final int fortify_warning=0x7f08033d;
        public static final int fuelCalibration=0x7f0802b5;
        public static final int fuelCalibrationReturnTips=0x7f0802c1;
        public static final int fuelChargeF=0x7f0802c4;
        public static final int fuelChargeTip=0x7f0802bc;
        public static final int fuelResultTip=0x7f0802bd;
        public static final int fuelResultTip2=0x7f0802e1;
        public static final int fuelResultTip3=0x7f0802e2;
        public static final int fuelResultTip4=0x7f0802f4;
        public static final int fuelTotalMileage1Tip=0x7f0802ba;
        public static final int fuelTotalMileage2Tip=0x7f0802bb;
        public static final int fuelTotalMileageSuccess=0x7f0802b9;
        public static final int fuelTotalMileageTip=0x7f0802b8;
        public static final int fuel_calc_calibration=0x7f0802ad;
        public static final int fuel_calc_result=0x7f0802a9;
        public static final int fuel_calc_startCalc=0x7f0802a8;
        public static final int fuel_calc_success=0x7f0802aa;
        public static final int fuel_calc_tip4=0x7f0802ab;
        public static final int fuel_calc_unit=0x7f0802ac;
        public static final int fuel_correction_factor=0x7f0801dc;
        public static final int fuel_unit=0x7f080130;
        public static final int fuelcalibration_guide_title=0x7f0802b7;
        public static final int fuelcalibrationguide_bottom=0x7f0802a6;
        public static final int fuelcalibrationguide_formula=0x7f0802a7;
        public static final int fuelcalibrationguide_middle=0x7f0802a5;
        public static final int fuelcalibrationguide_top=0x7f0802a4;
        public static final int fuelcalibrationguide_top_title=0x7f08029f;
        public static final int fuwu_xize=0x7f080261;
        public static final int gaode_url=0x7f080264;
        public static final int geiservicedata=0x7f080305;
        public static final int geiservicedatafailer=0x7f080073;
        public static final int get_car_location=0x7f080103;
        public static final int google_maps=0x7f080123;
        public static final int gpstips=0x7f080288;
        public static final int gpstips_2=0x7f08028a;
        public static final int guide_btn=0x7f0802d8;
        public static final int hide=0x7f08029b;
        public static final int hide_notify=0x7f080204;
        public static final int his_data=0x7f080081;
        public static final int his_query=0x7f08007a;
        public static final int history_direction=0x7f0801ca;
        public static final int history_id=0x7f08031d;
        public static final int history_limit=0x7f08020d;
        public static final int history_photo=0x7f080238;
        public static final int history_photoList=0x7f08023c;
        public static final int history_speed=0x7f0801c9;
        public static final int historytrack_detail_content_age_fuel=0x7f0801d3;
        public static final int historytrack_detail_content_chaosu=0x7f0801d0;
        public static final int historytrack_detail_content_drivtime=0x7f0801d4;
        public static final int historytrack_detail_content_fuel=0x7f0801d2;
        public static final int historytrack_detail_content_gaozhuansu=0x7f0801ce;
        public static final int historytrack_detail_content_jibiandaos=0x7f0801cd;
        public static final int historytrack_detail_content_jijiansu=0x7f0801cc;
        public static final int historytrack_detail_content_jijiasu=0x7f0801cb;
        public static final int historytrack_detail_content_mailage=0x7f0801d1;
        public static final int historytrack_detail_content_pipeishu=0x7f0801cf;
        public static final int historytrack_explain=0x7f08018f;
        public static final int historytrack_explain2=0x7f080190;
        public static final int historytrack_explain3=0x7f080191;
        public static final int historytrack_explain4=0x7f080192;
        public static final int historytrack_explain5=0x7f080193;
        public static final int historytrack_query_error=0x7f08008a;
        public static final int historytrack_request_overtime=0x7f080089;
        public static final int hold_share=0x7f08026b;
        public static final int huataiafe=0x7f08004a;
        public static final int icall_explain=0x7f0801a7;
        public static final int icall_explain2=0x7f0801a8;
        public static final int icall_explain3=0x7f0801a9;
        public static final int icall_explain4=0x7f0801aa;
        public static final int icall_explain5=0x7f0801ab;
        public static final int icall_service_center=0x7f080147;
        public static final int icall_title=0x7f0801a6;
        public static final int image_content_description=0x7f080209;
        public static final int infomanager=0x7f08009a;
        public static final int infomanager_explain=0x7f0801b3;
        public static final int infomanager_explain2=0x7f0801b4;
        public static final int infomanager_explain3=0x7f0801b5;
        public static final int infomanager_explain4=0x7f0801b6;
        public static final int infomanager_notice=0x7f0800a1;
        public static final int infomanager_title=0x7f0801b2;
        public static final int input=0x7f0801ee;
        public static final int inputTotalMileage1=0x7f0802af;
        public static final int inputTotalMileage1_explain=0x7f0802b2;
        public static final int inputTotalMileage2=0x7f0802b0;
        public static final int input_cyx_pwd=0x7f0802df;
        public static final int input_devic_ID=0x7f080146;
        public static final int input_feedback=0x7f0801e1;
        public static final int input_telnumb=0x7f0802de;
        public static final int inputfuelCharge=0x7f0802b1;
        public static final int inputfuelCharge_explain=0x7f0802b3;
        public static final int insurance_customizing=0x7f080239;
        public static final int insurance_history_explain=0x7f080232;
        public static final int insurance_history_photo=0x7f080231;
        public static final int insurance_main_baoan=0x7f08022e;
        public static final int insurance_main_cakan=0x7f08022f;
        public static final int insurance_main_caxun=0x7f080230;
        public static final int insurance_main_continue=0x7f08022d;
        public static final int insurance_message=0x7f080233;
        public static final int insurance_message_explain=0x7f080234;
        public static final int insurance_service=0x7f080235;
        public static final int insurance_show_toast=0x7f080243;
        public static final int insurance_single_back_black=0x7f080240;
        public static final int insurance_single_back_show=0x7f080242;
        public static final int insurance_single_back_white=0x7f08023f;
        public static final int insurance_single_front_black=0x7f08023e;
        public static final int insurance_single_front_show=0x7f080241;
        public static final int insurance_single_front_white=0x7f08023d;
        public static final int invalide=0x7f0800eb;
        public static final int isAuto_check=0x7f080024;
        public static final int isHenanDX=0x7f08001b;
        public static final int isShow_Userfeedback=0x7f080022;
        public static final int is_btn_callServicecenter_show=0x7f080020;
        public static final int is_delInfo=0x7f08023b;
        public static final int is_mulituser=0x7f080015;
        public static final int is_need_guidepage=0x7f08001f;
        public static final int is_news_version=0x7f080119;
        public static final int is_showSplash=0x7f080023;
        public static final int jiaotongweifa=0x7f08025a;
        public static final int jiuyuan=0x7f08025f;
        public static final int jiuyuan_hint=0x7f080260;
        public static final int keepmaintain=0x7f080304;
        public static final int language_chinese=0x7f0802cc;
        public static final int language_english=0x7f0802cd;
        public static final int language_magyar=0x7f0802ce;
        public static final int language_spanish=0x7f0802cf;
        public static final int latitude=0x7f080083;
        public static final int linearSucTips=0x7f0802c0;
        public static final int location_client_ulr_inactive_age_under_13=0x7f080012;
        public static final int location_client_ulr_inactive_age_unknown=0x7f080013;
        public static final int location_client_ulr_inactive_unknown_restriction=0x7f080014;
        public static final int location_ok=0x7f080210;
        public static final int login_agency_check=0x7f080017;
        public static final int login_agency_check_tips=0x7f080290;
        public static final int login_called=0x7f080134;
        public static final int login_cheng_ID=0x7f080345;
        public static final int login_exit=0x7f080132;
        public static final int login_fails=0x7f080141;
        public static final int login_in=0x7f080320;
        public static final int login_ok=0x7f080131;
        public static final int login_register=0x7f080133;
        public static final int login_save_password=0x7f080099;
        public static final int login_waitting=0x7f080344;
        public static final int loginpassword=0x7f080098;
        public static final int logout=0x7f0801a0;
        public static final int logouts=0x7f0801a1;
        public static final int long_activity=0x7f080254;
        public static final int longidlespeed_alarm=0x7f0802f6;
        public static final int longidlespeed_alarm_info=0x7f0802f7;
        public static final int longitude=0x7f080082;
        public static final int lookinfo=0x7f080307;
        public static final int m_project=0x7f0801fa;
        public static final int mabc_maps=0x7f080125;
        public static final int main_already_login=0x7f08011b;
        public static final int main_aver_speed=0x7f0801f2;
        public static final int main_change_user=0x7f08013b;
        public static final int main_exit=0x7f08012f;
        public static final int main_faultcode=0x7f080324;
        public static final int main_maintaince=0x7f0801f3;
        public static final int main_notice_amap=0x7f0802d7;
        public static final int main_notice_navi=0x7f0802d0;
        public static final int maintainUplodFail=0x7f0802bf;
        public static final int maintain_danwei=0x7f08006d;
        public static final int maintain_next_mileage=0x7f080300;
        public static final int maintain_remark=0x7f08021d;
        public static final int maintain_time=0x7f08006c;
        public static final int maintaince_hint=0x7f0801f7;
        public static final int maintaince_network_search=0x7f0801f6;
        public static final int maintaince_remind_info=0x7f08024b;
        public static final int maintaindetails=0x7f080075;
        public static final int maintainhistroynull=0x7f080306;
        public static final int maintainrecord_explain=0x7f080176;
        public static final int maintainrecord_explain2=0x7f080177;
        public static final int maintainrecord_explain3=0x7f080178;
        public static final int maintainrecord_explain4=0x7f080179;
        public static final int maintainrecord_explain5=0x7f08017a;
        public static final int maintainrecord_explain6=0x7f08017b;
        public static final int maintianJourney=0x7f08006f;
        public static final int maintianProject=0x7f080070;
        public static final int maintianTime=0x7f080076;
        public static final int maintianhistorynu=0x7f080308;
        public static final int maintianproject=0x7f08030f;
        public static final int manualfortify_explain=0x7f0801a3;
        public static final int manualfortify_explain2=0x7f0801a4;
        public static final int manualfortify_explain3=0x7f0801a5;
        public static final int manualfortify_title=0x7f0801a2;
        public static final int map_mode=0x7f080087;
        public static final int mature=0x7f080072;
        public static final int mileage=0x7f08006b;
        public static final int mileage_correction_factor=0x7f0801dd;
        public static final int mileage_fuel=0x7f080139;
        public static final int mileagefuel_avg_L_100km=0x7f0800dd;
        public static final int mileagefuel_avg_null=0x7f0800de;
        public static final int mileagefuel_avg_txt=0x7f0800dc;
        public static final int mileagefuel_btn_last=0x7f08020f;
        public static final int mileagefuel_btn_next=0x7f08020e;
        public static final int mileagefuel_chart_1day=0x7f0800d6;
        public static final int mileagefuel_chart_title_fueltime=0x7f0800ce;
        public static final int mileagefuel_chart_title_mileagetime=0x7f0800cf;
        public static final int mileagefuel_chart_title_speedfuel=0x7f0800cc;
        public static final int mileagefuel_chart_title_speedtime=0x7f0800cd;
        public static final int mileagefuel_chart_x_forhour=0x7f0800d7;
        public static final int mileagefuel_chart_x_speedfuel=0x7f0800d1;
        public static final int mileagefuel_chart_x_speedtime=0x7f0800d3;
        public static final int mileagefuel_chart_xday=0x7f080338;
        public static final int mileagefuel_chart_xmonth=0x7f0800d5;
        public static final int mileagefuel_chart_xmonth_mailagetime=0x7f0800d8;
        public static final int mileagefuel_chart_xyear=0x7f080337;
        public static final int mileagefuel_chart_y_fueltime=0x7f0800d4;
        public static final int mileagefuel_chart_y_speedfuel=0x7f0800d0;
        public static final int mileagefuel_chart_y_speedtime=0x7f0800d2;
        public static final int mileagefuel_confirm_buchong=0x7f08019f;
        public static final int mileagefuel_confirm_tian=0x7f08019a;
        public static final int mileagefuel_confirm_tianer=0x7f08019c;
        public static final int mileagefuel_confirm_tiansan=0x7f08019d;
        public static final int mileagefuel_confirm_tiansi=0x7f08019e;
        public static final int mileagefuel_confirm_tianyi=0x7f08019b;
        public static final int mileagefuel_confirm_title=0x7f080194;
        public static final int mileagefuel_confirm_yue=0x7f080195;
        public static final int mileagefuel_confirm_yueer=0x7f080197;
        public static final int mileagefuel_confirm_yuesan=0x7f080198;
        public static final int mileagefuel_confirm_yuesi=0x7f080199;
        public static final int mileagefuel_confirm_yueyi=0x7f080196;
        public static final int mileagefuel_day_chaosu=0x7f0802fa;
        public static final int mileagefuel_day_chaxundate=0x7f08016a;
        public static final int mileagefuel_day_fangxiang=0x7f080170;
        public static final int mileagefuel_day_fashengtime=0x7f08016b;
        public static final int mileagefuel_day_gaozhuansu=0x7f080166;
        public static final int mileagefuel_day_gps=0x7f08016f;
        public static final int mileagefuel_day_haiba=0x7f080171;
        public static final int mileagefuel_day_haoyou=0x7f08034b;
        public static final int mileagefuel_day_hr=0x7f080173;
        public static final int mileagefuel_day_jibiandaos=0x7f080165;
        public static final int mileagefuel_day_jiesutime=0x7f080349;
        public static final int mileagefuel_day_jijiansu=0x7f080164;
        public static final int mileagefuel_day_jijiasu=0x7f080163;
        public static final int mileagefuel_day_jingdu=0x7f08016d;
        public static final int mileagefuel_day_kaishitime=0x7f080348;
        public static final int mileagefuel_day_leixing=0x7f08016c;
        public static final int mileagefuel_day_licheng=0x7f08034a;
        public static final int mileagefuel_day_longidling=0x7f080168;
        public static final int mileagefuel_day_pipeishu=0x7f080167;
        public static final int mileagefuel_day_selecttime=0x7f080172;
        public static final int mileagefuel_day_weidu=0x7f08016e;
        public static final int mileagefuel_day_xiangxi=0x7f080169;
        public static final int mileagefuel_pop_xmonth_mailagetime=0x7f080339;
        public static final int mileagefuel_spinner_day=0x7f0801fc;
        public static final int mileagefuel_spinner_month=0x7f0801fd;
        public static final int mileagefuel_total_L=0x7f0800db;
        public static final int mileagefuel_total_km=0x7f0800da;
        public static final int mileagefuel_total_txt=0x7f0800d9;
        public static final int mismatch=0x7f0801d9;
        public static final int mismatch_alarm=0x7f080069;
        public static final int mismatch_alarm_info=0x7f08006a;
        public static final int more=0x7f080107;
        public static final int moreSevice_TextInfo=0x7f08022c;
        public static final int more_context=0x7f0801de;
        public static final int more_language=0x7f0802ca;
        public static final int more_sevice=0x7f080227;
        public static final int morenweizhi=0x7f080211;
        public static final int muilt_language=0x7f08001d;
        public static final int mulit_car_photo=0x7f080237;
        public static final int mulituser_all=0x7f080215;
        public static final int mulituser_all_down=0x7f080216;
        public static final int mulituser_all_forget=0x7f080218;
        public static final int mulituser_all_remeber=0x7f080217;
        public static final int mulituser_all_setu_uer=0x7f080219;
        public static final int mulituser_explain=0x7f080364;
        public static final int mulituser_explain1=0x7f0801f0;
        public static final int mulituser_new=0x7f080214;
        public static final int mulituser_user=0x7f08021a;
        public static final int multiUser_savePassword=0x7f080365;
        public static final int mycexNum=0x7f08026e;
        public static final int myfeedBack=0x7f0801e3;
        public static final int navi_info=0x7f080279;
        public static final int navi_kaiguan=0x7f08001c;
        public static final int near_activity=0x7f080253;
        public static final int net_congestion=0x7f0800bc;
        public static final int net_overtime=0x7f0800bd;
        public static final int net_sure=0x7f0800be;
        public static final int network_unavailble=0x7f080206;
        public static final int newMaintianRecord=0x7f080302;
        public static final int new_password=0x7f080129;
        public static final int new_password_error=0x7f080137;
        public static final int next_maintaince_info=0x7f0801f4;
        public static final int next_never_notify=0x7f08010f;
        public static final int next_no_prompt=0x7f08029c;
        public static final int nextmiantianjoandtime=0x7f08030c;
        public static final int nianshen=0x7f08025c;
        public static final int nianshen_hint=0x7f08025d;
        public static final int nickname=0x7f080278;
        public static final int noLogin=0x7f0801eb;
        public static final int noPhoto=0x7f080285;
        public static final int noSavepwdUser=0x7f0801ea;
        public static final int no_claims=0x7f080249;
        public static final int no_delete=0x7f080280;
        public static final int no_fault_code=0x7f080340;
        public static final int no_historyData=0x7f080200;
        public static final int no_history_fault_code=0x7f080121;
        public static final int no_map=0x7f080228;
        public static final int no_message=0x7f080246;
        public static final int no_news_version=0x7f080118;
        public static final int no_points=0x7f0801fe;
        public static final int no_save_password_user=0x7f080291;
        public static final int no_weibao_info=0x7f0801f8;
        public static final int nodata=0x7f08009f;
        public static final int nofound_device_ID=0x7f08014d;
        public static final int notNewAutoNavi_Version=0x7f080226;
        public static final int notice=0x7f0800a0;
        public static final int noticeLonandlat=0x7f08028c;
        public static final int notice_Edite=0x7f0802e7;
        public static final int notice_NoEcoupon=0x7f080293;
        public static final int notice_maintainTime=0x7f0802fc;
        public static final int notice_newVersion_Ematch=0x7f0802e5;
        public static final int notice_to_installMapABC=0x7f080224;
        public static final int notify=0x7f08008b;
        public static final int nullAlert=0x7f080074;
        public static final int number=0x7f0802d1;
        public static final int ok=0x7f08008d;
        public static final int old_password=0x7f080128;
        public static final int old_password_error=0x7f08012c;
        public static final int once_register=0x7f0802d5;
        public static final int one_naviText_Info=0x7f080229;
        public static final int onlineOrNot=0x7f0801e9;
        public static final int operating_agency_code=0x7f080018;
        public static final int optimization_time=0x7f08031f;
        public static final int other=0x7f08013c;
        public static final int overSpeed=0x7f0801d7;
        public static final int overSpeed_alarm=0x7f08005d;
        public static final int overSpeed_alarm_info=0x7f08005e;
        public static final int pacificoceansafe=0x7f080048;
        public static final int parking_track=0x7f080030;
        public static final int password=0x7f080033;
        public static final int password_guize=0x7f080156;
        public static final int password_less_6=0x7f080136;
        public static final int password_not_null=0x7f08012e;
        public static final int phone_num=0x7f08002a;
        public static final int pingfendanwei=0x7f0801c2;
        public static final int planar_bar_code=0x7f080148;
        public static final int plate_number=0x7f080247;
        public static final int plot_summary=0x7f080248;
        public static final int points=0x7f08024d;
        public static final int progress_shows=0x7f080111;
        public static final int projectmenu=0x7f08015b;
        public static final int prospect=0x7f08023a;
        public static final int putInteger=0x7f0802f5;
        public static final int qishi_date=0x7f080276;
        public static final int query=0x7f080079;
        public static final int query_error=0x7f08031c;
        public static final int query_shiduan=0x7f080277;
        public static final int quickCancel=0x7f080051;
        public static final int quickImage=0x7f08004f;
        public static final int quickName_edit=0x7f08004c;
        public static final int quickName_text=0x7f08004b;
        public static final int quickNum_edit=0x7f08004e;
        public static final int quickNum_text=0x7f08004d;
        public static final int quickSure=0x7f080050;
        public static final int quickTurn=0x7f0801d8;
        public static final int quickTurn_alarm=0x7f080065;
        public static final int quickTurn_alarm_info=0x7f080066;
        public static final int quick_pop_title=0x7f080052;
        public static final int quit_comfirm=0x7f08008c;
        public static final int rating_grade=0x7f08013a;
        public static final int realtime_track=0x7f080090;
        public static final int receiv_naviInfo=0x7f08027a;
        public static final int received_dev_status=0x7f08033b;
        public static final int recevieSuccess=0x7f080298;
        public static final int refreshmtf=0x7f080318;
        public static final int refreshmts=0x7f080317;
        public static final int register_care=0x7f0801c7;
        public static final int register_error_remind=0x7f08014e;
        public static final int register_error_remind_iccid=0x7f080157;
        public static final int register_false=0x7f08014b;
        public static final int register_network_error=0x7f080152;
        public static final int register_nofound_remind=0x7f080159;
        public static final int register_nofound_remind_1=0x7f08015a;
        public static final int register_number=0x7f080135;
        public static final int register_phone_num=0x7f0802ea;
        public static final int register_remind=0x7f08014f;
        public static final int register_sucess=0x7f08014a;
        public static final int remark_info=0x7f0801fb;
        public static final int remove_fortify_fail=0x7f08011e;
        public static final int remove_fortify_success=0x7f08011f;
        public static final int repeatNaviInfo=0x7f080287;
        public static final int requestNaviInfo=0x7f080294;
        public static final int requestNavi_outTime=0x7f080295;
        public static final int requestNavi_receive_data_error=0x7f080297;
        public static final int requestNavi_request_data_error=0x7f080296;
        public static final int request_timeout=0x7f0802ed;
        public static final int reset=0x7f080162;
        public static final int reshent=0x7f08030a;
        public static final int satellite_mode=0x7f080088;
        public static final int save=0x7f080161;
        public static final int saveSuccess=0x7f08029d;
        public static final int save_password=0x7f080127;
        public static final int saving=0x7f080319;
        public static final int searchNearBy=0x7f080221;
        public static final int searchText_Info=0x7f08022a;
        public static final int selectall=0x7f08009b;
        public static final int self_telephone=0x7f0802db;
        public static final int send=0x7f080309;
        public static final int server_choice=0x7f08015c;
        public static final int server_ip=0x7f080031;
        public static final int server_port=0x7f080032;
        public static final int serviceBook_TextInfo=0x7f08022b;
        public static final int service_book=0x7f080222;
        public static final int service_resevation_phoneNum=0x7f08028f;
        public static final int setting=0x7f080105;
        public static final int settting_user_id=0x7f08033c;
        public static final int share_Succeed=0x7f080266;
        public static final int share_failed=0x7f080267;
        public static final int share_fortify=0x7f080275;
        public static final int share_fule1=0x7f080273;
        public static final int share_fule2=0x7f080274;
        public static final int share_general=0x7f080272;
        public static final int share_happy=0x7f080271;
        public static final int share_sad=0x7f080270;
        public static final int show=0x7f080322;
        public static final int side_tumbling_alarm=0x7f0802fe;
        public static final int side_tumbling_alarm_info=0x7f0802ff;
        public static final int single_car_photo=0x7f080236;
        public static final int skip=0x7f080289;
        public static final int slowdDown=0x7f0801d6;
        public static final int slowedDown_alarm=0x7f080063;
        public static final int slowedDown_alarm_info=0x7f080064;
        public static final int speech_off=0x7f0801ba;
        public static final int speech_on=0x7f0801bb;
        public static final int speed=0x7f080084;
        public static final int speedUp=0x7f0801d5;
        public static final int speedUp_alarm_info=0x7f080062;
        public static final int speeduUp_alarm=0x7f080061;
        public static final int sstore=0x7f080044;
        public static final int start=0x7f080034;
        public static final int startCalculate=0x7f0802b4;
        public static final int start_fortify_fail=0x7f08011c;
        public static final int start_fortify_success=0x7f08011d;
        public static final int start_longin_failed=0x7f080263;
        public static final int start_navi=0x7f08027c;
        public static final int starts=0x7f08007f;
        public static final int startupFF=0x7f080042;
        public static final int state=0x7f080036;
        public static final int statu_notice=0x7f080281;
        public static final int step1=0x7f0802a0;
        public static final int step1Time=0x7f0802c2;
        public static final int step2=0x7f0802a1;
        public static final int step2Time=0x7f0802d9;
        public static final int step3=0x7f0802a2;
        public static final int step4=0x7f0802a3;
        public static final int stop=0x7f080035;
        public static final int subMileage=0x7f0802c5;
        public static final int talk_notice=0x7f080299;
        public static final int telPhone_num=0x7f0802e0;
        public static final int telephone_bind=0x7f08001e;
        public static final int test_list=0x7f0802e6;
        public static final int test_servers=0x7f08015e;
        public static final int test_servers_setting=0x7f080160;
        public static final int textInfo=0x7f0800a2;
        public static final int textInfo_baoxian=0x7f080212;
        public static final int this_month=0x7f08031e;
        public static final int ticker_Title=0x7f080282;
        public static final int time=0x7f08007d;
        public static final int timeline=0x7f08030b;
        public static final int timemustbefore=0x7f080158;
        public static final int title_ACarmaintain=0x7f0800aa;
        public static final int title_BC=0x7f0800a8;
        public static final int title_CC=0x7f0800a6;
        public static final int title_CI=0x7f080213;
        public static final int title_Change_Password=0x7f0800ab;
        public static final int title_DBO=0x7f0800a3;
        public static final int title_DS=0x7f0800f5;
        public static final int title_EMD=0x7f080326;
        public static final int title_FC=0x7f0800a4;
        public static final int title_His_FC=0x7f0800a5;
        public static final int title_IC=0x7f0800a9;
        public static final int title_IF=0x7f0800a7;
        public static final int title_MH=0x7f080325;
        public static final int title_MR=0x7f080327;
        public static final int title_MRD=0x7f080328;
        public static final int title_fuelcalibration=0x7f0802b6;
        public static final int title_usermanage=0x7f0801f1;
        public static final int to_Navigation=0x7f080220;
        public static final int total_comsumption_of_fuel=0x7f0801bf;
        public static final int total_driver_time=0x7f0801c0;
        public static final int total_mileage=0x7f0801be;
        public static final int traffic_management=0x7f08021f;
        public static final int trafficsalarm=0x7f080045;
        public static final int trip_mileage=0x7f080347;
        public static final int txt_ACC=0x7f08002f;
        public static final int txt_DBO=0x7f08002d;
        public static final int txt_FC=0x7f08002e;
        public static final int umeng_fb_UMAppUpdate=0x7f080385;
        public static final int umeng_fb_UMBreak_Network=0x7f080380;
        public static final int umeng_fb_UMContentTooLong=0x7f080367;
        public static final int umeng_fb_UMDeleteFeedback=0x7f08037a;
        public static final int umeng_fb_UMDeleteMsg=0x7f08037c;
        public static final int umeng_fb_UMDeleteThread=0x7f080378;
        public static final int umeng_fb_UMDialog_InstallAPK=0x7f080389;
        public static final int umeng_fb_UMEmptyFbNotAllowed=0x7f080366;
        public static final int umeng_fb_UMFbList_ListItem_State_Fail=0x7f08036a;
        public static final int umeng_fb_UMFbList_ListItem_State_ReSend=0x7f080368;
        public static final int umeng_fb_UMFbList_ListItem_State_Sending=0x7f080369;
        public static final int umeng_fb_UMFb_Atom_State_Resend=0x7f08036c;
        public static final int umeng_fb_UMFb_Atom_State_Sending=0x7f08036b;
        public static final int umeng_fb_UMFeedbackContent=0x7f080371;
        public static final int umeng_fb_UMFeedbackConversationTitle=0x7f08036f;
        public static final int umeng_fb_UMFeedbackGoBack=0x7f080373;
        public static final int umeng_fb_UMFeedbackGotIt=0x7f080374;
        public static final int umeng_fb_UMFeedbackListTitle=0x7f08036e;
        public static final int umeng_fb_UMFeedbackSeeDetail=0x7f080375;
        public static final int umeng_fb_UMFeedbackSummit=0x7f080372;
        public static final int umeng_fb_UMFeedbackTitle=0x7f080370;
        public static final int umeng_fb_UMFeedbackUmengTitle=0x7f08036d;
        public static final int umeng_fb_UMGprsCondition=0x7f080383;
        public static final int umeng_fb_UMNewReplyAlertTitle=0x7f080377;
        public static final int umeng_fb_UMNewReplyFlick=0x7f08037d;
        public static final int umeng_fb_UMNewReplyHint=0x7f08037f;
        public static final int umeng_fb_UMNewReplyTitle=0x7f08037e;
        public static final int umeng_fb_UMNewVersion=0x7f080382;
        public static final int umeng_fb_UMNotNow=0x7f080387;
        public static final int umeng_fb_UMResendFeedback=0x7f08037b;
        public static final int umeng_fb_UMToast_IsUpdating=0x7f080388;
        public static final int umeng_fb_UMUpdateNow=0x7f080384;
        public static final int umeng_fb_UMUpdateTitle=0x7f080381;
        public static final int umeng_fb_UMUpdatingNow=0x7f080386;
        public static final int umeng_fb_UMViewFeedback=0x7f080379;
        public static final int umeng_fb_UMViewThread=0x7f080376;
        public static final int unbind_tel_numb=0x7f0802d3;
        public static final int unbind_tel_numb_summary=0x7f0802d4;
        public static final int unbound_equipment=0x7f08033f;
        public static final int unbound_vehicles=0x7f0800f9;
        public static final int undefended_vehicles=0x7f0800f8;
        public static final int unit_hours=0x7f0801c3;
        public static final int unit_points=0x7f0801c1;
        public static final int unknow_error=0x7f0802ec;
        public static final int update=0x7f080113;
        public static final int updateChecker_DOWN_URL=0x7f080028;
        public static final int update_info=0x7f08013d;
        public static final int update_remind=0x7f080112;
        public static final int user_details_information=0x7f080016;
        public static final int user_name=0x7f0802fd;
        public static final int username=0x7f080321;
        public static final int valide=0x7f0800ea;
        public static final int vehicles_already_fortify=0x7f0800f7;
        public static final int version_info_detail=0x7f08013e;
        public static final int violation_address=0x7f080251;
        public static final int violation_code=0x7f08024c;
        public static final int violation_external=0x7f08024f;
        public static final int violation_fines=0x7f08024e;
        public static final int violation_info=0x7f080252;
        public static final int violation_text=0x7f080284;
        public static final int violation_time=0x7f080250;
        public static final int violation_title=0x7f080283;
        public static final int wait=0x7f080077;
        public static final int waiting_ing=0x7f0801f9;
        public static final int weiboShare_content1=0x7f08027d;
        public static final int weiboShare_content2=0x7f08027e;
        public static final int weiboShare_content3=0x7f08027f;
        public static final int weibo_notice=0x7f08026c;
        public static final int weibo_share=0x7f080265;
        public static final int weifa_hint=0x7f08025b;
        public static final int wellsafe=0x7f080046;
        public static final int word=0x7f08026a;
        public static final int woyaodaiban=0x7f08025e;
        public static final int zore=0x7f080208;
    }
    public static final class style {
        public static final int Builder_Dialog=0x7f0b0006;

        public static final int DialogText=0x7f0b0007;
        public static final int DialogText_Title=0x7f0b0008;
        public static final int GradeRatingBar=0x7f0b0009;

        public static final int MyCheckBox=0x7f0b0013;
        public static final int backgroud_style_gps_bg=0x7f0b0012;

        public static final int background_style_background=0x7f0b000b;
        public static final int background_style_big_btn_bg_pressed=0x7f0b000e;

        public static final int background_style_ffACD9AE=0x7f0b0011;

        public static final int background_style_ic_btn_pressed=0x7f0b000c;

        public static final int background_style_ic_loc_info=0x7f0b000d;

        public static final int background_style_ic_pop_background=0x7f0b000f;

        public static final int background_style_info_item_bg=0x7f0b0010;

        public static final int background_style_optimization_grade=0x7f0b000a;
        public static final int bind_tel_bg=0x7f0b0014;
        public static final int button_style=0x7f0b0005;
        public static final int cex_title=0x7f0b0002;

        public static final int cex_title_background=0x7f0b0003;
        public static final int faultProgressBar=0x7f0b0001;
        public static final int half_transparent=0x7f0b0004;
        public static final int myTheme=0x7f0b0000;
    }
    public static final class styleable {
        public static final int[] MapAttrs=new int[]{0x7f010000, 0x7f010001,
0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005,
0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009,
0x7f01000a, 0x7f01000b, 0x7f01000c, 0x7f01000d};
        public static final int MapAttrs_cameraBearing=1;
        public static final int MapAttrs_cameraTargetLat=2;
        public static final int MapAttrs_cameraTargetLng=3;
        public static final int MapAttrs_cameraTilt=4;
        public static final int MapAttrs_cameraZoom=5;
        public static final int MapAttrs_mapType=0;
        public static final int MapAttrs_uiCompass=6;
        public static final int MapAttrs_uiRotateGestures=7;
        public static final int MapAttrs_uiScrollGestures=8;
        public static final int MapAttrs_uiTiltGestures=9;
        public static final int MapAttrs_uiZoomControls=10;
        public static final int MapAttrs_uiZoomGestures=11;
        public static final int MapAttrs_useViewLifecycle=12;
        public static final int MapAttrs_zOrderOnTop=13;
        public static final int[] MultiDirectionSlidingDrawer=new int[]{0x7f01000e, 0x7f01000f,
0x7f010010, 0x7f010011, 0x7f010012, 0x7f010013, 0x7f010014};
        public static final int MultiDirectionSlidingDrawer_allowSingleTap=5;
        public static final int MultiDirectionSlidingDrawer_animateOnClick=6;
        public static final int MultiDirectionSlidingDrawer_bottomOffset=3;
        public static final int MultiDirectionSlidingDrawer_content=2;
        public static final int MultiDirectionSlidingDrawer_direction=0;
        public static final int MultiDirectionSlidingDrawer_handle=1;
        public static final int MultiDirectionSlidingDrawer_topOffset=4;
    }
    public static final class xml {
        public static final int projectmenu=0x7f050000;
        public static final int settings=0x7f050001;
    }
}
