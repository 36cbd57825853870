package com.brabefen.luna;

public final class R {
  public static final class id {
    public static final int alarm_device_settings_factory_reset_init = 0x7f0b01aa;

    public static final int alarm_device_settings_factory_reset_progress_and_result = 0x7f0b01ab;

    public static final int alarm_device_settings_hub_settings = 0x7f0b01ac;

    public static final int alarm_device_settings_hub_volume = 0x7f0b01ad;

    public static final int alarm_device_settings_keypad_settings = 0x7f0b01ae;

    public static final int alarm_device_settings_motion_detection_sensitivity = 0x7f0b01af;

    public static final int alarm_device_settings_motion_sensor_settings = 0x7f0b01b0;

    public static final int alarm_device_settings_network_settings = 0x7f0b01b1;

    public static final int alarm_device_settings_siren_settings = 0x7f0b01b2;

    public static final int alarm_device_settings_smoke_sensor_settings = 0x7f0b01b3;

    public static final int alarm_device_settings_system_settings = 0x7f0b01b4;

    public static final int alarm_door_contact_mode_fragment = 0x7f0b01b5;

    public static final int alarm_hub_installed_check = 0x7f0b01b6;

    public static final int alarm_hub_placement_tips_1 = 0x7f0b01b7;

    public static final int alarm_hub_placement_tips_2 = 0x7f0b01b8;

    public static final int alarm_hub_placement_tips_3 = 0x7f0b01b9;

    public static final int alarm_hub_placement_tips_intro = 0x7f0b01ba;

    public static final int alarm_no_led_light_instructions = 0x7f0b01bb;

    public static final int alarm_user_credentials_fragment = 0x7f0b01bc;

    public static final int alert_recycler_view = 0x7f0b01be;

    public static final int all_user_imageview = 0x7f0b01c2;

    public static final int appBarLayout = 0x7f0b01ca;

    public static final int approveRequest = 0x7f0b01cb;

    public static final int appsettings_header = 0x7f0b01cc;

    public static final int appsettings_notification_card = 0x7f0b01cd;

    public static final int appsettings_notification_title = 0x7f0b01ce;

    public static final int appsettings_preload_video_flavor = 0x7f0b01cf;

    public static final int appsettings_preload_video_switch = 0x7f0b01d0;

    public static final int appsettings_scrollview = 0x7f0b01d1;

    public static final int au_enabled_switch = 0x7f0b01d5;

    public static final int au_notifications_switch = 0x7f0b01d6;

    public static final int auto_close_open_settings_warning = 0x7f0b01db;

    public static final int auto_close_settings_warning = 0x7f0b01dc;

    public static final int auto_lock_additional_info = 0x7f0b01dd;

    public static final int auto_lock_group_enabled = 0x7f0b01de;

    public static final int auto_lock_gutter_left = 0x7f0b01df;

    public static final int auto_lock_gutter_right = 0x7f0b01e0;

    public static final int auto_lock_settings_action_bar = 0x7f0b01e1;

    public static final int auto_lock_settings_messaging = 0x7f0b01e2;

    public static final int auto_lock_settings_save = 0x7f0b01e3;

    public static final int auto_lock_settings_switch = 0x7f0b01e4;

    public static final int auto_lock_settings_timer_value = 0x7f0b01e5;

    public static final int auto_lock_settings_timing_hint = 0x7f0b01e6;

    public static final int auto_lock_settings_timing_slider = 0x7f0b01e7;

    public static final int auto_lock_settings_timing_title = 0x7f0b01e8;

    public static final int auto_lock_settings_when_container = 0x7f0b01e9;

    public static final int auto_lock_when_title = 0x7f0b01ea;

    public static final int auto_lock_when_value = 0x7f0b01eb;

    public static final int auto_unlock_additional_info = 0x7f0b01ec;

    public static final int autodelete_area_warning = 0x7f0b01ed;

    public static final int backgroundImage = 0x7f0b01ef;

    public static final int banner_text = 0x7f0b01f4;

