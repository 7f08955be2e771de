package com.torvovo.etaggo;

// Generated resource class exposing integer resource identifiers.
public final class R {
    public static final class string {
        public static int register_add_car_dialog_confirm1 = 0x7f120a6f;

        public static int register_add_car_dialog_confirm2 = 0x7f120a70;

        public static int register_add_car_dialog_confirm3 = 0x7f120a71;

        public static int register_add_car_dialog_content1 = 0x7f120a72;

        public static int register_add_car_dialog_content2 = 0x7f120a73;

        public static int register_add_car_dialog_content3 = 0x7f120a74;

        public static int register_add_car_dialog_content4 = 0x7f120a75;

        public static int register_add_car_dialog_notify = 0x7f120a76;

        public static int register_add_car_dialog_skip1 = 0x7f120a77;

        public static int register_add_car_dialog_title = 0x7f120a78;

        public static int register_add_car_head = 0x7f120a79;

        public static int register_add_car_id = 0x7f120a7a;

        public static int register_add_car_id_error = 0x7f120a7b;

        public static int register_add_car_id_hint = 0x7f120a7c;

        public static int register_add_car_id_warn = 0x7f120a7d;

        public static int register_add_car_is_me = 0x7f120a7e;

        public static int register_add_car_next_button = 0x7f120a7f;

        public static int register_add_car_not_found = 0x7f120a80;

        public static int register_add_car_not_me = 0x7f120a81;

        public static int register_add_car_number = 0x7f120a82;

        public static int register_add_car_number_error = 0x7f120a83;

        public static int register_add_car_number_hint = 0x7f120a84;

        public static int register_add_car_number_warn = 0x7f120a85;

        public static int register_add_car_number_warn2 = 0x7f120a86;

        public static int register_add_car_number_warn3 = 0x7f120a87;

        public static int register_add_car_pass_button = 0x7f120a88;

        public static int register_add_car_registrant = 0x7f120a89;

        public static int register_add_car_steps = 0x7f120a8a;

        public static int register_add_car_title = 0x7f120a8b;

        public static int register_add_car_toast = 0x7f120a8c;

        public static int register_create_alert_cancel = 0x7f120a8d;

        public static int register_create_alert_confirm = 0x7f120a8e;

        public static int register_create_alert_warn = 0x7f120a8f;

        public static int register_create_button = 0x7f120a90;

        public static int register_create_code_hint = 0x7f120a91;

        public static int register_create_dialog_modify = 0x7f120a92;

        public static int register_create_dialog_return_to_login = 0x7f120a93;

        public static int register_create_head = 0x7f120a94;

        public static int register_create_id = 0x7f120a95;

        public static int register_create_id_duplicate = 0x7f120a96;

        public static int register_create_id_error = 0x7f120a97;

        public static int register_create_id_hint = 0x7f120a98;

        public static int register_create_id_warn = 0x7f120a99;

        public static int register_create_mgm = 0x7f120a9a;

        public static int register_create_mgm_error = 0x7f120a9b;

        public static int register_create_next = 0x7f120a9c;

        public static int register_create_phone = 0x7f120a9d;

        public static int register_create_phone_error = 0x7f120a9e;

        public static int register_create_phone_hint = 0x7f120a9f;

        public static int register_create_steps = 0x7f120aa0;

        public static int register_create_terms = 0x7f120aa1;

        public static int register_create_terms_check = 0x7f120aa2;

        public static int register_create_title = 0x7f120aa3;

        public static int register_create_warn = 0x7f120aa4;

        public static int register_default_pw_head = 0x7f120aa5;

        public static int register_default_pw_note_content = 0x7f120aa6;

        public static int register_default_pw_setting_pw = 0x7f120aa7;

        public static int register_default_pw_warning = 0x7f120aa8;

        public static int register_happy_go_button = 0x7f120aa9;

        public static int register_happy_go_head = 0x7f120aaa;