    public static final int barcodeScanPreview = 0x7f0b01f6;

    public static final int barcodeScanPreviewOverlay = 0x7f0b01f7;

    public static final int barcodeScanningInstructions = 0x7f0b01f8;

    public static final int barcode_code_intro_negative = 0x7f0b01f9;

    public static final int barcode_code_intro_positive = 0x7f0b01fa;

    public static final int barcode_scan_manual_input = 0x7f0b01fb;

    public static final int barcode_scan_manual_input_inner = 0x7f0b01fc;

    public static final int barcode_scan_manual_instructions_title = 0x7f0b01fd;

    public static final int barcode_scan_manual_negative = 0x7f0b01fe;

    public static final int barcode_scan_manual_positive = 0x7f0b01ff;

    public static final int barcode_scan_manual_title = 0x7f0b0200;

    public static final int barrier = 0x7f0b0201;

    public static final int baseByAmazonFragment = 0x7f0b0202;

    public static final int ble_signal_strength_connected_views = 0x7f0b0207;

    public static final int ble_test_complete_button = 0x7f0b0208;

    public static final int ble_test_product_image = 0x7f0b0209;

    public static final int ble_test_router_or_lock = 0x7f0b020a;

    public static final int ble_test_signal_button = 0x7f0b020b;

    public static final int ble_testing_body = 0x7f0b020c;

    public static final int ble_testing_progressbar = 0x7f0b020d;

    public static final int ble_testing_progressbar_body = 0x7f0b020e;

    public static final int body = 0x7f0b0210;

    public static final int bodytext_nointernet = 0x7f0b0212;

    public static final int bot_hor = 0x7f0b0213;

    public static final int bot_ver = 0x7f0b0214;

    public static final int breakInSensorTypeConfigurationFragment = 0x7f0b021a;

    public static final int bridge_available_lock_radiobutton = 0x7f0b021b;

    public static final int bridge_bluetooth_test_signal = 0x7f0b021c;

    public static final int bridge_factory_reset = 0x7f0b021d;

    public static final int bridge_factory_reset_image = 0x7f0b021e;

    public static final int bridge_factory_reset_image_frame = 0x7f0b021f;

    public static final int bridge_factory_reset_message = 0x7f0b0220;

    public static final int bridge_factory_reset_positive = 0x7f0b0221;

    public static final int bridge_factory_reset_positive_button = 0x7f0b0222;

    public static final int bridge_factory_reset_progressbar = 0x7f0b0223;

    public static final int bridge_get_help_continue = 0x7f0b0224;

    public static final int bridge_handle_error = 0x7f0b0225;

    public static final int bridge_handle_error_background_image = 0x7f0b0226;

    public static final int bridge_handle_error_get_help = 0x7f0b0227;

    public static final int bridge_handle_error_image = 0x7f0b0228;

    public static final int bridge_handle_error_learn_more = 0x7f0b0229;

    public static final int bridge_handle_error_message = 0x7f0b022a;

    public static final int bridge_handle_error_product_image = 0x7f0b022b;

    public static final int bridge_handle_error_product_image_frame = 0x7f0b022c;

    public static final int bridge_handle_error_title = 0x7f0b022d;

    public static final int bridge_install_instructions_btn = 0x7f0b022e;

    public static final int bridge_install_instructions_continue = 0x7f0b022f;

    public static final int bridge_install_instructions_continue_btn = 0x7f0b0230;

    public static final int bridge_install_instructions_message_primary = 0x7f0b0231;

    public static final int bridge_item = 0x7f0b0232;

    public static final int bridge_permission = 0x7f0b0233;

    public static final int bridge_provisioning_continue = 0x7f0b0234;

    public static final int bridge_scan_devices_background_image = 0x7f0b0235;

    public static final int bridge_scan_devices_continue = 0x7f0b0236;

    public static final int bridge_scan_devices_image_frame = 0x7f0b0237;

    public static final int bridge_scan_devices_loading = 0x7f0b0238;

    public static final int bridge_scan_devices_loading_text = 0x7f0b0239;

    public static final int bridge_scan_devices_product_image = 0x7f0b023a;

    public static final int bridge_scan_devices_title = 0x7f0b023b;

    public static final int bridge_serial = 0x7f0b023c;

    public static final int bridge_set_up_choose_lock = 0x7f0b023d;

    public static final int bridge_set_up_get_help_content = 0x7f0b023e;

    public static final int bridge_set_up_install_instruction = 0x7f0b023f;

    public static final int bridge_set_up_intro = 0x7f0b0240;

    public static final int bridge_set_up_provisioning = 0x7f0b0241;

    public static final int bridge_set_up_provisioning_title = 0x7f0b0242;

    public static final int bridge_set_up_register = 0x7f0b0243;

    public static final int bridge_set_up_scan_devices = 0x7f0b0244;

    public static final int bridge_setting_ble_signal = 0x7f0b0245;

    public static final int bridge_setting_device_information_title = 0x7f0b0246;

    public static final int bridge_setting_firmware_version = 0x7f0b0247;

    public static final int bridge_setting_header = 0x7f0b0248;

    public static final int bridge_setting_header_toolbar = 0x7f0b0249;

    public static final int bridge_setting_host_fragment = 0x7f0b024a;

    public static final int bridge_setting_info = 0x7f0b024b;

    public static final int bridge_setting_line_1 = 0x7f0b024c;

    public static final int bridge_setting_line_2 = 0x7f0b024d;

    public static final int bridge_setting_loading_progress = 0x7f0b024e;

    public static final int bridge_setting_serial_number = 0x7f0b024f;

    public static final int bridge_setting_switch = 0x7f0b0250;

    public static final int bridge_setting_title = 0x7f0b0251;

    public static final int bridge_setting_trouble_shooting = 0x7f0b0252;

    public static final int bridge_setting_wifi_image = 0x7f0b0253;

    public static final int bridge_setting_wifi_signal = 0x7f0b0254;

    public static final int bridge_setting_wifi_snr = 0x7f0b0255;

    public static final int bridge_settings_factory_reset = 0x7f0b0256;

    public static final int bridge_settings_signal_strength = 0x7f0b0257;

    public static final int bridge_setup_get_help = 0x7f0b0258;

    public static final int bridge_setup_get_help_background_image = 0x7f0b0259;

    public static final int bridge_setup_get_help_frame = 0x7f0b025a;

    public static final int bridge_setup_get_help_product_image = 0x7f0b025b;

    public static final int bridge_setup_intro_background_image = 0x7f0b025c;

    public static final int bridge_setup_intro_loading_progress = 0x7f0b025d;

    public static final int bridge_setup_intro_message = 0x7f0b025e;

    public static final int bridge_setup_intro_positive = 0x7f0b025f;

    public static final int bridge_setup_intro_product_image = 0x7f0b0260;

    public static final int bridge_setup_intro_product_image_frame = 0x7f0b0261;

    public static final int bridge_setup_intro_title = 0x7f0b0262;

    public static final int bridge_setup_nav_host = 0x7f0b0263;

    public static final int bridge_setup_provisioning_background_image = 0x7f0b0264;

    public static final int bridge_setup_provisioning_product_image = 0x7f0b0265;

    public static final int bridge_setup_provisioning_product_image_frame = 0x7f0b0266;

    public static final int bridge_setup_register_background_image = 0x7f0b0267;

    public static final int bridge_setup_register_image_frame = 0x7f0b0268;

    public static final int bridge_setup_register_loading_text = 0x7f0b0269;

    public static final int bridge_setup_register_product_image = 0x7f0b026a;

    public static final int bridge_setup_register_title = 0x7f0b026b;

    public static final int bridge_setup_toolbar = 0x7f0b026c;

    public static final int bridge_setup_toolbar_toolbar = 0x7f0b026d;

    public static final int bridge_signal_strength = 0x7f0b026e;

    public static final int bridge_wifi_config_recycler = 0x7f0b026f;