        public static int register_happy_go_input_dialog_cancel = 0x7f120aab;

        public static int register_happy_go_input_dialog_content_error = 0x7f120aac;

        public static int register_happy_go_input_dialog_send = 0x7f120aad;

        public static int register_happy_go_input_dialog_title = 0x7f120aae;

        public static int register_happy_go_input_tv = 0x7f120aaf;

        public static int register_happy_go_scanner_tv = 0x7f120ab0;

        public static int register_happy_go_subtitle = 0x7f120ab1;

        public static int register_parking_button = 0x7f120ab2;

        public static int register_parking_head = 0x7f120ab3;

        public static int register_parking_subtitle = 0x7f120ab4;

        public static int register_password_button = 0x7f120ab5;

        public static int register_password_confirm_error = 0x7f120ab6;

        public static int register_password_create = 0x7f120ab7;

        public static int register_password_head = 0x7f120ab8;

        public static int register_password_pw = 0x7f120ab9;

        public static int register_password_pw_again_hint = 0x7f120aba;

        public static int register_password_pw_again_warn = 0x7f120abb;

        public static int register_password_pw_confirm = 0x7f120abc;

        public static int register_password_pw_error = 0x7f120abd;

        public static int register_password_pw_hint = 0x7f120abe;

        public static int register_password_pw_warn = 0x7f120abf;

        public static int register_password_steps = 0x7f120ac0;

        public static int register_password_title = 0x7f120ac1;

        public static int register_password_toast_title = 0x7f120ac2;

        public static int register_promote_button = 0x7f120ac3;

        public static int register_promote_register_now = 0x7f120ac4;

        public static int register_promote_title = 0x7f120ac5;

        public static int register_qrcode_alert_cancel = 0x7f120ac6;

        public static int register_qrcode_alert_confirm = 0x7f120ac7;

        public static int register_qrcode_alert_warn = 0x7f120ac8;

        public static int register_qrcode_title = 0x7f120ac9;

        public static int register_qrcode_turn_off_flashlight = 0x7f120aca;

        public static int register_qrcode_turn_on_flashlight = 0x7f120acb;

        public static int register_qrcode_warn = 0x7f120acc;

        public static int register_terms_button = 0x7f120acd;

        public static int register_terms_head = 0x7f120ace;

        public static int register_title = 0x7f120acf;

        public static int repair_detail_addcar_alert_cancel = 0x7f120ad0;

        public static int repair_detail_addcar_alert_confirm = 0x7f120ad1;

        public static int repair_detail_addcar_alert_content = 0x7f120ad2;

        public static int repair_detail_addcar_alert_title = 0x7f120ad3;

        public static int repair_detail_addcar_record_alert_title = 0x7f120ad4;

        public static int repair_detail_address_title = 0x7f120ad5;

        public static int repair_detail_app_link = 0x7f120ad6;

        public static int repair_detail_banner = 0x7f120ad7;

        public static int repair_detail_banner_title = 0x7f120ad8;

        public static int repair_detail_info_title = 0x7f120ad9;

        public static int repair_detail_login_alert_cancel = 0x7f120ada;

        public static int repair_detail_login_alert_confirm = 0x7f120adb;

        public static int repair_detail_login_alert_content = 0x7f120adc;

        public static int repair_detail_login_alert_title = 0x7f120add;

        public static int repair_detail_navigation = 0x7f120ade;

        public static int repair_detail_navigation_go = 0x7f120adf;

        public static int repair_detail_opentime_close = 0x7f120ae0;

        public static int repair_detail_opentime_holiday = 0x7f120ae1;

        public static int repair_detail_opentime_holiday_memo = 0x7f120ae2;

        public static int repair_detail_opentime_opening = 0x7f120ae3;

        public static int repair_detail_opentime_time_close = 0x7f120ae4;

        public static int repair_detail_opentime_time_default = 0x7f120ae5;