    public static final int bridge_wifi_config_refresh = 0x7f0b0270;

    public static final int bridge_wifi_config_title = 0x7f0b0271;

    public static final int bridge_wifi_frame = 0x7f0b0272;

    public static final int btn_continue = 0x7f0b0278;

    public static final int btn_save_owners_setup = 0x7f0b0279;

    public static final int btn_skip_owners_setup = 0x7f0b027a;

    public static final int button_accept = 0x7f0b027d;

    public static final int button_container = 0x7f0b027e;

    public static final int button_decline = 0x7f0b027f;

    public static final int button_email_logs = 0x7f0b0280;

    public static final int button_email_logs_button = 0x7f0b0281;

    public static final int button_save = 0x7f0b0282;

    public static final int button_space = 0x7f0b0283;

    public static final int calibrate_body = 0x7f0b0285;

    public static final int calibrate_button_neutral = 0x7f0b0286;

    public static final int calibrate_button_positive = 0x7f0b0287;

    public static final int calibrate_fragment_frame = 0x7f0b0288;

    public static final int calibrate_hero = 0x7f0b0289;

    public static final int calibrate_progress_bar = 0x7f0b028a;

    public static final int calibrating_lock_text = 0x7f0b028b;

    public static final int calibration_lock_complete_button = 0x7f0b028c;

    public static final int calibration_lock_complete_frame = 0x7f0b028d;

    public static final int calibration_lock_test_lockimage = 0x7f0b028e;

    public static final int calibration_lock_test_message = 0x7f0b028f;

    public static final int calibration_lock_test_state = 0x7f0b0290;

    public static final int calibration_lock_test_unlatch_button = 0x7f0b0291;

    public static final int calibration_lock_test_unlatch_button_container = 0x7f0b0292;

    public static final int cancel = 0x7f0b0294;

    public static final int cancel_button = 0x7f0b0296;

    public static final int cannotScanBarcodeLink = 0x7f0b0297;

    public static final int carousel_page_image = 0x7f0b029a;

    public static final int carousel_page_indicator = 0x7f0b029b;

    public static final int carousel_page_text = 0x7f0b029c;

    public static final int carousel_view_pager = 0x7f0b029d;

    public static final int cell_access_cell_handle_code_title = 0x7f0b029f;

    public static final int cell_access_cell_handle_code_value = 0x7f0b02a0;

    public static final int cell_access_control_access__security_areas_value = 0x7f0b02a1;

    public static final int cell_access_control_access_device_layout = 0x7f0b02a2;

    public static final int cell_access_control_access_device_title = 0x7f0b02a3;

    public static final int cell_access_control_access_device_value = 0x7f0b02a4;

    public static final int cell_access_control_access_level_layout = 0x7f0b02a5;

    public static final int cell_access_control_access_level_level_textview = 0x7f0b02a6;

    public static final int cell_access_control_access_level_title = 0x7f0b02a7;

    public static final int cell_access_control_access_schedule_layout = 0x7f0b02a8;

    public static final int cell_access_control_access_schedule_title = 0x7f0b02a9;

    public static final int cell_access_control_access_schedule_value = 0x7f0b02aa;

    public static final int cell_access_control_access_security_areas = 0x7f0b02ab;

    public static final int cell_access_control_access_security_areas_title = 0x7f0b02ac;

    public static final int cell_access_control_alarm_hub_name = 0x7f0b02ad;

    public static final int cell_access_control_cameras = 0x7f0b02ae;

    public static final int cell_access_control_card_title = 0x7f0b02af;

    public static final int cell_access_control_doorbell_access = 0x7f0b02b0;

    public static final int cell_access_control_doorbell_name = 0x7f0b02b1;

    public static final int cell_access_control_doorbell_switch = 0x7f0b02b2;

    public static final int cell_access_control_face_container = 0x7f0b02b3;

    public static final int cell_access_control_face_title = 0x7f0b02b4;

    public static final int cell_access_control_face_value = 0x7f0b02b5;

    public static final int cell_access_control_finger_print_container = 0x7f0b02b6;