        public static int repair_detail_opentime_title = 0x7f120ae6;

        public static int repair_detail_order_btn = 0x7f120ae7;

        public static int repair_detail_privacy = 0x7f120ae8;

        public static int repair_detail_setting_format_alert_confirm = 0x7f120ae9;

        public static int repair_detail_setting_format_name_alert_title = 0x7f120aea;

        public static int repair_detail_setting_format_phone_alert_title = 0x7f120aeb;

        public static int repair_detail_setting_name_format_alert_content = 0x7f120aec;

        public static int repair_detail_setting_notorder_alert_confirm = 0x7f120aed;

        public static int repair_detail_setting_notorder_alert_content = 0x7f120aee;

        public static int repair_detail_setting_notorder_alert_title = 0x7f120aef;

        public static int repair_detail_setting_phone_format_alert_content = 0x7f120af0;

        public static int repair_detail_setting_success_alert_confirm = 0x7f120af1;

        public static int repair_detail_setting_success_alert_content = 0x7f120af2;

        public static int repair_detail_setting_success_alert_title = 0x7f120af3;

        public static int repair_detail_share = 0x7f120af4;

        public static int repair_detail_share_url = 0x7f120af5;

        public static int repair_detail_terms = 0x7f120af6;

        public static int repair_fixed_record_car_number = 0x7f120af7;

        public static int repair_fixed_record_mile = 0x7f120af8;

        public static int repair_fixed_record_order_no = 0x7f120af9;

        public static int repair_fixed_record_pay_title = 0x7f120afa;

        public static int repair_fixed_record_poi_address = 0x7f120afb;

        public static int repair_fixed_record_poi_more = 0x7f120afc;

        public static int repair_fixed_record_poi_name = 0x7f120afd;

        public static int repair_fixed_record_poi_phone = 0x7f120afe;

        public static int repair_fixed_record_title = 0x7f120aff;

        public static int repair_item_fixed_record_all = 0x7f120b00;

        public static int repair_main_addcar_alert_title = 0x7f120b01;

        public static int repair_main_banner_title = 0x7f120b02;

        public static int repair_main_empty = 0x7f120b03;

        public static int repair_main_list_title = 0x7f120b04;

        public static int repair_main_login_alert_title = 0x7f120b05;

        public static int repair_main_momo_content = 0x7f120b06;

        public static int repair_main_momo_title = 0x7f120b07;

        public static int repair_main_momo_url = 0x7f120b08;

        public static int repair_main_news_title = 0x7f120b09;

        public static int repair_main_record_title = 0x7f120b0a;

        public static int repair_order_cancel_alert = 0x7f120b0b;

        public static int repair_order_cancel_alert_confirm = 0x7f120b0c;

        public static int repair_order_cancel_car_number = 0x7f120b0d;

        public static int repair_order_cancel_confirm = 0x7f120b0e;

        public static int repair_order_cancel_date = 0x7f120b0f;

        public static int repair_order_cancel_other_reason = 0x7f120b10;

        public static int repair_order_cancel_reason = 0x7f120b11;

        public static int repair_order_cancel_reason1 = 0x7f120b12;

        public static int repair_order_cancel_reason2 = 0x7f120b13;

        public static int repair_order_cancel_reason3 = 0x7f120b14;

        public static int repair_order_cancel_reason4 = 0x7f120b15;

        public static int repair_order_cancel_reason5 = 0x7f120b16;

        public static int repair_order_cancel_time = 0x7f120b17;

        public static int repair_order_cancel_title = 0x7f120b18;

        public static int repair_order_choose_date_title = 0x7f120b19;

        public static int repair_order_choose_kind_title = 0x7f120b1a;

        public static int repair_order_choose_number_title = 0x7f120b1b;

        public static int repair_order_choose_time_title = 0x7f120b1c;

        public static int repair_order_record_call = 0x7f120b1d;

        public static int repair_order_record_cancel = 0x7f120b1e;

        public static int repair_order_record_car_kind_title = 0x7f120b1f;

        public static int repair_order_record_car_number_title = 0x7f120b20;

        public static int repair_order_record_confirm_alert_cancel = 0x7f120b21;

        public static int repair_order_record_confirm_alert_confirm = 0x7f120b22;

        public static int repair_order_record_confirm_alert_content = 0x7f120b23;

        public static int repair_order_record_confirm_alert_title = 0x7f120b24;

        public static int repair_order_record_name_title = 0x7f120b25;

        public static int repair_order_record_order_date_title = 0x7f120b26;

        public static int repair_order_record_order_number_title = 0x7f120b27;

        public static int repair_order_record_order_time_title = 0x7f120b28;

        public static int repair_order_record_phone_call = 0x7f120b29;

        public static int repair_order_record_phone_title = 0x7f120b2a;

        public static int repair_order_record_status_booking_accepting = 0x7f120b2b;

        public static int repair_order_record_status_booking_cancel = 0x7f120b2c;

        public static int repair_order_record_status_booking_overtime = 0x7f120b2d;

        public static int repair_order_record_status_booking_success = 0x7f120b2e;

        public static int repair_order_record_title = 0x7f120b2f;

        public static int repair_order_setting_btn = 0x7f120b30;

        public static int repair_order_setting_btn_info = 0x7f120b31;

        public static int repair_order_setting_car_kind_title = 0x7f120b32;

        public static int repair_order_setting_car_number_title = 0x7f120b33;

        public static int repair_order_setting_choose_hint = 0x7f120b34;

        public static int repair_order_setting_name_title = 0x7f120b35;

        public static int repair_order_setting_name_title_hint = 0x7f120b36;

        public static int repair_order_setting_order_date_content = 0x7f120b37;

        public static int repair_order_setting_order_date_title = 0x7f120b38;

        public static int repair_order_setting_order_time_title = 0x7f120b39;

        public static int repair_order_setting_phone_title = 0x7f120b3a;

        public static int repair_order_setting_phone_title_hint = 0x7f120b3b;

        public static int repair_order_setting_title = 0x7f120b3c;

        public static int repair_record_alert_confirm = 0x7f120b3d;

        public static int repair_record_alert_content = 0x7f120b3e;

        public static int repair_record_empty = 0x7f120b3f;

        public static int repair_record_empty_car = 0x7f120b40;

        public static int repair_record_tab_fixed_record = 0x7f120b41;

        public static int repair_record_tab_order_content = 0x7f120b42;

        public static int repair_record_tab_order_finish_content = 0x7f120b43;

        public static int repair_record_tab_order_finish_title = 0x7f120b44;

        public static int repair_record_tab_order_record = 0x7f120b45;

        public static int repair_record_tab_order_title = 0x7f120b46;

        public static int repair_record_title = 0x7f120b47;

        public static int reset_password_confirm = 0x7f120b48;

        public static int reset_password_title = 0x7f120b49;

        public static int reset_password_toast_content = 0x7f120b4a;

        public static int reset_password_toast_title = 0x7f120b4b;

        public static int reset_pw_head = 0x7f120b4c;

        public static int reset_pw_new_password_confirm_error = 0x7f120b4d;

        public static int reset_pw_new_password_confirm_title = 0x7f120b4e;

        public static int reset_pw_new_password_error = 0x7f120b4f;

        public static int reset_pw_new_password_hint = 0x7f120b50;

        public static int reset_pw_new_password_title = 0x7f120b51;

        public static int reset_pw_next_btn = 0x7f120b52;

        public static int reset_pw_success = 0x7f120b53;

        public static int reset_pw_title = 0x7f120b54;

        public static int rsa_btn_call = 0x7f120b55;

        public static int rsa_detail_left_add = 0x7f120b56;

        public static int rsa_detail_left_add_more = 0x7f120b57;