    public static final int cell_access_control_finger_print_title = 0x7f0b02b7;

    public static final int cell_access_control_finger_print_value = 0x7f0b02b8;

    public static final int cell_access_control_handle_code_container = 0x7f0b02b9;

    public static final int cell_access_control_lock_name = 0x7f0b02ba;

    public static final int cell_access_control_omni_hub_name = 0x7f0b02bb;

    public static final int cell_access_control_palm_container = 0x7f0b02bc;

    public static final int cell_access_control_palm_value = 0x7f0b02bd;

    public static final int cell_access_control_pin_code_container = 0x7f0b02be;

    public static final int cell_access_control_pin_code_title = 0x7f0b02bf;

    public static final int cell_access_control_pin_code_value = 0x7f0b02c0;

    public static final int cell_access_control_plam_title = 0x7f0b02c1;

    public static final int cell_access_control_rfid_container = 0x7f0b02c2;

    public static final int cell_access_control_rfid_value = 0x7f0b02c3;

    public static final int cell_access_control_window_system_name = 0x7f0b02c4;

    public static final int cell_access_ripple = 0x7f0b02c5;

    public static final int cell_access_settings_remove = 0x7f0b02c6;

    public static final int cell_alertlist_header_text = 0x7f0b02c7;

    public static final int cell_doorbell_access_settings = 0x7f0b02c8;

    public static final int cell_edit_house_check = 0x7f0b02c9;

    public static final int cell_edit_house_container = 0x7f0b02ca;

    public static final int cell_edit_house_user_name = 0x7f0b02cb;

    public static final int cell_edit_house_user_pic = 0x7f0b02cc;

    public static final int cell_guest_list = 0x7f0b02cd;

    public static final int cell_guest_list_face = 0x7f0b02ce;

    public static final int cell_guest_list_finger_print = 0x7f0b02cf;

    public static final int cell_guest_list_guest_info = 0x7f0b02d0;

    public static final int cell_guest_list_header = 0x7f0b02d1;

    public static final int cell_guest_list_palm = 0x7f0b02d2;

    public static final int cell_guest_list_pin_icon = 0x7f0b02d3;

    public static final int cell_guest_list_rfid = 0x7f0b02d4;

    public static final int cell_guest_list_user_name = 0x7f0b02d5;

    public static final int cell_guest_list_user_pic = 0x7f0b02d6;

    public static final int cell_house_house_name = 0x7f0b02d7;

    public static final int cell_house_icon = 0x7f0b02d8;

    public static final int cell_list_header_text = 0x7f0b02d9;

    public static final int cell_lock_access_settings = 0x7f0b02da;

    public static final int cell_lock_list_name = 0x7f0b02db;

    public static final int cell_lock_pair_icon = 0x7f0b02dc;

    public static final int cell_lock_pair_name = 0x7f0b02dd;

    public static final int cell_lock_pair_switch = 0x7f0b02de;

    public static final int cell_module_setting_item_left_blur_text = 0x7f0b02df;

    public static final int cell_module_setting_item_left_text = 0x7f0b02e0;

    public static final int cell_module_setting_item_right_icon = 0x7f0b02e1;

    public static final int cell_module_setting_item_right_text = 0x7f0b02e2;

    public static final int cell_omni_hub_access_settings = 0x7f0b02e3;

    public static final int cell_settings_device_icon = 0x7f0b02e4;

    public static final int cell_settings_device_name = 0x7f0b02e5;

    public static final int cell_settings_device_recycler = 0x7f0b02e6;

    public static final int cell_settings_name = 0x7f0b02e7;

    public static final int cell_wifi_options_text_view = 0x7f0b02e8;

    public static final int cell_window_system_access_settings = 0x7f0b02e9;

    public static final int changeLocation = 0x7f0b02f2;

    public static final int changeLocationLayout = 0x7f0b02f3;

    public static final int change_entry_code_title = 0x7f0b02f4;

    public static final int change_pass_action_bar = 0x7f0b02f5;