        public static int rsa_detail_left_add_more_info = 0x7f120b58;

        public static int rsa_detail_left_carwash_title = 0x7f120b59;

        public static int rsa_detail_left_cp_title = 0x7f120b5a;

        public static int rsa_detail_left_electric = 0x7f120b5b;

        public static int rsa_detail_left_gas = 0x7f120b5c;

        public static int rsa_detail_left_info_more = 0x7f120b5d;

        public static int rsa_detail_left_more = 0x7f120b5e;

        public static int rsa_detail_left_set_title = 0x7f120b5f;

        public static int rsa_detail_left_title = 0x7f120b60;

        public static int rsa_detail_left_top_info = 0x7f120b61;

        public static int rsa_detail_left_towing = 0x7f120b62;

        public static int rsa_detail_left_water = 0x7f120b63;

        public static int rsa_detail_left_wheel = 0x7f120b64;

        public static int rsa_detail_privacy = 0x7f120b65;

        public static int rsa_detail_right_electric = 0x7f120b66;

        public static int rsa_detail_right_electric_price = 0x7f120b67;

        public static int rsa_detail_right_gas = 0x7f120b68;

        public static int rsa_detail_right_gas_price = 0x7f120b69;

        public static int rsa_detail_right_set_title = 0x7f120b6a;

        public static int rsa_detail_right_title = 0x7f120b6b;

        public static int rsa_detail_right_towing = 0x7f120b6c;

        public static int rsa_detail_right_towing_mile = 0x7f120b6d;

        public static int rsa_detail_right_towing_price = 0x7f120b6e;

        public static int rsa_detail_right_water = 0x7f120b6f;

        public static int rsa_detail_right_water_price = 0x7f120b70;

        public static int rsa_detail_right_wheel = 0x7f120b71;

        public static int rsa_detail_right_wheel_price = 0x7f120b72;

        public static int rsa_detail_service_title = 0x7f120b73;

        public static int rsa_detail_tab_apply_epk_info1 = 0x7f120b74;

        public static int rsa_detail_tab_apply_epk_more = 0x7f120b75;

        public static int rsa_detail_tab_apply_epk_title = 0x7f120b76;

        public static int rsa_detail_tab_electric = 0x7f120b77;

        public static int rsa_detail_tab_electric_price = 0x7f120b78;

        public static int rsa_detail_tab_gas = 0x7f120b79;

        public static int rsa_detail_tab_gas_price = 0x7f120b7a;

        public static int rsa_detail_tab_have_epk_content = 0x7f120b7b;

        public static int rsa_detail_tab_have_epk_remind = 0x7f120b7c;

        public static int rsa_detail_tab_info_more = 0x7f120b7d;

        public static int rsa_detail_tab_price = 0x7f120b7e;

        public static int rsa_detail_tab_towing = 0x7f120b7f;

        public static int rsa_detail_tab_towing_mile = 0x7f120b80;

        public static int rsa_detail_tab_towing_price = 0x7f120b81;

        public static int rsa_detail_tab_water = 0x7f120b82;

        public static int rsa_detail_tab_water_price = 0x7f120b83;

        public static int rsa_detail_tab_wheel = 0x7f120b84;

        public static int rsa_detail_tab_wheel_price = 0x7f120b85;

        public static int rsa_detail_terms = 0x7f120b86;

        public static int rsa_tab_0 = 0x7f120b87;

        public static int rsa_tab_1 = 0x7f120b88;

        public static int rsa_tab_2 = 0x7f120b89;

        public static int sa_url = 0x7f120b91;

        public static int server_busy = 0x7f120b97;

        public static int server_busy_timeout = 0x7f120b98;

        public static int server_busy_with_code = 0x7f120b99;

        public static int style_json = 0x7f120b9d;

        public static int title_dashboard = 0x7f120ba1;

        public static int title_home = 0x7f120ba2;

        public static int title_notifications = 0x7f120ba3;

        public static int tutorial_alert_go_setting = 0x7f120ba6;

        public static int tutorial_alert_pass = 0x7f120ba7;

        public static int tutorial_continue_btn = 0x7f120ba8;

        public static int tutorial_history_alert_cancel = 0x7f120ba9;

        public static int tutorial_history_alert_confirm = 0x7f120baa;

        public static int tutorial_history_alert_content = 0x7f120bab;

        public static int tutorial_history_alert_title = 0x7f120bac;

        public static int tutorial_notification_content = 0x7f120bad;

        public static int tutorial_notification_title = 0x7f120bae;

        public static int tutorial_start_btn = 0x7f120baf;

        public static int update_btn = 0x7f120bb0;

        public static int update_content = 0x7f120bb1;

        public static int update_title = 0x7f120bb2;

        public static int voice_dialog_cancel = 0x7f120bb3;

        public static int voice_dialog_confirm = 0x7f120bb4;

        public static int voice_dialog_content = 0x7f120bb5;

        public static int voice_dialog_title = 0x7f120bb6;

        public static int voice_loading = 0x7f120bb7;

        public static int widget_add_car_not_found = 0x7f120bbb;

        public static int widget_addcar_btn = 0x7f120bbc;

        public static int widget_addcar_context = 0x7f120bbd;

        public static int widget_applyhg_btn = 0x7f120bbe;

        public static int widget_applyhg_context = 0x7f120bbf;

        public static int widget_etag_btn = 0x7f120bc0;

        public static int widget_happygo_btn = 0x7f120bc1;

        public static int widget_login_btn = 0x7f120bc2;

        public static int widget_login_context = 0x7f120bc3;

        public static int widget_not_apply_etag = 0x7f120bc4;

        public static int widget_not_use_etag = 0x7f120bc5;

        public static int widget_notification_loading = 0x7f120bc6;

        public static int widget_refresh_loading = 0x7f120bc7;

        public static int widget_refresh_text = 0x7f120bc8;

        public static int widget_service_error = 0x7f120bc9;

        public static int widget_service_error_with_code = 0x7f120bca;

        private string() {
        }
    }

    public static final class style {
        public static int AlertDialog = 0x7f130000;

        public static int AppTabLayout = 0x7f13000c;

        public static int AppTabTextAppearance = 0x7f13000d;

        public static int AppTheme = 0x7f13000e;

        public static int BodyTextGrayStyle = 0x7f130126;

        public static int BodyTextGrayStyle2 = 0x7f130127;

        public static int BodyTextGreenStyle2 = 0x7f130128;

        public static int BodyTextStyle = 0x7f130129;

        public static int BodyTextWhiteStyle = 0x7f13012a;

        public static int BottomPopupDialogAnimation = 0x7f13012b;

        public static int BottomPopupDialogStyle = 0x7f13012c;

        public static int BottomSheetDialog = 0x7f13012d;

        public static int BottomSubTextStyle = 0x7f13012e;

        public static int BottomTextStyle = 0x7f13012f;

        public static int CarInfoTitleText = 0x7f130130;

        public static int CoinAppTabTextAppearance = 0x7f130134;

        public static int CustomCheckboxTheme = 0x7f130135;

        public static int DateTabTextAppearance = 0x7f130136;

        public static int DialogButtonStyle = 0x7f130137;

        public static int DialogEditTextStyle = 0x7f130138;

        public static int DialogTextStyle = 0x7f130139;

        public static int DialogTitleStyle = 0x7f13013a;

        public static int EmphasizeTextStyle = 0x7f13013c;

        public static int ErrorInputHintStyle = 0x7f13013d;

        public static int EtcBalanceDoneMainText = 0x7f13013e;

        public static int EtcBalanceDoneSubText = 0x7f13013f;

        public static int EtcListBtn_off = 0x7f130140;