    public static final int change_pass_action_bar_button = 0x7f0b02f6;

    public static final int change_pass_action_bar_right_button = 0x7f0b02f7;

    public static final int change_pass_action_bar_title = 0x7f0b02f8;

    public static final int change_pass_back_button_ripple = 0x7f0b02f9;

    public static final int change_pass_confirm_new_pass_field = 0x7f0b02fa;

    public static final int change_pass_new_pass_field = 0x7f0b02fb;

    public static final int change_pass_old_pass_field = 0x7f0b02fc;

    public static final int change_pass_password_length_text = 0x7f0b02fd;

    public static final int change_pass_password_lowercase_text = 0x7f0b02fe;

    public static final int change_pass_password_matched_container = 0x7f0b02ff;

    public static final int change_pass_password_matches_color = 0x7f0b0300;

    public static final int change_pass_password_matches_text = 0x7f0b0301;

    public static final int change_pass_password_number_text = 0x7f0b0302;

    public static final int change_pass_password_special_character_text = 0x7f0b0303;

    public static final int change_pass_password_strength_color = 0x7f0b0304;

    public static final int change_pass_password_strength_container = 0x7f0b0305;

    public static final int change_pass_password_strength_text = 0x7f0b0306;

    public static final int change_pass_password_uppercase_text = 0x7f0b0307;

    public static final int change_phonephone_container = 0x7f0b0308;

    public static final int change_phonephone_container_country_code_container = 0x7f0b0309;

    public static final int change_phonephone_container_country_code_text = 0x7f0b030a;

    public static final int change_phonephone_container_divider = 0x7f0b030b;

    public static final int change_phonephone_container_phone_entry = 0x7f0b030c;

    public static final int child_text = 0x7f0b0310;

    public static final int chooseUserAlarmSecurityAreaFragment = 0x7f0b0311;

    public static final int choose_button_config = 0x7f0b0312;

    public static final int choose_days_title = 0x7f0b0313;

    public static final int choose_device_for_bridge_subtitle = 0x7f0b0314;

    public static final int choose_device_for_bridge_title = 0x7f0b0315;

    public static final int choose_device_guideline = 0x7f0b0316;

    public static final int choose_device_list = 0x7f0b0317;

    public static final int choose_device_message = 0x7f0b0318;

    public static final int choose_dual_lock_list = 0x7f0b0319;

    public static final int choose_dual_lock_positive_button = 0x7f0b031a;

    public static final int choose_dual_lock_positive_container = 0x7f0b031b;

    public static final int choose_dual_lock_progressbar = 0x7f0b031c;

    public static final int choose_dual_lock_title = 0x7f0b031d;

    public static final int choose_event_header = 0x7f0b031e;

    public static final int choose_exist_bridge_list = 0x7f0b031f;

    public static final int choose_house_container = 0x7f0b0320;

    public static final int choose_house_continue = 0x7f0b0321;

    public static final int choose_house_for_alarm_hub = 0x7f0b0322;

    public static final int choose_house_for_hub = 0x7f0b0323;

    public static final int choose_house_houses_recycler = 0x7f0b0324;

    public static final int choose_house_houses_title = 0x7f0b0325;

    public static final int choose_house_name_device = 0x7f0b0326;

    public static final int choose_house_new_image = 0x7f0b0327;

    public static final int choose_house_new_image_overlay = 0x7f0b0328;

    public static final int choose_house_new_name = 0x7f0b0329;

    public static final int choose_house_new_subtitle = 0x7f0b032a;

    public static final int choose_house_new_title = 0x7f0b032b;

    public static final int choose_house_title_device = 0x7f0b032c;

    public static final int choose_hub_fragment = 0x7f0b032d;

    public static final int choose_lock_for_bridge_learn_more_button = 0x7f0b032e;

    public static final int choose_lock_for_bridge_positive_button = 0x7f0b032f;

    public static final int choose_lock_for_bridge_positive_container = 0x7f0b0330;

    public static final int choose_lock_for_bridge_recycle_view = 0x7f0b0331;