        public static int EtcListBtn_on = 0x7f130141;

        public static int EtcRatingBookedMainText = 0x7f130142;

        public static int EtcRatingBookedSubText = 0x7f130143;

        public static int EtcRatingDoneMainText = 0x7f130144;

        public static int EtcRatingDoneSubText = 0x7f130145;

        public static int EtcRatingOweMainText = 0x7f130146;

        public static int EtcRatingOweSubText = 0x7f130147;

        public static int FubonContentOnTextStyle = 0x7f13014a;

        public static int FubonTitleOnTextStyle = 0x7f13014b;

        public static int FullScreenDialogStyle = 0x7f13014c;

        public static int GreenButtonStyle = 0x7f13014d;

        public static int GreenCheckboxTheme = 0x7f13014e;

        public static int HeadTextStyle = 0x7f13014f;

        public static int HeadTextWhiteStyle = 0x7f130150;

        public static int MaasTabBarSelectedTextStyle = 0x7f130151;

        public static int MaasTabBarUnSelectedTextStyle = 0x7f130152;

        public static int MainBlueButtonStyle = 0x7f130153;

        public static int MainButtonStyle = 0x7f130154;

        public static int MainEditText = 0x7f130155;

        public static int MainEditText2 = 0x7f130156;

        public static int MainGreenEditText = 0x7f130157;

        public static int MainProgressBar = 0x7f130158;

        public static int MainTitleTextStyle = 0x7f130159;

        public static int MyMaterialTheme = 0x7f130174;

        public static int OtpEditText = 0x7f130175;

        public static int ParkingLotTextStyle = 0x7f130176;

        public static int ParkingMenuButtonStyle = 0x7f130177;

        public static int PauseDialog = 0x7f130178;

        public static int PauseDialogAnimation = 0x7f130179;

        public static int RgDefaultTextStyle = 0x7f13018a;

        public static int RgNoteTextStyle = 0x7f13018b;

        public static int RsaTabBarSelectedTextStyle = 0x7f13018c;

        public static int RsaTabBarUnSelectedTextStyle = 0x7f13018d;

        public static int SearchBarEditText = 0x7f13019f;

        public static int SmallButtonStyle = 0x7f1301fb;

        public static int StoreTextStyle = 0x7f1301fc;

        public static int SubButtonStyle = 0x7f1301fd;

        public static int SubButtonStyle2 = 0x7f1301fe;

        public static int SubtitleTextClickableStyle = 0x7f1301ff;

        public static int SubtitleTextStyle = 0x7f130200;

        public static int SubtitleTextStyle2 = 0x7f130201;

        public static int SubtitleTextStyle3 = 0x7f130202;

        public static int SubtitleTextStyle4 = 0x7f130203;

        public static int SubtitleTextStyle5 = 0x7f130204;

        public static int SubtitleTextWhiteStyle2 = 0x7f130205;

        public static int TabBarSelectedTextStyle = 0x7f130207;

        public static int TabBarUnSelectedTextStyle = 0x7f130208;

        public static int TagClickableTextStyle = 0x7f130209;

        public static int TagDateTextStyle = 0x7f13020a;

        public static int TagTextStyle = 0x7f13020b;

        public static int TagTextStyle2 = 0x7f13020c;

        public static int TagTextStyle3 = 0x7f13020d;

        public static int TagTextStyle4 = 0x7f13020e;

        public static int TagTextWhiteStyle = 0x7f13020f;

        public static int TermDialog = 0x7f130210;

        public static int TextButtonStyle = 0x7f1302ac;

        public static int WarnTextGrayStyle = 0x7f130394;

        public static int bottomSheetStyleWrapper = 0x7f130535;

        private style() {
        }
    }

    public static final class xml {
        public static int app_widget_info = 0x7f150001;

        public static int automotive_app_desc = 0x7f150002;

        public static int provider_paths = 0x7f150008;

        private xml() {
        }
    }
}