    public static final int choose_lock_header_text = 0x7f0b0332;

    public static final int choose_lock_list = 0x7f0b0333;

    public static final int choose_region = 0x7f0b0334;

    public static final int choose_register_dual_lock = 0x7f0b0335;

    public static final int choose_security_area_fragment = 0x7f0b0336;

    public static final int choose_smart_alert_auto_lock = 0x7f0b0337;

    public static final int choose_smart_alert_done = 0x7f0b0338;

    public static final int choose_smart_alert_door_ajar = 0x7f0b0339;

    public static final int choose_smart_alert_linked_lock = 0x7f0b033a;

    public static final int choose_smart_alert_manual_lock = 0x7f0b033b;

    public static final int choose_smart_alert_one_touch_lock = 0x7f0b033c;

    public static final int choose_smart_alert_user_operation = 0x7f0b033d;

    public static final int choose_wifi_option_host = 0x7f0b033e;

    public static final int choose_wifi_setup_bridge = 0x7f0b033f;

    public static final int chooser_fragment_container = 0x7f0b0340;

    public static final int clear_entry_codes_footer = 0x7f0b0344;

    public static final int clear_entry_codes_title = 0x7f0b0345;

    public static final int clear_entry_codes_to_enroll_fragment = 0x7f0b0346;

    public static final int cloud_video_entrance = 0x7f0b034c;

    public static final int code_saved = 0x7f0b034d;

    public static final int codes_cleared = 0x7f0b034e;

    public static final int command_action_desc = 0x7f0b0353;

    public static final int complete_button = 0x7f0b0355;

    public static final int completed = 0x7f0b0356;

    public static final int compose_view = 0x7f0b0357;

    public static final int connect_ethernet_cable = 0x7f0b035b;

    public static final int connect_to_exist_bridge = 0x7f0b035c;

    public static final int connect_to_exist_bridge_divider = 0x7f0b035d;

    public static final int connect_to_exist_bridge_recyclerview = 0x7f0b035e;

    public static final int connecting_to_server = 0x7f0b035f;

    public static final int constraint = 0x7f0b0360;

    public static final int constraintLayout2 = 0x7f0b0361;

    public static final int constraint_root = 0x7f0b0362;

    public static final int container = 0x7f0b0364;

    public static final int content = 0x7f0b0365;

    public static final int content_description_text = 0x7f0b0367;

    public static final int content_title_text = 0x7f0b0368;

    public static final int continue_and_finish_success = 0x7f0b036a;

    public static final int continue_and_verify = 0x7f0b036b;

    public static final int continue_button = 0x7f0b036c;

    public static final int continue_enroll = 0x7f0b036d;

    public static final int continue_registration = 0x7f0b036e;

    public static final int coordinatorLayout = 0x7f0b0371;

    public static final int coordinatorLayout_a = 0x7f0b0372;

    public static final int coordinatorLayout_f = 0x7f0b0373;

    public static final int coordinator_a = 0x7f0b0374;

    public static final int coordinator_layout_airbnb = 0x7f0b0375;

    public static final int coordinator_layout_fas = 0x7f0b0376;

    public static final int coordinator_layout_nsa = 0x7f0b0377;

    public static final int countdown_text_change_num_dialog = 0x7f0b0379;

    public static final int countdown_time = 0x7f0b037a;

    public static final int country_code = 0x7f0b037c;

    public static final int country_picker_recycle_view = 0x7f0b037d;

    public static final int country_picker_search = 0x7f0b037e;

    public static final int createAlarmCodeFragment = 0x7f0b0380;

    public static final int createPin_managePin = 0x7f0b0381;

    public static final int createPin_manageSchedule = 0x7f0b0382;

    public static final int createPin_pinList = 0x7f0b0383;

    public static final int createPin_selectUser = 0x7f0b0384;

    public static final int create_alarm_codee_fragment = 0x7f0b0385;

    public static final int create_contact_collect_phone_layout = 0x7f0b0386;
  }

}
