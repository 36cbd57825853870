package com.brabefen.luna;

public final class R {

    public static final class dimen {

        public static final int hero_content_text_guideline_end = 0x7f07018c;

        public static final int hero_content_text_guideline_start = 0x7f07018d;

        public static final int house_image_height = 0x7f070195;

        public static final int hs_opt_inout_button_margin_bottom = 0x7f070196;

        public static final int hs_opt_inout_button_margin_left = 0x7f070197;

        public static final int hs_opt_inout_button_margin_right = 0x7f070198;

        public static final int hs_opt_inout_button_margin_top = 0x7f070199;

        public static final int hub_button_top_margin = 0x7f07019a;

        public static final int hub_list_horizontal_margin = 0x7f07019b;

        public static final int hub_primary_button_bottom_margin = 0x7f07019c;

        public static final int hub_primary_button_horizontal_margin = 0x7f07019d;

        public static final int hub_primary_text_vertical_margin = 0x7f07019e;

        public static final int hub_product_image_height = 0x7f07019f;

        public static final int hub_product_image_width = 0x7f0701a0;

        public static final int hub_secondary_button_bottom_margin = 0x7f0701a1;

        public static final int hub_text_horizontal_margin = 0x7f0701a2;

        public static final int hub_text_size = 0x7f0701a3;

        public static final int hub_vertical_margin = 0x7f0701a4;

        public static final int install_instructions_button_margin_top = 0x7f0701a5;

        public static final int install_instructions_progressbar_size = 0x7f0701a6;

        public static final int install_instructions_secondary_text_margin_bottom = 0x7f0701a7;

        public static final int install_instructions_secondary_text_margin_start = 0x7f0701a8;

        public static final int install_instructions_secondary_text_margin_top = 0x7f0701a9;

        public static final int international_phone_disclaimer_margin_end = 0x7f0701aa;

        public static final int international_phone_disclaimer_margin_start = 0x7f0701ab;

        public static final int international_phone_disclaimer_margin_top = 0x7f0701ac;

        public static final int lock_integration_fragment_btn_text_size = 0x7f0701b0;

        public static final int lock_integration_fragment_factory_reset_btn_height = 0x7f0701b1;

        public static final int lock_integration_fragment_factory_reset_btn_top_margin = 0x7f0701b2;

        public static final int lock_integration_fragment_help_button_end = 0x7f0701b3;

        public static final int lock_integration_fragment_lock_name_button_end_margin = 0x7f0701b4;

        public static final int lock_integration_fragment_lock_name_button_start_margin = 0x7f0701b5;

        public static final int lock_integration_fragment_lock_name_button_top_margin = 0x7f0701b6;

        public static final int lock_integration_fragment_lock_name_text_size = 0x7f0701b7;

        public static final int lock_integration_fragment_progress_bar_height = 0x7f0701b8;

        public static final int lock_integration_fragment_progress_bar_width = 0x7f0701b9;

        public static final int lock_integration_fragment_progress_layout_top_margin = 0x7f0701ba;

        public static final int lock_unlock_text_size = 0x7f0701bb;

        public static final int manage_checkbox_margin_top = 0x7f070332;

        public static final int margin_10 = 0x7f070333;

        public static final int margin_12 = 0x7f070334;

        public static final int margin_16 = 0x7f070335;

        public static final int margin_20 = 0x7f070336;

        public static final int margin_24 = 0x7f070337;

        public static final int margin_32 = 0x7f070338;

        public static final int margin_4 = 0x7f070339;

        public static final int margin_40 = 0x7f07033a;

        public static final int margin_8 = 0x7f07033b;

        public static final int margin_80 = 0x7f07033c;

        public static final int master_code_settings_button_margin_bottom = 0x7f07033d;

        public static final int master_code_settings_button_margin_start_end = 0x7f07033e;

        public static final int master_code_settings_edit_height = 0x7f07033f;

        public static final int master_code_settings_edit_margin = 0x7f070340;

        public static final int master_code_settings_edit_margin_top = 0x7f070341;

        public static final int master_code_settings_text_describe_margin = 0x7f070342;

        public static final int master_code_setup_check_registration_progress_bar = 0x7f070343;

        public static final int master_code_setup_check_registration_progress_bar_margin_bottom = 0x7f070344;

        public static final int master_code_setup_check_registration_result_image_size = 0x7f070345;

        public static final int master_code_setup_check_registration_result_text_top_margin = 0x7f070346;

        public static final int master_code_setup_image_margin_top = 0x7f070347;

        public static final int master_code_setup_instructions_show_instr_button_bottom_margin = 0x7f070348;

        public static final int master_code_setup_instructions_text__start_margin = 0x7f070349;

        public static final int master_code_setup_instructions_text_margin = 0x7f07034a;

        public static final int master_code_setup_try_again_btn_margin_bottom = 0x7f07034b;

        public static final int module_error_icon_margin = 0x7f070397;

        public static final int module_error_icon_size = 0x7f070398;

        public static final int module_icon_margin = 0x7f070399;

        public static final int module_setting_list_item_text_size = 0x7f07039a;

        public static final int onboarding_received_an_invite_item_logo_size = 0x7f07046e;

        public static final int orchestra_access_request_logo_size = 0x7f07046f;

        public static final int orchestra_access_request_margin_between = 0x7f070470;

        public static final int orchestra_access_request_margin_top_content = 0x7f070471;

        public static final int orchestra_button_margin_between = 0x7f070472;

        public static final int orchestra_button_margin_between_new = 0x7f070473;

        public static final int orchestra_button_margin_bottom = 0x7f070474;

        public static final int orchestra_button_margin_left = 0x7f070475;

        public static final int orchestra_button_margin_right = 0x7f070476;

        public static final int orchestra_button_margin_top = 0x7f070477;

        public static final int orchestra_extra_margin = 0x7f070478;

        public static final int orchestra_feature_list_margin = 0x7f070479;

        public static final int orchestra_general_margin = 0x7f07047a;

        public static final int orchestra_how_it_works_button_margin = 0x7f07047b;

        public static final int orchestra_how_it_works_margin = 0x7f07047c;

        public static final int orchestra_item_description_size = 0x7f07047d;

        public static final int orchestra_item_logo_size = 0x7f07047e;

        public static final int orchestra_item_padding_bottom = 0x7f07047f;

        public static final int orchestra_item_padding_top = 0x7f070480;

        public static final int orchestra_item_preferred_height = 0x7f070481;

        public static final int orchestra_item_subtitle_size = 0x7f070482;

        public static final int orchestra_item_title_size = 0x7f070483;

        public static final int orchestra_lock_description_title_line_height_extra = 0x7f070484;

        public static final int orchestra_text_footer_line_height_extra = 0x7f070485;

        public static final int orchestra_text_large = 0x7f070486;

        public static final int orchestra_text_medium = 0x7f070487;

        public static final int orchestra_text_medium_large = 0x7f070488;

        public static final int orchestra_text_medium_small = 0x7f070489;

        public static final int orchestra_text_regular = 0x7f07048a;

        public static final int orchestra_text_small = 0x7f07048b;

        public static final int orchestra_text_xlarge = 0x7f07048c;

        public static final int orchestra_text_xsmall = 0x7f07048d;

        public static final int orchestra_text_xxlarge = 0x7f07048e;

        public static final int orchestra_text_xxsmall = 0x7f07048f;

        public static final int orchestra_toolbar_height = 0x7f070490;

        public static final int orchestra_toolbar_margin = 0x7f070491;

        public static final int orihs_access_request_actions_margin_between = 0x7f070492;

        public static final int orihs_access_request_actions_padding_bottom = 0x7f070493;

        public static final int orihs_access_request_actions_padding_left = 0x7f070494;

        public static final int orihs_access_request_actions_padding_right = 0x7f070495;

        public static final int orihs_access_request_actions_padding_top = 0x7f070496;

        public static final int orihs_alert_dialog_bg_radius = 0x7f070497;

        public static final int orihs_alert_dialog_button_padding_end = 0x7f070498;

        public static final int orihs_alert_dialog_button_padding_start = 0x7f070499;

        public static final int orihs_alert_dialog_description_padding = 0x7f07049a;

        public static final int orihs_alert_dialog_margin_bottom = 0x7f07049b;

        public static final int orihs_alert_dialog_margin_left = 0x7f07049c;

        public static final int orihs_alert_dialog_margin_right = 0x7f07049d;

        public static final int orihs_alert_dialog_margin_top = 0x7f07049e;

        public static final int orihs_alert_dialog_separation = 0x7f07049f;

        public static final int orihs_alert_dialog_title_padding = 0x7f0704a0;

        public static final int orihs_ard_company_logo_size = 0x7f0704a1;

        public static final int orihs_ard_item_padding_bottom = 0x7f0704a2;

        public static final int orihs_ard_item_padding_top = 0x7f0704a3;

        public static final int orihs_arl_company_logo_size = 0x7f0704a4;

        public static final int orihs_arl_item_description_margin_bottom = 0x7f0704a5;

        public static final int orihs_arl_item_description_margin_top = 0x7f0704a6;

        public static final int orihs_arl_item_padding_bottom = 0x7f0704a7;

        public static final int orihs_arl_item_padding_top = 0x7f0704a8;

        public static final int orihs_button_margin_bottom = 0x7f0704a9;

        public static final int orihs_button_margin_horizontal = 0x7f0704aa;

        public static final int orihs_button_margin_left = 0x7f0704ab;

        public static final int orihs_button_margin_right = 0x7f0704ac;

        public static final int orihs_button_margin_top = 0x7f0704ad;

        public static final int orihs_content_margin_bottom = 0x7f0704ae;

        public static final int orihs_content_margin_left = 0x7f0704af;

        public static final int orihs_content_margin_right = 0x7f0704b0;

        public static final int orihs_content_margin_separation = 0x7f0704b1;

        public static final int orihs_content_margin_top = 0x7f0704b2;

        public static final int orihs_dashboard_header_divider_height = 0x7f0704b3;

        public static final int orihs_dashboard_header_divider_margin_top = 0x7f0704b4;

        public static final int orihs_dashboard_header_margin_left = 0x7f0704b5;

        public static final int orihs_dashboard_header_margin_right = 0x7f0704b6;

        public static final int orihs_dashboard_header_margin_top = 0x7f0704b7;

        public static final int orihs_header_padding_bottom = 0x7f0704b8;

        public static final int orihs_header_padding_end = 0x7f0704b9;

        public static final int orihs_header_padding_start = 0x7f0704ba;

        public static final int orihs_header_padding_top = 0x7f0704bb;

        public static final int orihs_list_item_icon_size = 0x7f0704bc;

        public static final int orihs_list_item_lock_selected_icon_margin_bottom = 0x7f0704bd;

        public static final int orihs_list_item_lock_selected_icon_margin_top = 0x7f0704be;

        public static final int orihs_list_item_lock_selected_icon_size = 0x7f0704bf;

        public static final int orihs_list_item_lock_selection_margin_left = 0x7f0704c0;

        public static final int orihs_list_item_lock_selection_margin_right = 0x7f0704c1;

        public static final int orihs_list_item_padding_bottom = 0x7f0704c2;

        public static final int orihs_list_item_padding_end = 0x7f0704c3;

        public static final int orihs_list_item_padding_start = 0x7f0704c4;

        public static final int orihs_list_item_padding_top = 0x7f0704c5;

        public static final int orihs_list_item_section_header_padding_bottom = 0x7f0704c6;

        public static final int orihs_list_item_section_header_padding_top = 0x7f0704c7;

        public static final int orihs_lock_description_button_container_bottom_margin = 0x7f0704c8;

        public static final int orihs_lock_description_error_size = 0x7f0704c9;

        public static final int orihs_lock_description_header_margin_top = 0x7f0704ca;

        public static final int orihs_lock_description_progress_bar_margin_bottom = 0x7f0704cb;

        public static final int orihs_lock_description_progress_bar_margin_top = 0x7f0704cc;

        public static final int orihs_lock_description_save_button_margin_bottom = 0x7f0704cd;

        public static final int orihs_lock_description_textbox_disclaimer_margin_top = 0x7f0704ce;

        public static final int orihs_lock_description_textbox_margin_bottom = 0x7f0704cf;

        public static final int orihs_lock_description_textbox_margin_end = 0x7f0704d0;

        public static final int orihs_lock_description_textbox_margin_start = 0x7f0704d1;

        public static final int orihs_lock_description_textbox_margin_top = 0x7f0704d2;

        public static final int orihs_lock_description_textbox_padding_horizontal = 0x7f0704d3;

        public static final int orihs_lock_description_textbox_padding_vertical = 0x7f0704d4;

        public static final int orihs_lock_description_textbox_textfield_margin_top = 0x7f0704d5;

        public static final int orihs_lock_description_textbox_textfield_padding_horizontal = 0x7f0704d6;

        public static final int orihs_lock_description_textbox_textfield_padding_vertical = 0x7f0704d7;

        public static final int orihs_lock_description_title_margin_top = 0x7f0704d8;

        public static final int orihs_logo_name_separation = 0x7f0704d9;

        public static final int orihs_progress_bar_size = 0x7f0704da;

        public static final int orihs_tutorial_image_margin_bottom = 0x7f0704db;

        public static final int orihs_tutorial_image_margin_left = 0x7f0704dc;

        public static final int orihs_tutorial_image_margin_right = 0x7f0704dd;

        public static final int orihs_tutorial_image_margin_top = 0x7f0704de;

        public static final int orihs_tutorial_image_size = 0x7f0704df;

        public static final int placement_tips_scrollview_bottom = 0x7f0704e1;

        public static final int qr_scan_result_error_img_size = 0x7f0704e2;

        public static final int qr_scan_result_error_img_top_margin = 0x7f0704e3;

        public static final int qr_scan_result_positivebtn_start_margin = 0x7f0704e4;

        public static final int qr_scan_result_serial_number_top_margin = 0x7f0704e5;

        public static final int qr_setup_error_title_top_margin = 0x7f0704e6;

        public static final int qrsetup_barcode_overlay_viewfinder_outline_width = 0x7f0704e7;

        public static final int qrsetup_barcode_overlay_viewfinder_padding = 0x7f0704e8;

        public static final int qrsetup_barcode_overlay_viewfinder_radius = 0x7f0704e9;

        public static final int qrsetup_barcode_scanning_instructions_end = 0x7f0704ea;

        public static final int qrsetup_barcode_scanning_instructions_start = 0x7f0704eb;

        public static final int qrsetup_barcode_scanning_instructions_top = 0x7f0704ec;

        public static final int qrsetup_content_margin_bottom = 0x7f0704ed;

        public static final int qrsetup_content_margin_end = 0x7f0704ee;

        public static final int qrsetup_content_margin_start = 0x7f0704ef;

        public static final int qrsetup_content_margin_top = 0x7f0704f0;

        public static final int qrsetup_content_margin_vertical_spacing = 0x7f0704f1;

        public static final int qrsetup_sample_barcode_size_small = 0x7f0704f2;

        public static final int qrsetup_scroll_view_margin_bottom = 0x7f0704f3;

        public static final int remote_factory_reset_body_text_size = 0x7f0704f4;

        public static final int remote_factory_reset_cell_width = 0x7f0704f5;

        public static final int remote_factory_reset_general_dimen = 0x7f0704f6;

        public static final int remote_factory_reset_general_dimen_small = 0x7f0704f7;

        public static final int remote_factory_reset_general_dimen_xl = 0x7f0704f8;

        public static final int remote_factory_reset_image_dimen = 0x7f0704f9;

        public static final int ringing_button_size = 0x7f0704fa;

        public static final int scheduled_unlock_description_padding_horizontal = 0x7f0704fb;

        public static final int scheduled_unlock_description_padding_top = 0x7f0704fc;

        public static final int secondary_device_image_dimen = 0x7f0704fd;

        public static final int select_bridge_continue_margin_bottom = 0x7f0704fe;

        public static final int select_bridge_continue_margin_left = 0x7f0704ff;

        public static final int select_bridge_continue_margin_right = 0x7f070500;

        public static final int select_bridge_divider_margin_top = 0x7f070501;

        public static final int select_bridge_progress_height = 0x7f070502;

        public static final int select_bridge_progress_width = 0x7f070503;

        public static final int set_up_wifi_divider_height = 0x7f070504;

        public static final int setting_dialog_text_size = 0x7f070505;

        public static final int setting_disclaimer_text_size = 0x7f070506;

        public static final int setting_header_text_size = 0x7f070507;

        public static final int setting_item_large_top_bottom_padding = 0x7f070508;

        public static final int setting_item_margin = 0x7f070509;

        public static final int setting_item_padding = 0x7f07050a;

        public static final int setting_item_text_size = 0x7f07050b;

        public static final int setup_img_standard_ht = 0x7f07050c;

        public static final int setup_step_info_count_size = 0x7f07050d;

        public static final int setup_step_info_count_stroke = 0x7f07050e;

        public static final int setup_step_intro_button_width = 0x7f07050f;

        public static final int setup_step_intro_image_height = 0x7f070510;

        public static final int setup_step_intro_image_margin_top = 0x7f070511;

        public static final int setup_step_intro_image_width = 0x7f070512;

        public static final int setup_step_margin_end = 0x7f070513;

        public static final int setup_step_margin_start = 0x7f070514;

        public static final int setup_step_margin_text_top = 0x7f070515;

        public static final int setup_step_margin_top = 0x7f070516;

        public static final int sp_14 = 0x7f070518;

        public static final int space_double = 0x7f070519;

        public static final int statusBarHeight = 0x7f07051c;

        public static final int story_date = 0x7f07051d;

        public static final int text_bullet_gap = 0x7f07051e;

        public static final int text_size_13 = 0x7f070520;

        public static final int text_size_15 = 0x7f070521;

        public static final int text_size_17 = 0x7f070522;

        public static final int text_size_19 = 0x7f070523;

        public static final int text_size_20 = 0x7f070524;

        public static final int tips_padding_top = 0x7f070525;

        public static final int toolbar_elevation = 0x7f070526;

        public static final int unity_module_cancel_button_height = 0x7f07052f;

        public static final int unity_module_reg_height = 0x7f070530;

        public static final int unity_module_reg_image_margin_top = 0x7f070531;

        public static final int unity_module_reg_margin = 0x7f070532;

        public static final int unity_module_reg_try_again_btn_margin_bottom = 0x7f070533;

        public static final int unity_module_registration_check_registration_progress_bar = 0x7f070534;

        public static final int unity_module_registration_check_registration_progress_bar_margin_bottom = 0x7f070535;

        public static final int unity_module_registration_check_registration_result_image_size = 0x7f070536;

        public static final int unity_module_registration_check_registration_result_text_top_margin = 0x7f070537;

        public static final int unity_module_registration_instructions_show_instr_button_bottom_margin = 0x7f070538;

        public static final int unity_module_registration_instructions_text__start_margin = 0x7f070539;

        public static final int unity_module_registration_instructions_text_margin = 0x7f07053a;

        public static final int user_settings_item_height = 0x7f07053b;

        public static final int venus_wifi_provision_progress_bottom = 0x7f07053c;

        public static final int venus_wifi_provision_progress_size = 0x7f07053d;

        public static final int venus_wifi_provision_progress_text_top = 0x7f07053e;

        public static final int wifi_network_icon_dimens = 0x7f07053f;

        public static final int wifi_network_icon_margin_start = 0x7f070540;

        public static final int wifi_network_list_title_margin = 0x7f070541;

        public static final int wifi_network_margin = 0x7f070542;

        public static final int wifi_network_name_text_size = 0x7f070543;

        public static final int wifi_network_secure_icon_dimens = 0x7f070544;

        public static final int wifi_network_secure_icon_margin_start = 0x7f070545;

        public static final int wifi_permission_failure_icon_dimen = 0x7f070546;

        public static final int wifi_setup_device_image_size = 0x7f070547;

        public static final int wifi_setup_image_placeholder_size = 0x7f070548;

        public static final int wifi_signal_fetching_large_margin = 0x7f070549;

        public static final int wifi_signal_fetching_testing_text_size = 0x7f07054a;

        public static final int wifi_signal_strength_image_dimens = 0x7f07054b;

        public static final int wifi_signal_strength_image_margin = 0x7f07054c;

        public static final int wifi_signal_test_strength_image_dimens = 0x7f07054d;

        public static final int works_with_action_button_learn_more_spacing = 0x7f07054e;

        public static final int works_with_bottom_content_frame_overlay_size = 0x7f07054f;

        public static final int works_with_content_action_button_spacing = 0x7f070550;

        public static final int works_with_content_margin = 0x7f070551;

        public static final int works_with_content_section_spacing = 0x7f070552;

        public static final int works_with_content_title_value_spacing = 0x7f070553;

        public static final int works_with_failed_background_hero_ring_margin = 0x7f070554;

        public static final int zero_dp = 0x7f070555;
    }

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

        public static final int status_body_top_content = 0x7f0b0a09;

        public static final int status_icon = 0x7f0b0a0a;

        public static final int status_text = 0x7f0b0a0b;

        public static final int su_day_picker = 0x7f0b0a0e;

        public static final int subscription_header_icon = 0x7f0b0a11;

        public static final int subscription_header_text = 0x7f0b0a12;

        public static final int subscription_header_top = 0x7f0b0a13;

        public static final int subscription_notice = 0x7f0b0a14;

        public static final int subtitle = 0x7f0b0a15;

        public static final int successCheckImage = 0x7f0b0a16;

        public static final int sunday = 0x7f0b0a17;

        public static final int swipeRefresh = 0x7f0b0a1b;

        public static final int switch_auto_unlock_debugging = 0x7f0b0a1c;

        public static final int switch_auto_unlock_developer_mode = 0x7f0b0a1d;

        public static final int switch_choose_lock = 0x7f0b0a1e;

        public static final int switch_disable_firmware_updates = 0x7f0b0a1f;

        public static final int switch_force_offline = 0x7f0b0a20;

        public static final int switch_vulcan_debugging = 0x7f0b0a21;

        public static final int tag_dow = 0x7f0b0a27;

        public static final int take_me_to_lock = 0x7f0b0a31;

        public static final int tertiary_action_button = 0x7f0b0a33;

        public static final int test_signal = 0x7f0b0a34;

        public static final int test_signal_hint = 0x7f0b0a35;

        public static final int testing_body = 0x7f0b0a36;

        public static final int testing_progressbar = 0x7f0b0a37;

        public static final int testing_progressbar_body = 0x7f0b0a38;

        public static final int text = 0x7f0b0a39;

        public static final int text_body = 0x7f0b0a40;

        public static final int text_header_title = 0x7f0b0a41;

        public static final int text_title = 0x7f0b0a45;

        public static final int th_day_picker = 0x7f0b0a4d;

        public static final int thankYouMessage = 0x7f0b0a4e;

        public static final int thirdReasonIcon = 0x7f0b0a50;

        public static final int thursday = 0x7f0b0a51;

        public static final int time_chooser = 0x7f0b0a53;

        public static final int timezone_end = 0x7f0b0a54;

        public static final int timezone_start = 0x7f0b0a55;

        public static final int titan_setup_frame = 0x7f0b0a56;

        public static final int titan_setup_progress_container = 0x7f0b0a57;

        public static final int titan_setup_progress_text = 0x7f0b0a58;

        public static final int titan_wifi_setup_button_neutral = 0x7f0b0a59;

        public static final int titan_wifi_setup_button_positive = 0x7f0b0a5a;

        public static final int titan_wifi_setup_content = 0x7f0b0a5b;

        public static final int titan_wifi_setup_hero = 0x7f0b0a5c;

        public static final int title = 0x7f0b0a5d;

        public static final int titleContentDivider = 0x7f0b0a5e;

        public static final int titled_view_group_divider = 0x7f0b0a62;

        public static final int toolbar = 0x7f0b0a65;

        public static final int tooltip = 0x7f0b0a66;

        public static final int topLayout = 0x7f0b0a68;

        public static final int top_bar = 0x7f0b0a6a;

        public static final int top_hor = 0x7f0b0a6b;

        public static final int top_ver = 0x7f0b0a6c;

        public static final int try_again = 0x7f0b0a76;

        public static final int try_again_btn = 0x7f0b0a77;

        public static final int try_again_button = 0x7f0b0a78;

        public static final int try_out_error_container_layout = 0x7f0b0a79;

        public static final int try_out_error_title = 0x7f0b0a7a;

        public static final int try_out_fail_try_again = 0x7f0b0a7b;

        public static final int try_out_fail_try_again_button = 0x7f0b0a7c;

        public static final int try_out_finish_button = 0x7f0b0a7d;

        public static final int try_out_finish_layout = 0x7f0b0a7e;

        public static final int try_out_operation_hint = 0x7f0b0a7f;

        public static final int try_out_success_container_layout = 0x7f0b0a80;

        public static final int tryagain_button = 0x7f0b0a81;

        public static final int tu_day_picker = 0x7f0b0a82;

        public static final int tuesday = 0x7f0b0a83;

        public static final int tv_content = 0x7f0b0a84;

        public static final int tv_message = 0x7f0b0a85;

        public static final int tv_time = 0x7f0b0a86;

        public static final int typefaceTextView = 0x7f0b0a87;

        public static final int un_enroll_btn = 0x7f0b0a88;

        public static final int unity_device_delivery_box_mode = 0x7f0b0a8b;

        public static final int unity_device_delivery_box_mode_switch = 0x7f0b0a8c;

        public static final int unity_device_delivery_box_mode_text = 0x7f0b0a8d;

        public static final int unity_device_inside_indicator_switch = 0x7f0b0a8e;

        public static final int unity_device_language = 0x7f0b0a8f;

        public static final int unity_device_ringtone = 0x7f0b0a90;

        public static final int unity_device_volume = 0x7f0b0a91;

        public static final int unity_keypad_one_touch_switch = 0x7f0b0a92;

        public static final int unity_keypad_security_button = 0x7f0b0a93;

        public static final int unity_keypad_security_button_inner = 0x7f0b0a94;

        public static final int unity_keypad_shutdown_explanation = 0x7f0b0a95;

        public static final int unity_keypad_shutdown_seekbar = 0x7f0b0a96;

        public static final int unity_keypad_shutdown_title = 0x7f0b0a97;

        public static final int unity_keypad_shutdown_value = 0x7f0b0a98;

        public static final int unity_keypad_wrong_code_seekbar = 0x7f0b0a99;

        public static final int unity_keypad_wrong_code_title = 0x7f0b0a9a;

        public static final int unity_keypad_wrong_code_value = 0x7f0b0a9b;

        public static final int unity_lost_key_button_neutral = 0x7f0b0a9c;

        public static final int unity_lost_key_button_positive = 0x7f0b0a9d;

        public static final int unity_lost_key_content = 0x7f0b0a9e;

        public static final int unity_lost_key_header = 0x7f0b0a9f;

        public static final int unity_lost_key_hero = 0x7f0b0aa0;

        public static final int unity_lost_key_progress = 0x7f0b0aa1;

        public static final int unity_module_reg_check_module_text = 0x7f0b0aa2;

        public static final int unity_module_reg_fragment = 0x7f0b0aa3;

        public static final int unity_module_reg_get_help = 0x7f0b0aa4;

        public static final int unity_module_reg_result_icon = 0x7f0b0aa5;

        public static final int unity_module_reg_try_again_button = 0x7f0b0aa6;

        public static final int unity_module_registration_instructions_text = 0x7f0b0aa7;

        public static final int unity_module_registration_message = 0x7f0b0aa8;

        public static final int unity_module_registration_remove_battery = 0x7f0b0aa9;

        public static final int unity_module_registration_remove_battery_image = 0x7f0b0aaa;

        public static final int unity_module_registration_subtitle_message = 0x7f0b0aab;

        public static final int unity_op_mode_explanation = 0x7f0b0aac;

        public static final int unity_op_mode_normal = 0x7f0b0aad;

        public static final int unity_op_mode_privacy = 0x7f0b0aae;

        public static final int unity_op_mode_radio_group = 0x7f0b0aaf;

        public static final int unity_op_mode_vacation = 0x7f0b0ab0;

        public static final int unity_operating_mode = 0x7f0b0ab1;

        public static final int unity_settings_navhost = 0x7f0b0ab2;

        public static final int unity_settings_start_path = 0x7f0b0ab3;

        public static final int unlatch_button = 0x7f0b0ab5;

        public static final int unlatch_button_label = 0x7f0b0ab6;

        public static final int unlockAtATimeFragment = 0x7f0b0ab7;

        public static final int unlock_at_a_time = 0x7f0b0ab8;

        public static final int unlock_wizard_bottom_button = 0x7f0b0ab9;

        public static final int unlock_wizard_header = 0x7f0b0aba;

        public static final int unlock_wizard_hero_image = 0x7f0b0abb;

        public static final int unlock_wizard_negative_button = 0x7f0b0abc;

        public static final int unlock_wizard_picker_container = 0x7f0b0abd;

        public static final int unlock_wizard_picker_text = 0x7f0b0abe;

        public static final int unlock_wizard_progress_bubbles = 0x7f0b0abf;

        public static final int unlock_wizard_text = 0x7f0b0ac0;

        public static final int unlock_wizard_title = 0x7f0b0ac1;

        public static final int unlockedLate = 0x7f0b0ac2;

        public static final int unregisterKeyFobFragment = 0x7f0b0ac3;

        public static final int unregister_2FA_message = 0x7f0b0ac4;

        public static final int unregister_credential_neutral_light = 0x7f0b0ac5;

        public static final int unregister_credential_status = 0x7f0b0ac6;

        public static final int unregister_credential_text_button = 0x7f0b0ac7;

        public static final int unstarted = 0x7f0b0ac8;

        public static final int update_global_config_button = 0x7f0b0aca;

        public static final int update_later = 0x7f0b0acb;

        public static final int us_checklist = 0x7f0b0acc;

        public static final int use_built_in_wifi = 0x7f0b0ace;

        public static final int use_built_in_wifi_divider = 0x7f0b0acf;

        public static final int use_module_button = 0x7f0b0ad0;

        public static final int use_other_options_button = 0x7f0b0ad1;

        public static final int useless_linearlayout = 0x7f0b0ad2;

        public static final int userAreaAccessManagement = 0x7f0b0ad3;

        public static final int userIcon = 0x7f0b0ad4;

        public static final int userImage = 0x7f0b0ad5;

        public static final int userName = 0x7f0b0ad6;

        public static final int userScheduleInfo = 0x7f0b0ad7;

        public static final int user_name_first_name_field = 0x7f0b0ad8;

        public static final int user_name_last_name_field = 0x7f0b0ad9;

        public static final int user_settings_action_bar = 0x7f0b0ada;

        public static final int user_settings_consent = 0x7f0b0adb;

        public static final int user_settings_email = 0x7f0b0adc;

        public static final int user_settings_fab = 0x7f0b0add;

        public static final int user_settings_icon_consent = 0x7f0b0ade;

        public static final int user_settings_icon_email = 0x7f0b0adf;

        public static final int user_settings_icon_linked = 0x7f0b0ae0;

        public static final int user_settings_icon_name = 0x7f0b0ae1;

        public static final int user_settings_icon_phone = 0x7f0b0ae2;

        public static final int user_settings_icon_region = 0x7f0b0ae3;

        public static final int user_settings_linked_account_container = 0x7f0b0ae4;

        public static final int user_settings_name = 0x7f0b0ae5;

        public static final int user_settings_phone_container_phone = 0x7f0b0ae6;

        public static final int user_settings_region = 0x7f0b0ae7;

        public static final int user_settings_sheet = 0x7f0b0ae8;

        public static final int user_settings_signout = 0x7f0b0ae9;

        public static final int user_settings_user_picture = 0x7f0b0aea;

        public static final int user_settings_user_picture_container = 0x7f0b0aeb;

        public static final int validation_countdown = 0x7f0b0aec;

        public static final int validation_sms = 0x7f0b0aed;

        public static final int validation_text = 0x7f0b0aee;

        public static final int valueDetailText = 0x7f0b0aef;

        public static final int valueImage = 0x7f0b0af0;

        public static final int valueText = 0x7f0b0af1;

        public static final int venus_device_image = 0x7f0b0af2;

        public static final int venus_moved_closer = 0x7f0b0af3;

        public static final int venus_retry_button = 0x7f0b0af4;

        public static final int venus_setup_choose_lock = 0x7f0b0af5;

        public static final int venus_setup_header = 0x7f0b0af6;

        public static final int venus_setup_tuning_result_ble = 0x7f0b0af7;

        public static final int venus_setup_tuning_result_wifi = 0x7f0b0af8;

        public static final int venus_wifi_content = 0x7f0b0af9;

        public static final int venus_wifi_setup_button_container = 0x7f0b0afa;

        public static final int venus_wifi_setup_button_neutral = 0x7f0b0afb;

        public static final int venus_wifi_setup_button_primary = 0x7f0b0afc;

        public static final int venus_wifi_setup_button_tertiary = 0x7f0b0afd;

        public static final int venus_wifi_setup_progress_container = 0x7f0b0afe;

        public static final int venus_wifi_setup_progress_text = 0x7f0b0aff;

        public static final int verify_description = 0x7f0b0b00;

        public static final int video = 0x7f0b0b03;

        public static final int video_deleted_overlay = 0x7f0b0b05;

        public static final int video_space_bottom = 0x7f0b0b06;

        public static final int video_streaming_button = 0x7f0b0b07;

        public static final int viewHistory = 0x7f0b0b08;

        public static final int visible = 0x7f0b0b0f;

        public static final int vs_lock_subscriptions_badge = 0x7f0b0b11;

        public static final int vs_lock_subscriptions_container = 0x7f0b0b12;

        public static final int vs_lock_subscriptions_description = 0x7f0b0b13;

        public static final int we_day_picker = 0x7f0b0b14;

        public static final int wednesday = 0x7f0b0b15;

        public static final int welcome_device_setup = 0x7f0b0b16;

        public static final int welcome_invited = 0x7f0b0b17;

        public static final int welcome_sign_in = 0x7f0b0b18;

        public static final int welcome_title = 0x7f0b0b19;

        public static final int welcome_topBanner = 0x7f0b0b1a;

        public static final int wifi_await_device_online = 0x7f0b0b1e;

        public static final int wifi_config_title = 0x7f0b0b1f;

        public static final int wifi_container = 0x7f0b0b20;

        public static final int wifi_disconnected = 0x7f0b0b21;

        public static final int wifi_error_description = 0x7f0b0b22;

        public static final int wifi_error_image = 0x7f0b0b23;

        public static final int wifi_error_layout = 0x7f0b0b24;

        public static final int wifi_handle_error = 0x7f0b0b25;

        public static final int wifi_header = 0x7f0b0b26;

        public static final int wifi_network_list = 0x7f0b0b27;

        public static final int wifi_permission = 0x7f0b0b28;

        public static final int wifi_scan_try_again = 0x7f0b0b29;

        public static final int wifi_send_credentials = 0x7f0b0b2a;

        public static final int wifi_setup_header = 0x7f0b0b2b;

        public static final int wifi_setup_header_toolbar = 0x7f0b0b2c;

        public static final int wifi_setup_infoText = 0x7f0b0b2d;

        public static final int wifi_setup_nav_host = 0x7f0b0b2e;

        public static final int wifi_signal_header = 0x7f0b0b2f;

        public static final int wifi_signal_strength_rssi_explanation = 0x7f0b0b30;

        public static final int wifi_signal_strength_status_description = 0x7f0b0b31;

        public static final int wifi_signal_strength_status_header = 0x7f0b0b32;

        public static final int wifi_signal_strength_status_icon = 0x7f0b0b33;

        public static final int wifi_signal_strength_troubleshoot = 0x7f0b0b34;

        public static final int wifi_signal_value = 0x7f0b0b35;

        public static final int wordmark = 0x7f0b0b39;

        public static final int worksWithPartnerSetupResult = 0x7f0b0b3a;

        public static final int worksWithPartnerV2Fragment = 0x7f0b0b3b;

        public static final int workswith_fragment_hero_image = 0x7f0b0b3c;

        public static final int workswith_fragment_hero_text = 0x7f0b0b3d;

        public static final int workswith_integration_actionbar = 0x7f0b0b3e;

        public static final int workswith_integration_actionbar_banner = 0x7f0b0b3f;

        public static final int workswith_integration_actionbar_button = 0x7f0b0b40;

        public static final int workswith_integration_actionbar_right_button = 0x7f0b0b41;

        public static final int workswith_integration_back_button_ripple = 0x7f0b0b42;

        public static final int workswith_integration_connect_brabefen_message = 0x7f0b0b43;

        public static final int workswith_integration_connect_brabefen_title = 0x7f0b0b44;

        public static final int workswith_integration_connect_connect_button = 0x7f0b0b45;

        public static final int workswith_integration_connect_disclaimer = 0x7f0b0b46;

        public static final int workswith_integration_connect_learn_button = 0x7f0b0b47;

        public static final int workswith_integration_connect_message = 0x7f0b0b48;

        public static final int workswith_integration_connect_title = 0x7f0b0b49;

        public static final int workswith_integration_fragment_container = 0x7f0b0b4a;

        public static final int workswith_integration_hero_fragment = 0x7f0b0b4b;

        public static final int yale_setting_item_divider = 0x7f0b0b53;

        public static final int yale_smart_module = 0x7f0b0b54;

        public static final int zwave_body = 0x7f0b0b56;

        public static final int zwave_button_negative = 0x7f0b0b57;

        public static final int zwave_button_negative_inner = 0x7f0b0b58;

        public static final int zwave_button_neutral = 0x7f0b0b59;

        public static final int zwave_button_neutral_inner = 0x7f0b0b5a;

        public static final int zwave_button_positive = 0x7f0b0b5b;

        public static final int zwave_button_positive_inner = 0x7f0b0b5c;

        public static final int zwave_header = 0x7f0b0b5d;

        public static final int zwave_logo = 0x7f0b0b5e;
    }

    public static final class integer {

        public static final int animation_duration_default = 0x7f0c0002;

        public static final int orihs_access_request_lock_description_character_limit = 0x7f0c0047;

        public static final int remote_factory_reset_serial_number_length = 0x7f0c0048;
    }

    public static final class string {

        public static final int orihs_edit_lock_description_dialog_title = 0x7f150d5d;

        public static final int orihs_edit_lock_description_dialog_title_message = 0x7f150d5e;

        public static final int orihs_expires_on_said_date = 0x7f150d5f;

        public static final int orihs_lock_description_delete_instructions_button = 0x7f150d60;

        public static final int orihs_lock_description_disclaimer = 0x7f150d61;

        public static final int orihs_lock_description_hint = 0x7f150d62;

        public static final int orihs_lock_selection_footnote = 0x7f150d63;

        public static final int orihs_lock_selector_activity_title = 0x7f150d64;

        public static final int orihs_main_title = 0x7f150d65;

        public static final int orihs_revoke_confirmation_dialog_description_fmt = 0x7f150d66;

        public static final int orihs_revoke_confirmation_dialog_negative_text = 0x7f150d67;

        public static final int orihs_revoke_confirmation_dialog_positive_text = 0x7f150d68;

        public static final int orihs_revoke_confirmation_dialog_title = 0x7f150d69;

        public static final int orihs_service_description_expands_past_a_day = 0x7f150d6a;

        public static final int orihs_service_description_expands_within_a_day = 0x7f150d6b;

        public static final int orihs_signup_confirmsub_activationcode_title = 0x7f150d6c;

        public static final int orihs_signup_title = 0x7f150d6d;

        public static final int orihs_tomorrow = 0x7f150d6e;

        public static final int orihs_yesterday = 0x7f150d6f;

        public static final int ota_interaction_instructions = 0x7f150d70;

        public static final int ota_progress_percentage = 0x7f150d71;

        public static final int ota_timing = 0x7f150d72;

        public static final int ota_update_available_action_install_updates = 0x7f150d73;

        public static final int ota_update_available_description = 0x7f150d74;

        public static final int ota_update_available_title = 0x7f150d75;

        public static final int ota_update_checking_updates_error_message = 0x7f150d76;

        public static final int ota_update_checking_updates_progress_message = 0x7f150d77;

        public static final int ota_update_checking_updates_title = 0x7f150d78;

        public static final int ota_update_common_update_later = 0x7f150d79;

        public static final int ota_update_failure_all_description = 0x7f150d7a;

        public static final int ota_update_failure_list_description = 0x7f150d7b;

        public static final int ota_update_failure_title = 0x7f150d7c;

        public static final int ota_update_in_progress_instructions = 0x7f150d7d;

        public static final int ota_update_success_description = 0x7f150d7e;

        public static final int ota_update_success_title = 0x7f150d7f;

        public static final int ota_update_updating_description = 0x7f150d80;

        public static final int ota_update_updating_title = 0x7f150d81;

        public static final int other_user_answered_doorbell = 0x7f150d82;

        public static final int out_of_bleutooth_range = 0x7f150d83;

        public static final int outdoor_contact_public_name = 0x7f150d84;

        public static final int owned_locks_dialog_body = 0x7f150d85;

        public static final int owned_locks_dialog_title = 0x7f150d86;

        public static final int owned_locks_quit_keychain = 0x7f150d87;

        public static final int owners_have_always_access = 0x7f150d88;

        public static final int pagination_event_action = 0x7f150d8a;

        public static final int pair_device_instructions = 0x7f150d8b;

        public static final int pair_device_instructions_outdoor_contact = 0x7f150d8c;

        public static final int pair_device_instructions_smoke_sensor = 0x7f150d8d;

        public static final int pair_device_title = 0x7f150d8e;

        public static final int pairing_alarm_device_hint = 0x7f150d8f;

        public static final int pairing_complete = 0x7f150d90;

        public static final int pairing_device_is_taking_longer = 0x7f150d91;

        public static final int pairing_failed = 0x7f150d92;

        public static final int pairing_success = 0x7f150d93;

        public static final int palm = 0x7f150d94;

        public static final int palm_need_schedule_change = 0x7f150d95;

        public static final int palm_register_bluetooth_disabled_error = 0x7f150d96;

        public static final int palm_register_completed_message = 0x7f150d97;

        public static final int palm_register_error_message = 0x7f150d98;

        public static final int palm_register_guide_message = 0x7f150d99;

        public static final int palm_register_network_error = 0x7f150d9a;

        public static final int palm_register_page_title = 0x7f150d9b;

        public static final int palm_register_prepare_message = 0x7f150d9c;

        public static final int palm_register_process_message = 0x7f150d9d;

        public static final int palm_register_register_face_loading_content = 0x7f150d9e;

        public static final int palm_register_top_bar_title = 0x7f150d9f;

        public static final int palm_registered_quit_alert_dialog_content = 0x7f150da0;

        public static final int palm_registered_quit_alert_dialog_title = 0x7f150da1;

        public static final int palm_unregistered_alert_dialog_content = 0x7f150da2;

        public static final int palm_unregistered_alert_dialog_right_button_content = 0x7f150da3;

        public static final int palm_unregistered_alert_dialog_title = 0x7f150da4;

        public static final int palm_unregistered_banner_content = 0x7f150da5;

        public static final int palm_unregistered_button = 0x7f150da6;

        public static final int palm_unregistered_content = 0x7f150da7;

        public static final int palm_unregistered_loading_content = 0x7f150da8;

        public static final int palm_unregistered_top_bar_title = 0x7f150da9;

        public static final int pandora_alexa_doorbell_notification_subtitle = 0x7f150daa;

        public static final int pandora_alexa_doorbell_notification_title = 0x7f150dab;

        public static final int pandora_connecting_to_device = 0x7f150dac;

        public static final int pandora_device_setting_subtitle = 0x7f150dad;

        public static final int pandora_device_setting_title = 0x7f150dae;

        public static final int pandora_doorbell_notification_subtitle = 0x7f150daf;

        public static final int pandora_doorbell_notification_title = 0x7f150db0;

        public static final int pandora_enable_doorbell_subtitle = 0x7f150db1;

        public static final int pandora_enable_doorbell_title = 0x7f150db2;

        public static final int pandora_fingerprint_bluetooth_connection_error = 0x7f150db3;

        public static final int pandora_fingerprint_network_error = 0x7f150db4;

        public static final int pandora_fingerprint_registered_bluetooth_connection_error = 0x7f150db5;

        public static final int pandora_google_assistant_doorbell_notification_subtitle = 0x7f150db6;

        public static final int pandora_google_assistant_doorbell_notification_title = 0x7f150db7;

        public static final int pandora_integration_setting_subtitle = 0x7f150db8;

        public static final int pandora_integration_use_camera_for_video_calling = 0x7f150db9;

        public static final int pandora_keypad_adaptive_brightness_content = 0x7f150dba;

        public static final int pandora_keypad_adaptive_brightness_title = 0x7f150dbb;

        public static final int pandora_keypad_brightness = 0x7f150dbc;

        public static final int pandora_keypad_brightness_intro = 0x7f150dbd;

        public static final int pandora_keypad_sound_content = 0x7f150dbe;

        public static final int pandora_keypad_sound_title = 0x7f150dbf;

        public static final int pandora_linked_keypads_found_message = 0x7f150dc0;

        public static final int pandora_multiple_keypads_found_message = 0x7f150dc1;

        public static final int pandora_multiple_keypads_found_title = 0x7f150dc2;

        public static final int pandora_night_mode = 0x7f150dc3;

        public static final int pandora_night_mode_sensitivity = 0x7f150dc4;

        public static final int pandora_no_keypads_found_message = 0x7f150dc5;

        public static final int pandora_no_keypads_found_title = 0x7f150dc6;

        public static final int pandora_one_touch_notification_subtitle = 0x7f150dc7;

        public static final int pandora_one_touch_notification_title = 0x7f150dc8;

        public static final int pandora_pandora_device_found_registered_to_another_user_description_part1 = 0x7f150dc9;

        public static final int pandora_pandora_device_found_registered_to_another_user_primary_button = 0x7f150dca;

        public static final int pandora_pandora_device_found_registered_to_current_user_description_part1 = 0x7f150dcb;

        public static final int pandora_pandora_device_found_registered_to_current_user_primary_button = 0x7f150dcc;

        public static final int pandora_quit_fingerprint_registration_content = 0x7f150dcd;

        public static final int pandora_quit_fingerprint_registration_title = 0x7f150dce;

        public static final int pandora_quit_installation_dialog_content = 0x7f150dcf;

        public static final int pandora_quit_installation_dialog_title = 0x7f150dd0;

        public static final int pandora_register_add_fingerprint_finished_registration = 0x7f150dd1;

        public static final int pandora_register_add_fingerprint_finishing_registration = 0x7f150dd2;

        public static final int pandora_register_add_fingerprint_image_content_description = 0x7f150dd3;

        public static final int pandora_register_add_fingerprint_prompt_content = 0x7f150dd4;

        public static final int pandora_register_fingerprint = 0x7f150dd5;

        public static final int pandora_register_fingerprint_content = 0x7f150dd6;

        public static final int pandora_register_general_error = 0x7f150dd7;

        public static final int pandora_register_lock_connection_error = 0x7f150dd8;

        public static final int pandora_register_maximum_fingerprints_reached_content = 0x7f150dd9;

        public static final int pandora_register_maximum_fingerprints_reached_title = 0x7f150dda;

        public static final int pandora_register_quitting_registration = 0x7f150ddb;

        public static final int pandora_reset_failure_general_content = 0x7f150ddc;

        public static final int pandora_reset_keypad = 0x7f150ddd;

        public static final int pandora_reset_keypad_dialog_content = 0x7f150dde;

        public static final int pandora_reset_keypad_error_content = 0x7f150ddf;

        public static final int pandora_reset_keypad_intro = 0x7f150de0;

        public static final int pandora_reset_keypad_no_connection_content = 0x7f150de1;

        public static final int pandora_reset_keypad_no_connection_title = 0x7f150de2;

        public static final int pandora_reset_keypad_no_lock_content = 0x7f150de3;

        public static final int pandora_reset_keypad_progress_content = 0x7f150de4;

        public static final int pandora_reset_keypad_success_content = 0x7f150de5;

        public static final int pandora_reset_keypad_success_title = 0x7f150de6;

        public static final int pandora_scan_no_unpaired_lock_exit_setup = 0x7f150de7;

        public static final int pandora_scan_no_unpaired_lock_get_help_title = 0x7f150de8;

        public static final int pandora_scan_no_unpaired_lock_retry_setup = 0x7f150de9;

        public static final int pandora_scan_no_unpaired_lock_title = 0x7f150dea;

        public static final int pandora_scan_no_unpaired_locks_message = 0x7f150deb;

        public static final int pandora_scan_no_unpaired_locks_sub_info_message = 0x7f150dec;

        public static final int pandora_scan_register_device_message = 0x7f150ded;

        public static final int pandora_setting_value = 0x7f150dee;

        public static final int pandora_speaker_volume = 0x7f150def;

        public static final int pandora_speaker_volume_intro = 0x7f150df0;

        public static final int pandora_temporary_settings = 0x7f150df1;

        public static final int pandora_unregister_general_error = 0x7f150df2;

        public static final int pandora_unregister_loading_message = 0x7f150df3;

        public static final int pandora_unregister_registering_message = 0x7f150df4;

        public static final int pandora_unregister_registering_with_remote_connection_message = 0x7f150df5;

        public static final int pandora_unregister_success_content = 0x7f150df6;

        public static final int pandora_unregister_success_title = 0x7f150df7;

        public static final int pandora_wakeup_distance = 0x7f150df8;

        public static final int pandora_wakeup_distance_close = 0x7f150df9;

        public static final int pandora_wakeup_distance_far = 0x7f150dfa;

        public static final int pandora_wakeup_distance_intro = 0x7f150dfb;

        public static final int pandora_wakeup_distance_medium = 0x7f150dfc;

        public static final int pandora_wakeup_distance_sensitivity = 0x7f150dfd;

        public static final int panic_alarm = 0x7f150dfe;

        public static final int panic_alarm_error = 0x7f150dff;

        public static final int panic_alarm_slider_hint = 0x7f150e00;

        public static final int panic_alarm_slider_instructions = 0x7f150e01;

        public static final int panic_button_instructions = 0x7f150e02;

        public static final int panic_button_mode_instructions = 0x7f150e03;

        public static final int panic_button_title = 0x7f150e04;

        public static final int panic_button_tooltip_instructions = 0x7f150e05;

        public static final int panic_event_triggered = 0x7f150e06;

        public static final int panic_event_triggered_guest = 0x7f150e07;

        public static final int passageway_mode = 0x7f150e08;

        public static final int password_change_credential_not_match_error = 0x7f150e09;

        public static final int password_change_error = 0x7f150e0a;

        public static final int password_change_wrong_password_content = 0x7f150e0b;

        public static final int password_change_wrong_password_title = 0x7f150e0c;

        public static final int password_changed = 0x7f150e0d;

        public static final int password_eight_characters = 0x7f150e0e;

        public static final int password_hint = 0x7f150e0f;

        public static final int password_lowercase_letters = 0x7f150e10;

        public static final int password_medium = 0x7f150e11;

        public static final int password_number = 0x7f150e12;

        public static final int password_screen_password_message = 0x7f150e13;

        public static final int password_screen_verify_password_error_message = 0x7f150e14;

        public static final int password_special_character = 0x7f150e15;

        public static final int password_strong = 0x7f150e16;

        public static final int password_uppercase_letters = 0x7f150e18;

        public static final int password_weak = 0x7f150e19;

        public static final int period = 0x7f150e1e;

        public static final int perm_add_delete_user_disabled = 0x7f150e1f;

        public static final int perm_add_delete_user_enabled = 0x7f150e20;

        public static final int perm_auto_unlock_disabled = 0x7f150e21;

        public static final int perm_auto_unlock_enabled = 0x7f150e22;

        public static final int perm_modify_settings_disabled = 0x7f150e23;

        public static final int perm_modify_settings_enabled = 0x7f150e24;

        public static final int perm_secure_lock_disabled = 0x7f150e25;

        public static final int perm_secure_lock_enabled = 0x7f150e26;

        public static final int perm_view_activity_disabled = 0x7f150e27;

        public static final int perm_view_activity_enabled = 0x7f150e28;

        public static final int perm_view_guests_disabled = 0x7f150e29;

        public static final int perm_view_guests_enabled = 0x7f150e2a;

        public static final int person_owner_of_video_recording_subscriptions = 0x7f150e2b;

        public static final int personalize_explore = 0x7f150e2c;

        public static final int phoenix_alarm_hub_setup_title = 0x7f150e2d;

        public static final int phoenix_alarm_hub_wifi_setup_complete = 0x7f150e2e;

        public static final int phoenix_begin_wifi_setup_first_screen_text = 0x7f150e2f;

        public static final int phoenix_wifi_setup_quit_message = 0x7f150e30;

        public static final int phone_already_used_by_user = 0x7f150e31;

        public static final int phone_code_send = 0x7f150e32;

        public static final int phone_code_send_description = 0x7f150e33;

        public static final int phone_contact_permission = 0x7f150e34;

        public static final int phone_message_too_many_content = 0x7f150e35;

        public static final int phone_message_too_many_title = 0x7f150e36;

        public static final int phone_need_tohave_wifi_for_setup_connect = 0x7f150e37;

        public static final int phone_not_capable_with_device = 0x7f150e38;

        public static final int phone_number_changed = 0x7f150e39;

        public static final int phone_number_collect_signup_message = 0x7f150e3a;

        public static final int phone_number_international_format_text = 0x7f150e3b;

        public static final int phone_number_not_valid = 0x7f150e3c;

        public static final int phone_wifi_disabled = 0x7f150e3d;

        public static final int phone_wifi_must_be_enabled_for_camera_setup = 0x7f150e3e;

        public static final int phonevalidate_code_sent = 0x7f150e3f;

        public static final int phonevalidate_didn_t_receive_a_message = 0x7f150e40;

        public static final int phonevalidate_failed_to_send = 0x7f150e41;

        public static final int phonevalidate_submit = 0x7f150e42;

        public static final int phonevalidate_tap_to_resend = 0x7f150e43;

        public static final int phonevalidate_voice_code_sent = 0x7f150e44;

        public static final int phonevalidate_we_just_sent_a_code_to = 0x7f150e45;

        public static final int photo_access = 0x7f150e46;

        public static final int photo_permission_for_customizing_house_photo = 0x7f150e47;

        public static final int photo_setting_dialog_content = 0x7f150e48;

        public static final int photo_setting_dialog_title = 0x7f150e49;

        public static final int photo_storage_permission = 0x7f150e4a;

        public static final int photo_upload_fail_body = 0x7f150e4b;

        public static final int photo_upload_fail_title = 0x7f150e4c;

        public static final int photos_permission = 0x7f150e4d;

        public static final int pin_code_generated_to_user = 0x7f150e4e;

        public static final int pinccode_management_save_entry_code = 0x7f150e4f;

        public static final int pinccode_management_save_handle_code = 0x7f150e50;

        public static final int pincode_management_edit_entry_code = 0x7f150e51;

        public static final int pincode_management_edit_handle_code = 0x7f150e52;

        public static final int pincode_management_entry_code = 0x7f150e53;

        public static final int pincode_management_handle_code = 0x7f150e54;

        public static final int pincode_management_invalid_1_to_4_only_digits_error = 0x7f150e55;

        public static final int pincode_management_show_entry_code = 0x7f150e56;

        public static final int pincode_management_too_many_digits_error = 0x7f150e57;

        public static final int pincode_management_what_would_you_like_the_entry_code_to_be = 0x7f150e58;

        public static final int pincode_managementdeactivate_entry_code = 0x7f150e59;

        public static final int pincode_managementdeactivate_handle_code = 0x7f150e5a;

        public static final int play = 0x7f150e5b;

        public static final int play_again = 0x7f150e5c;

        public static final int plug_connect_within_10_feet = 0x7f150e5d;

        public static final int poor = 0x7f150e5e;

        public static final int power_alarm_hub_instructions = 0x7f150e5f;

        public static final int power_saving_enabled = 0x7f150e60;

        public static final int premium = 0x7f150e61;

        public static final int premium_carousel_1 = 0x7f150e62;

        public static final int premium_carousel_2 = 0x7f150e63;

        public static final int premium_carousel_3 = 0x7f150e64;

        public static final int premium_carousel_learn_more_append = 0x7f150e65;

        public static final int premiumactivity_error_try_again = 0x7f150e66;

        public static final int premiumactivity_loading_subscription = 0x7f150e67;

        public static final int premiumactivity_one_moment = 0x7f150e68;

        public static final int press_help_instructions = 0x7f150e69;

        public static final int privacy_mode_disable_automatically = 0x7f150e6a;

        public static final int privacy_mode_enable_automatically = 0x7f150e6b;

        public static final int privacy_mode_notify_by_text_to_disable = 0x7f150e6c;

        public static final int privacy_mode_notify_by_text_to_enable = 0x7f150e6d;

        public static final int privacy_notice = 0x7f150e6e;

        public static final int privacy_policy_login_warning = 0x7f150e6f;

        public static final int product_chime = 0x7f150e70;

        public static final int product_connect = 0x7f150e71;

        public static final int product_doorbell_cam = 0x7f150e72;

        public static final int product_image = 0x7f150e73;

        public static final int product_keypad = 0x7f150e74;

        public static final int product_smart_lock = 0x7f150e75;

        public static final int product_terms = 0x7f150e76;

        public static final int progress_0_compleate = 0x7f150e77;

        public static final int progress_verifying_install = 0x7f150e78;

        public static final int progress_x = 0x7f150e79;

        public static final int project_id = 0x7f150e7a;

        public static final int promo_no_lock_available = 0x7f150e7b;

        public static final int promo_no_lock_available_message = 0x7f150e7c;

        public static final int prompt_do_not_show_again = 0x7f150e7d;

        public static final int prompt_to_setaway_status = 0x7f150e7e;

        public static final int prompt_tp_sethome_status = 0x7f150e7f;

        public static final int proximity_led_light_subtitle = 0x7f150e80;

        public static final int proximity_led_light_title = 0x7f150e81;

        public static final int pulse_length = 0x7f150e82;

        public static final int pulse_length_adjustment = 0x7f150e83;

        public static final int pulse_length_adjustment_description = 0x7f150e84;

        public static final int pulse_length_value = 0x7f150e85;

        public static final int push_motion_detected = 0x7f150e86;

        public static final int qr_code_setup_instructions = 0x7f150e87;

        public static final int qr_scan_manual_title = 0x7f150e88;

        public static final int qrscan_code_result_rescan = 0x7f150e89;

        public static final int query_to_set_nest_away = 0x7f150e8a;

        public static final int query_to_set_nest_home = 0x7f150e8b;

        public static final int quit = 0x7f150e8c;

        public static final int quit_confirmation_alert_dialogs__button_cancel = 0x7f150e8d;

        public static final int quit_confirmation_alert_dialogs__button_quit = 0x7f150e8e;

        public static final int quit_confirmation_alert_dialogs__quit_device_installation_content = 0x7f150e8f;

        public static final int quit_confirmation_alert_dialogs__quit_device_installation_title = 0x7f150e90;

        public static final int quit_confirmation_alert_dialogs__quit_device_registration_content = 0x7f150e91;

        public static final int quit_confirmation_alert_dialogs__quit_device_registration_title = 0x7f150e92;

        public static final int quit_confirmation_alert_dialogs__quit_device_setup_content = 0x7f150e93;

        public static final int quit_confirmation_alert_dialogs__quit_device_setup_title = 0x7f150e94;

        public static final int quit_confirmation_alert_dialogs__quit_fingerprint_registration_content = 0x7f150e95;

        public static final int quit_confirmation_alert_dialogs__quit_fingerprint_registration_title = 0x7f150e96;

        public static final int quit_enrollment = 0x7f150e97;

        public static final int quit_integration_disconnect_devices_instructions = 0x7f150e98;

        public static final int quit_integration_instructions = 0x7f150e99;

        public static final int quit_integration_title = 0x7f150e9a;

        public static final int quit_question = 0x7f150e9b;

        public static final int quit_setup = 0x7f150e9c;

        public static final int quit_setup_calibration_message = 0x7f150e9d;

        public static final int quit_setup_lock_content = 0x7f150e9e;

        public static final int quit_to_device_setup_popup_body = 0x7f150e9f;

        public static final int quite_integration_question = 0x7f150ea0;

        public static final int rate_app = 0x7f150ea3;

        public static final int rating_dialog_close = 0x7f150ea4;

        public static final int rating_dialog_feedback = 0x7f150ea5;

        public static final int rating_dialog_play_store = 0x7f150ea6;

        public static final int rating_play_store_later = 0x7f150ea7;

        public static final int rating_play_store_no = 0x7f150ea8;

        public static final int rating_play_store_yes = 0x7f150ea9;

        public static final int ratings_market_feedback_no = 0x7f150eaa;

        public static final int ratings_market_feedback_yes = 0x7f150eab;

        public static final int ratings_market_later = 0x7f150eac;

        public static final int ratings_market_no = 0x7f150ead;

        public static final int ratings_market_yes = 0x7f150eae;

        public static final int ratings_on_market_no = 0x7f150eaf;

        public static final int ratings_on_market_yes = 0x7f150eb0;

        public static final int ratings_send_feedback_no = 0x7f150eb1;

        public static final int ratings_send_feedback_yes = 0x7f150eb2;

        public static final int re_enter_serial_number = 0x7f150eb3;

        public static final int re_lock_connecting_messaging = 0x7f150eb4;

        public static final int re_lock_connecting_title = 0x7f150eb5;

        public static final int re_lock_disable_messaging = 0x7f150eb6;

        public static final int re_lock_enable_message = 0x7f150eb7;

        public static final int re_lock_enable_messaging = 0x7f150eb8;

        public static final int re_lock_title = 0x7f150eb9;

        public static final int re_start_device_setup = 0x7f150eba;

        public static final int reactivate_entry_code = 0x7f150ebb;

        public static final int reactivate_handle_code = 0x7f150ebc;

        public static final int rearrangement_instruction = 0x7f150ebd;

        public static final int reassign_sensors = 0x7f150ebe;

        public static final int receive_tailored_messages_subtitle = 0x7f150ebf;

        public static final int reconnect_message_info = 0x7f150ec0;

        public static final int recording_instructions_for_alarm = 0x7f150ec1;

        public static final int recording_instructions_for_doorbell = 0x7f150ec2;

        public static final int recording_instructions_for_panic_button = 0x7f150ec3;

        public static final int recording_instructions_for_sensor = 0x7f150ec4;

        public static final int recording_instructions_for_smoke_sensor = 0x7f150ec5;

        public static final int recording_instructions_for_tamper = 0x7f150ec6;

        public static final int recording_instructions_for_tamper_hub_integration = 0x7f150ec7;

        public static final int refreshing = 0x7f150ec8;

        public static final int refreshing_data = 0x7f150ec9;

        public static final int refreshing_text = 0x7f150eca;

        public static final int register_400_bio_bluetooth_connection_error = 0x7f150ecb;

        public static final int register_400_biometric_entry_content_access_management = 0x7f150ecc;

        public static final int register_400_biometric_entry_content_setup = 0x7f150ecd;

        public static final int register_bridge_progress_bar_message = 0x7f150ece;

        public static final int register_bridge_progress_bar_message_v2 = 0x7f150ecf;

        public static final int register_bridge_title = 0x7f150ed0;

        public static final int register_dual_lock_choose_error_message = 0x7f150ed1;

        public static final int register_dual_lock_error_message = 0x7f150ed2;

        public static final int register_dual_lock_error_title = 0x7f150ed3;

        public static final int register_dual_lock_finish = 0x7f150ed4;

        public static final int register_dual_lock_loading = 0x7f150ed5;

        public static final int register_dual_lock_primary_text = 0x7f150ed6;

        public static final int register_dual_lock_setting_message = 0x7f150ed7;

        public static final int register_dual_lock_success_title = 0x7f150ed8;

        public static final int register_dual_lock_title = 0x7f150ed9;

        public static final int register_dual_lock_to_server_message = 0x7f150eda;

        public static final int setup_entry_code_created_title = 2132086903;

        public static final int setup_entry_code_error_dialog_button_text = 2132086904;

        public static final int setup_entry_code_error_dialog_message = 2132086905;

        public static final int setup_entry_code_error_dialog_title = 2132086906;

        public static final int setup_entry_code_error_second_button = 2132086907;

        public static final int setup_entry_code_finish_button = 2132086908;

        public static final int setup_entry_code_finish_message = 2132086909;

        public static final int setup_entry_code_finish_title = 2132086910;

        public static final int setup_entry_code_internet_error_message = 2132086911;

        public static final int setup_entry_code_other_options_button = 2132086912;

        public static final int setup_entry_code_second_message = 2132086913;

        public static final int setup_entry_code_start_message = 2132086914;

        public static final int setup_entry_code_title = 2132086915;

        public static final int setup_entry_code_unknown_error_message = 2132086916;

        public static final int setup_entry_quite_message = 2132086917;

        public static final int setup_entry_quite_message_title = 2132086918;

        public static final int setup_flow_ota_body_check_firmware = 2132086919;

        public static final int setup_flow_ota_body_check_firmware_header = 2132086920;

        public static final int setup_flow_ota_body_device_success_text = 2132086921;

        public static final int setup_flow_ota_body_device_text = 2132086922;

        public static final int setup_flow_ota_body_module_registration_failure = 2132086923;

        public static final int setup_flow_ota_body_module_registration_failure_message = 2132086924;

        public static final int setup_flow_ota_body_wifi_device_text = 2132086925;

        public static final int setup_forgot_my_pwd_phone_hint = 2132086926;

        public static final int setup_forgot_my_pwd_phone_title = 2132086927;

        public static final int setup_forgot_my_pwd_request_error_content = 2132086928;

        public static final int setup_forgot_my_pwd_request_error_title = 2132086929;

        public static final int setup_forgot_my_pwd_requesting = 2132086930;

        public static final int setup_forgot_my_pwd_reset_confirm_pwd_hint = 2132086931;

        public static final int setup_forgot_my_pwd_reset_hint = 2132086932;

        public static final int setup_forgot_my_pwd_reset_new_pwd_hint = 2132086933;

        public static final int setup_forgot_my_pwd_reset_not_match_hint = 2132086934;

        public static final int setup_forgot_my_pwd_reset_title = 2132086935;

        public static final int setup_handle_code_create_hint = 2132086936;

        public static final int setup_handle_code_created_message = 2132086937;

        public static final int setup_handle_code_created_title = 2132086938;

        public static final int setup_handle_code_second_message = 2132086939;

        public static final int setup_handle_code_start_message = 2132086940;

        public static final int setup_handle_code_title = 2132086941;

        public static final int setup_handle_code_unknown_error_message = 2132086942;

        public static final int setup_handle_quite_message = 2132086943;

        public static final int setup_handle_quite_message_title = 2132086944;

        public static final int setup_intro_matrix_module_detected_description = 2132086945;

        public static final int setup_intro_matrix_module_detected_title = 2132086946;

        public static final int setup_intro_matrix_module_skip_for_now = 2132086947;

        public static final int setup_intro_matrix_module_use_module_button = 2132086948;

        public static final int setup_intro_matrix_module_use_other_options_button = 2132086949;

        public static final int setup_intro_module_detected_description = 2132086950;

        public static final int setup_login_account_auth_failure_message = 2132086951;

        public static final int setup_login_account_banner_pwd_reset_success = 2132086952;

        public static final int setup_login_account_can_not_login = 2132086953;

        public static final int setup_login_account_context_forgot = 2132086954;

        public static final int setup_login_account_context_lost = 2132086955;

        public static final int setup_login_account_failure_message = 2132086956;

        public static final int setup_login_account_loading = 2132086957;

        public static final int setup_login_account_processing = 2132086958;

        public static final int setup_login_account_top_bar_title = 2132086959;

        public static final int setup_module_button = 2132086960;

        public static final int setup_onboard_enter_password_placeholder = 2132086961;

        public static final int setup_onboard_welcome_create_account = 2132086962;

        public static final int setup_onboard_welcome_have_account = 2132086963;

        public static final int setup_onboard_welcome_message = 2132086964;

        public static final int setup_onboard_welcome_title = 2132086965;

        public static final int setup_pair_lock = 2132086966;

        public static final int setup_phone_verify_no_message_label = 2132086967;

        public static final int setup_phone_verify_or_test = 2132086968;

        public static final int setup_phone_verify_resend_by_whatsapp = 2132086969;

        public static final int setup_phone_verify_title = 2132086970;

        public static final int setup_phone_verify_try_voice_call = 2132086971;

        public static final int setup_receive_email_asking_content = 2132086972;

        public static final int setup_step_connect_description = 2132086973;

        public static final int setup_step_connect_header_toolbar_title = 2132086974;

        public static final int setup_step_connect_title = 2132086975;

        public static final int setup_step_integrated_wifi_description = 2132086976;

        public static final int setup_step_integrated_wifi_header_toolbar_title = 2132086977;

        public static final int setup_step_integrated_wifi_title = 2132086978;

        public static final int setup_step_setup_completed_title = 2132086979;

        public static final int setup_third_party_account_exist_message = 2132086980;

        public static final int setup_third_party_account_exist_title = 2132086981;

        public static final int setup_third_party_back_to_homepage = 2132086982;

        public static final int setup_third_party_continue_with_google = 2132086983;

        public static final int setup_third_party_continue_with_wechat = 2132086984;

        public static final int setup_third_party_or_sign_in_with = 2132086985;

        public static final int setup_third_party_password_incorrect_message = 2132086986;

        public static final int setup_third_party_provide_security_service_message = 2132086987;

        public static final int setup_third_party_provide_security_service_title = 2132086988;

        public static final int setup_third_party_unable_authenticate_message = 2132086989;

        public static final int setup_third_party_welcome_back_message = 2132086990;

        public static final int setup_third_party_welcome_back_title = 2132086991;

        public static final int setup_verify_phone_in_process_message = 2132086992;

        public static final int setup_verify_phone_incorrect_code_message = 2132086993;

        public static final int setup_wifi = 2132086994;

        public static final int setup_wifi_bridge = 2132086995;

        public static final int setup_wifi_intro_content = 2132086996;

        public static final int setup_wifi_label = 2132086997;

        public static final int setupactivity_loading = 2132086998;

        public static final int shabbat_mode_disabled = 2132086999;

        public static final int shabbat_mode_enabled = 2132087000;

        public static final int shock_sensor_sensitivity_title = 2132087001;

        public static final int shop_connect = 2132087002;

        public static final int short_string = 2132087003;

        public static final int show_entry_code = 2132087004;

        public static final int show_related_motion_events = 2132087005;

        public static final int signal_strength = 2132087009;

        public static final int signal_strength_analyzing_bluetooth = 2132087010;

        public static final int signal_strength_analyzing_failed = 2132087011;

        public static final int signal_strength_analyzing_wifi = 2132087012;

        public static final int signal_strength_api_call_failure = 2132087013;

        public static final int signal_strength_bluetooth_rssi = 2132087014;

        public static final int signal_strength_continue_anyway = 2132087015;

        public static final int signal_strength_fetching_bluetooth = 2132087016;

        public static final int signal_strength_fetching_body = 2132087017;

        public static final int signal_strength_fetching_body_text = 2132087018;

        public static final int signal_strength_fetching_wifi = 2132087019;

        public static final int signal_strength_good_connection_body_text = 2132087020;

        public static final int signal_strength_initial_body_text = 2132087021;

        public static final int signal_strength_intro_bluetooth = 2132087022;

        public static final int signal_strength_intro_bluetooth_and_wifi = 2132087023;

        public static final int signal_strength_intro_wifi = 2132087024;

        public static final int signal_strength_offline_connection_body_text = 2132087025;

        public static final int signal_strength_poor_connection_body_text = 2132087026;

        public static final int signal_strength_progress_text = 2132087027;

        public static final int signal_strength_result = 2132087028;

        public static final int signal_strength_retest_signal = 2132087029;

        public static final int signal_strength_skip = 2132087030;

        public static final int signal_strength_test_signal = 2132087031;

        public static final int signal_strength_test_signals = 2132087032;

        public static final int signal_strength_wi_fi_rssi = 2132087033;

        public static final int signal_strength_wi_fi_snr = 2132087034;

        public static final int signout_question_mark = 2132087035;

        public static final int signup_collectphoto_looking_good = 2132087036;

        public static final int signup_collectphoto_next = 2132087037;

        public static final int signup_collectphoto_select_from_gallery = 2132087038;

        public static final int signup_collectphoto_skip = 2132087039;

        public static final int signup_collectphoto_take_photo = 2132087040;

        public static final int signup_collectphoto_text = 2132087041;

        public static final int signup_creating_your_account = 2132087042;

        public static final int signup_error_try_again = 2132087043;

        public static final int signup_invalid_phone = 2132087044;

        public static final int signup_password_strength_message = 2132087045;

        public static final int signup_restart = 2132087046;

        public static final int signup_settings_up_account = 2132087047;

        public static final int signup_twofactor_email_message = 2132087048;

        public static final int signup_twofactor_email_nocode = 2132087049;

        public static final int signup_twofactor_instr_email = 2132087050;

        public static final int signup_twofactor_instruction = 2132087051;

        public static final int signup_twofactor_no_any_sms = 2132087052;

        public static final int signup_twofactor_no_voice_code = 2132087053;

        public static final int signup_twofactor_nocode = 2132087054;

        public static final int signup_twofactor_phone_tip = 2132087055;

        public static final int signup_twofactor_text = 2132087056;

        public static final int signup_userinfo_email_address = 2132087057;

        public static final int signup_userinfo_eula_policy = 2132087058;

        public static final int signup_userinfo_last_name = 2132087059;

        public static final int signup_userinfo_next = 2132087060;

        public static final int signup_userinfo_password = 2132087061;

        public static final int signup_userinfo_region = 2132087062;

        public static final int signupphoto_looking_good = 2132087063;

        public static final int silence_motion_alerts = 2132087064;

        public static final int silent_alarm_mode_subtitle = 2132087065;

        public static final int silent_alarm_mode_title = 2132087066;

        public static final int single_security_area_setup_instructions = 2132087067;

        public static final int siren_test_sound_intro = 2132087068;

        public static final int siren_testing_connection_poor_connection_description = 2132087069;

        public static final int siren_testing_connection_success_description = 2132087070;

        public static final int siren_testing_sound_feedback_description = 2132087071;

        public static final int siren_testing_sound_initial_state_description = 2132087072;

        public static final int siren_testing_sound_instructions = 2132087073;

        public static final int siren_testing_sound_instructions_adjust_volume_later = 2132087074;

        public static final int siren_volume_setting_content = 2132087075;

        public static final int siren_volume_setting_header = 2132087076;

        public static final int siren_volume_title = 2132087077;

        public static final int siren_warning_dialog_content = 2132087078;

        public static final int skip_for_now = 2132087079;

        public static final int skip_this_step = 2132087080;

        public static final int smalrtlocksetup_save = 2132087081;

        public static final int smalrtlocksetup_skip = 2132087082;

        public static final int smart_alert_auto_close = 2132087083;

        public static final int smart_alert_auto_lock = 2132087084;

        public static final int smart_alert_door_ajar = 2132087085;

        public static final int smart_alert_human_text_any_user = 2132087086;

        public static final int smart_alert_human_text_me = 2132087087;

        public static final int smart_alert_human_text_recurrence = 2132087088;

        public static final int smart_alert_human_text_recurrence_from_to = 2132087089;

        public static final int smart_alert_human_text_unknown = 2132087090;

        public static final int smart_alert_human_text_user = 2132087091;

        public static final int smart_alert_linked_lock = 2132087092;

        public static final int smart_alert_linked_lock_door_only = 2132087093;

        public static final int smart_alert_manual = 2132087094;

        public static final int smart_alert_manual_door_only = 2132087095;

        public static final int smart_alert_one_touch = 2132087096;

        public static final int smart_alert_one_touch_door_only = 2132087097;

        public static final int smart_alert_text_ajar = 2132087098;

        public static final int smart_alert_text_any_user = 2132087099;

        public static final int smart_alert_text_auto_lock = 2132087100;

        public static final int smart_alert_text_linked_lock = 2132087101;

        public static final int smart_alert_text_manual_operation = 2132087102;

        public static final int smart_alert_text_one_touch_lock = 2132087103;

        public static final int smart_alert_text_user = 2132087104;

        public static final int smart_alert_user = 2132087105;

        public static final int smart_alert_user_door_only = 2132087106;

        public static final int smart_alerts_choose_event = 2132087107;

        public static final int smart_alerts_choose_time = 2132087108;

        public static final int smart_lock = 2132087109;

        public static final int smart_network_switch = 2132087110;

        public static final int smart_opener_qr_entry_message = 2132087111;

        public static final int smartalert_add_new = 2132087112;

        public static final int smartalert_alert_me_when = 2132087113;

        public static final int smartalert_any_time_it_occurs = 2132087114;

        public static final int smartalert_banner_network_error_try_again = 2132087115;

        public static final int smartalert_banner_no_bridge = 2132087116;

        public static final int smartalert_banner_offline_bridge = 2132087117;

        public static final int smartalert_choose_a_user = 2132087118;

        public static final int smartalert_choose_an_event = 2132087119;

        public static final int smartalert_delete = 2132087120;

        public static final int smartalert_delete_prompt = 2132087121;

        public static final int smartalert_delete_smartalert = 2132087122;

        public static final int smartalert_edit_smartalert = 2132087123;

        public static final int smartalert_emptyview = 2132087124;

        public static final int smartalert_error_saving = 2132087125;

        public static final int smartalert_error_tryagain = 2132087126;

        public static final int smartalert_eventchooser_text = 2132087127;

        public static final int smartalert_just_one_moment = 2132087128;

        public static final int smartalert_label_day_picker = 2132087129;

        public static final int smartalert_my_smartalert_title = 2132087130;

        public static final int smartalert_network_error_try_again = 2132087131;

        public static final int smartalert_new_smartalert = 2132087132;

        public static final int smartalert_overlap_day_schedule_content = 2132087133;

        public static final int smartalert_overlap_day_schedule_title = 2132087134;

        public static final int smartalert_save = 2132087135;

        public static final int smartalert_saving_smartalert = 2132087136;

        public static final int smartalert_schedule_overlaps = 2132087137;

        public static final int smartalert_title = 2132087138;

        public static final int smartalert_within_a_time_range = 2132087139;

        public static final int smartlock_setup_adding_lock_to_house = 2132087140;

        public static final int smartlock_setup_already_owned_lock_message = 2132087141;

        public static final int smartlock_setup_already_owned_lock_title = 2132087142;

        public static final int smartlock_setup_checking_house = 2132087143;

        public static final int smartlock_setup_checking_house_title = 2132087144;

        public static final int smartlock_setup_error = 2132087145;

        public static final int smartlock_setup_error_description = 2132087146;

        public static final int smartlock_setup_intro = 2132087147;

        public static final int smartlock_setup_intro_Forte_or_Allegro = 2132087148;

        public static final int smartlock_setup_intro_battery_ybpr1 = 2132087149;

        public static final int smartlock_setup_intro_v2 = 2132087150;

        public static final int smartlock_setup_multiple_locks_detected = 2132087151;

        public static final int smartlock_setup_multiple_locks_detected_description = 2132087152;

        public static final int smartlock_setup_network_unreachable = 2132087153;

        public static final int smartlock_setup_network_unreachable_try_again = 2132087154;

        public static final int smartlock_setup_no_devices_found = 2132087155;

        public static final int smartlock_setup_no_devices_found_description = 2132087156;

        public static final int smartlock_setup_no_locks_discovered = 2132087157;

        public static final int smartlock_setup_no_locks_discovered_description = 2132087158;

        public static final int smartlock_setup_no_locks_discovered_description_forte_or_allegro = 2132087159;

        public static final int smartlock_setup_progress_checking_module = 2132087160;

        public static final int smartlock_setup_progress_configuring = 2132087161;

        public static final int smartlock_setup_quit = 2132087162;

        public static final int smartlock_setup_register_module_error = 2132087163;

        public static final int smartlock_setup_register_module_m1_m7_error = 2132087164;

        public static final int smartlock_setup_register_module_m2_error = 2132087165;

        public static final int smartlock_setup_retry = 2132087166;

        public static final int smartlock_setup_scanning_for_lock = 2132087167;

        public static final int smartlock_setup_server_error = 2132087168;

        public static final int smartlock_setup_server_error_try_again = 2132087169;

        public static final int smartlock_setup_set_up_lock = 2132087170;

        public static final int smartlock_setup_setup_lock = 2132087171;

        public static final int smartlock_setup_start_setup = 2132087172;

        public static final int smartlock_setup_wrong_device_found = 2132087173;

        public static final int smoke_sensor_public_name = 2132087174;

        public static final int smoke_sensor_testing_connection_instructions = 2132087175;

        public static final int smoke_sensor_testing_connection_intro = 2132087176;

        public static final int snackbar_content_error = 2132087177;

        public static final int snackbar_content_preparing_video = 2132087178;

        public static final int snackbar_content_success = 2132087179;

        public static final int snapshot = 2132087180;

        public static final int space_and_space = 2132087181;

        public static final int spotlight = 2132087183;

        public static final int standing_next_to_lock = 2132087184;

        public static final int start = 2132087185;

        public static final int start_registration = 2132087186;

        public static final int state_not_registered = 2132087188;

        public static final int state_on = 2132087190;

        public static final int state_registered = 2132087191;

        public static final int status_dashboard_error_state_favourites_list = 2132087193;

        public static final int status_dashboard_error_state_issues_list = 2132087194;

        public static final int status_dashboard_general_error_state = 2132087195;

        public static final int status_dashboard_lock_state_and_status = 2132087196;

        public static final int stay = 2132087197;

        public static final int stop_recording_dialog_body = 2132087198;

        public static final int stop_recording_dialog_title = 2132087199;

        public static final int storage_permission_title = 2132087200;

        public static final int stories_review_home = 2132087201;

        public static final int stories_review_paired_with_house = 2132087202;

        public static final int submit = 2132087203;

        public static final int subscription_banner = 2132087204;

        public static final int subscription_contact_us_customer_support = 2132087205;

        public static final int subscription_contact_us_description = 2132087206;

        public static final int subscription_contact_us_email = 2132087207;

        public static final int subscription_contact_us_global_customer_description = 2132087208;

        public static final int subscription_contact_us_global_description = 2132087209;

        public static final int subscription_contact_us_telephone = 2132087210;

        public static final int subscription_expire_notice_content = 2132087211;

        public static final int subscription_expire_notice_go_to_subscription = 2132087212;

        public static final int subscription_managed_by = 2132087213;

        public static final int subscription_per_month = 2132087214;

        public static final int subscription_per_quarter = 2132087215;

        public static final int subscription_per_year = 2132087216;

        public static final int subscription_signup_exit_message = 2132087217;

        public static final int subscription_unknown = 2132087218;

        public static final int subscription_video_expire = 2132087219;

        public static final int subscriptions_failure_message = 2132087220;

        public static final int subscriptions_title = 2132087221;

        public static final int successfully_unregistered = 2132087222;

        public static final int supervision_mode_subtitle_device = 2132087223;

        public static final int supervision_mode_subtitle_hub = 2132087224;

        public static final int supervision_mode_title = 2132087225;

        public static final int sure_text = 2132087226;

        public static final int sure_to_quit = 2132087227;

        public static final int sure_to_signout = 2132087228;

        public static final int switch_to_mobile_data = 2132087230;

        public static final int switch_to_pairing_mode_on_bridge = 2132087231;

        public static final int sync_lock_doorbell_bad_bluetooth_connection = 2132087232;

        public static final int sync_lock_doorbell_body = 2132087233;

        public static final int sync_lock_doorbell_cancel = 2132087234;

        public static final int sync_lock_doorbell_cancel_lock_doorbell_sync_warning = 2132087235;

        public static final int sync_lock_doorbell_cancel_sync = 2132087236;

        public static final int sync_lock_doorbell_checking_doorbellcam = 2132087237;

        public static final int sync_lock_doorbell_connected = 2132087238;

        public static final int sync_lock_doorbell_contact_customer_support = 2132087239;

        public static final int sync_lock_doorbell_continue_with_sync = 2132087240;

        public static final int sync_lock_doorbell_copying_user_access_to_devices = 2132087241;

        public static final int sync_lock_doorbell_error = 2132087242;

        public static final int sync_lock_doorbell_linking_lock_doorbellcam = 2132087243;

        public static final int sync_lock_doorbell_not_associated = 2132087244;

        public static final int sync_lock_doorbell_owner_access_to_lock_doorbell = 2132087245;

        public static final int sync_lock_doorbell_refreshing_setup_info = 2132087246;

        public static final int sync_lock_doorbell_replace_connect_with_doorbellcam_for_bridge = 2132087247;

        public static final int sync_lock_doorbell_replace_your_bridge = 2132087248;

        public static final int sync_lock_doorbell_save = 2132087249;

        public static final int sync_lock_doorbell_sounds_good = 2132087250;

        public static final int sync_lock_doorbell_testing = 2132087251;

        public static final int sync_lock_doorbell_testing_bridge_connection = 2132087252;

        public static final int sync_lock_doorbell_use_as_standalone_doorbell = 2132087253;

        public static final int sync_lock_doorbell_use_connect = 2132087254;

        public static final int sync_lock_doorbell_use_doorbell = 2132087255;

        public static final int sync_lock_doorbell_use_with_lock = 2132087256;

        public static final int sync_lock_doorbell_use_with_lockname = 2132087257;

        public static final int sync_lock_doorbell_users = 2132087258;

        public static final int sync_lock_doorbell_warning_cancel = 2132087259;

        public static final int sync_to_lock = 2132087260;

        public static final int synchronizing_data_with_cloud = 2132087261;

        public static final int system_messages_label = 2132087262;

        public static final int take_me_to_this_lock = 2132087264;

        public static final int take_picture = 2132087265;

        public static final int tamper_alert_subtitle = 2132087266;

        public static final int tamper_alert_title = 2132087267;

        public static final int tamper_title = 2132087268;

        public static final int tap_on_lock = 2132087269;

        public static final int tap_to_set = 2132087270;

        public static final int telemetry_bridge_not_available = 2132087271;

        public static final int telemetry_bridge_offline_desc = 2132087272;

        public static final int telemetry_bridge_offline_header = 2132087273;

        public static final int telemetry_bridge_signal_good = 2132087274;

        public static final int telemetry_bridge_signal_good_desc = 2132087275;

        public static final int telemetry_bridge_signal_good_header = 2132087276;

        public static final int telemetry_bridge_signal_poor = 2132087277;

        public static final int telemetry_bridge_signal_poor_desc = 2132087278;

        public static final int user_type_invitation             = 0x7f15137e;

        public static final int user_type_owner                  = 0x7f15137f;

        public static final int user_type_palm                   = 0x7f151380;

        public static final int user_type_pin                    = 0x7f151381;

        public static final int user_type_rfid                   = 0x7f151382;

        public static final int users_lose_access_to_alarm       = 0x7f151383;

        public static final int usersettings_error_try_again     = 0x7f151384;

        public static final int usersettings_validating_code     = 0x7f151385;

        public static final int utilities                        = 0x7f151386;

        public static final int vacation_mode_fetch_error        = 0x7f151387;

        public static final int vacation_mode_instructions_description = 0x7f151388;

        public static final int vacation_mode_label              = 0x7f151389;

        public static final int vacation_mode_save_error         = 0x7f15138a;

        public static final int vacation_mode_wifi_setup_descriprion = 0x7f15138b;

        public static final int validate_code_error              = 0x7f15138c;

        public static final int validate_incorrect_code          = 0x7f15138d;

        public static final int validation_code_resend_tips_from_settings = 0x7f15138e;

        public static final int validation_code_sent_from_settings = 0x7f15138f;

        public static final int validation_code_sent_phone       = 0x7f151390;

        public static final int validation_failed_error          = 0x7f151391;

        public static final int value_0m_0s                      = 0x7f151392;

        public static final int value_ppp                        = 0x7f151393;

        public static final int venus_ble_signal_test_bad_body   = 0x7f151394;

        public static final int venus_ble_signal_test_good_body  = 0x7f151395;

        public static final int venus_refused_http_connection    = 0x7f151396;

        public static final int venus_setup_connect              = 0x7f151397;

        public static final int venus_setup_finalizing           = 0x7f151399;

        public static final int venus_setup_provision_hint_message = 0x7f15139a;

        public static final int venus_signal_test_unknown_body   = 0x7f15139b;

        public static final int venus_wifi_signal_test_good_body = 0x7f15139c;

        public static final int verification_code                = 0x7f15139d;

        public static final int verification_code_incorrect_length = 0x7f15139e;

        public static final int verification_code_sent           = 0x7f15139f;

        public static final int verify_delete_guest_from_house_dialog_message_fmt = 0x7f1513a0;

        public static final int verify_delete_guest_from_house_dialog_title = 0x7f1513a1;

        public static final int verify_info_header               = 0x7f1513a2;

        public static final int verifying_setup                  = 0x7f1513a3;

        public static final int very_poor                        = 0x7f1513a4;

        public static final int vibration_detection              = 0x7f1513a5;

        public static final int video_buffering                  = 0x7f1513a6;

        public static final int video_processing                 = 0x7f1513a7;

        public static final int video_recording                  = 0x7f1513a8;

        public static final int video_recording_subcriptions_will_be_cancelled = 0x7f1513a9;

        public static final int video_stream_doorbell            = 0x7f1513aa;

        public static final int video_stream_motion              = 0x7f1513ab;

        public static final int video_stream_notifications_label = 0x7f1513ac;

        public static final int video_streaming                  = 0x7f1513ad;

        public static final int video_streaming_entrance_dialog_message = 0x7f1513ae;

        public static final int video_streaming_entrance_dialog_title = 0x7f1513af;

        public static final int video_streaming_failed_to_connect = 0x7f1513b0;

        public static final int video_streaming_finish_alert     = 0x7f1513b1;

        public static final int video_streaming_finish_alert_content = 0x7f1513b2;

        public static final int video_streaming_lock_Subscription_Renewable_Error = 0x7f1513b3;

        public static final int video_streaming_lock_alipay_title = 0x7f1513b4;

        public static final int video_streaming_lock_cancel_subscription_description = 0x7f1513b5;

        public static final int video_streaming_lock_canceling_payment_loading = 0x7f1513b6;

        public static final int video_streaming_lock_check_payment_status_loading = 0x7f1513b7;

        public static final int video_streaming_lock_checkout_privacy_notice_one = 0x7f1513b8;

        public static final int video_streaming_lock_checkout_privacy_notice_three = 0x7f1513b9;

        public static final int video_streaming_lock_checkout_privacy_notice_two = 0x7f1513ba;

        public static final int video_streaming_lock_checkout_terms_four = 0x7f1513bb;

        public static final int video_streaming_lock_checkout_terms_one = 0x7f1513bc;

        public static final int video_streaming_lock_checkout_terms_three = 0x7f1513bd;

        public static final int video_streaming_lock_checkout_terms_two = 0x7f1513be;

        public static final int video_streaming_lock_cloud_video_activity_title = 0x7f1513bf;

        public static final int video_streaming_lock_cloud_video_explore_subscription = 0x7f1513c0;

        public static final int video_streaming_lock_cloud_video_not_subscribed = 0x7f1513c1;

        public static final int video_streaming_lock_cloud_video_trouble = 0x7f1513c2;

        public static final int video_streaming_lock_create_order_loading = 0x7f1513c3;

        public static final int video_streaming_lock_detail_cancel_payment = 0x7f1513c4;

        public static final int video_streaming_lock_detail_cancel_subscription = 0x7f1513c5;

        public static final int video_streaming_lock_detail_continue_payment = 0x7f1513c6;

        public static final int video_streaming_lock_detail_countdown_format = 0x7f1513c7;

        public static final int video_streaming_lock_detail_description = 0x7f1513c8;

        public static final int video_streaming_lock_detail_payment_alert = 0x7f1513c9;

        public static final int video_streaming_lock_detail_renew_subscription = 0x7f1513ca;

        public static final int video_streaming_lock_detail_subscription_alert = 0x7f1513cb;

        public static final int video_streaming_lock_expire_description = 0x7f1513cc;

        public static final int video_streaming_lock_go_to_subscription = 0x7f1513cd;

        public static final int video_streaming_lock_introduction_description = 0x7f1513ce;

        public static final int video_streaming_lock_introduction_title = 0x7f1513cf;

        public static final int video_streaming_lock_no_videos_available = 0x7f1513d0;

        public static final int video_streaming_lock_noavailable_order_history = 0x7f1513d1;

        public static final int video_streaming_lock_order_history_loading = 0x7f1513d2;

        public static final int video_streaming_lock_order_history_title = 0x7f1513d3;

        public static final int video_streaming_lock_overview_subscriptions = 0x7f1513d4;

        public static final int video_streaming_lock_overview_subscriptions_detail = 0x7f1513d5;

        public static final int video_streaming_lock_overview_subscriptions_recommended = 0x7f1513d6;

        public static final int video_streaming_lock_overview_subscriptions_search = 0x7f1513d7;

        public static final int video_streaming_lock_payment_activated_date = 0x7f1513d8;

        public static final int video_streaming_lock_payment_canceled_description = 0x7f1513d9;

        public static final int video_streaming_lock_payment_canceled_title = 0x7f1513da;

        public static final int video_streaming_lock_payment_checkout_description = 0x7f1513db;

        public static final int video_streaming_lock_payment_checkout_title = 0x7f1513dc;

        public static final int video_streaming_lock_payment_failed_description = 0x7f1513dd;

        public static final int video_streaming_lock_payment_failed_title = 0x7f1513de;

        public static final int video_streaming_lock_payment_plan_type = 0x7f1513df;

        public static final int video_streaming_lock_payment_price = 0x7f1513e0;

        public static final int video_streaming_lock_payment_purchase_date = 0x7f1513e1;

        public static final int video_streaming_lock_payment_purchase_status = 0x7f1513e2;

        public static final int video_streaming_lock_payment_subscription_status = 0x7f1513e3;

        public static final int video_streaming_lock_payment_success_description = 0x7f1513e4;

        public static final int video_streaming_lock_renew_subscription_description = 0x7f1513e5;

        public static final int video_streaming_lock_select_date = 0x7f1513e6;

        public static final int video_streaming_lock_something_wrong = 0x7f1513e7;

        public static final int video_streaming_lock_subscription = 0x7f1513e8;

        public static final int video_streaming_lock_subscription_Trouble_Error = 0x7f1513e9;

        public static final int video_streaming_lock_subscription_result_description = 0x7f1513ea;

        public static final int video_streaming_lock_subscription_result_title = 0x7f1513eb;

        public static final int video_streaming_lock_subscription_service_activated = 0x7f1513ec;

        public static final int video_streaming_lock_subscriptions_center = 0x7f1513ed;

        public static final int video_streaming_lock_subscriptions_coverage = 0x7f1513ee;

        public static final int video_streaming_lock_subscriptions_entrance = 0x7f1513ef;

        public static final int video_streaming_lock_wechatpay_title = 0x7f1513f0;

        public static final int video_streaming_log_detail       = 0x7f1513f1;

        public static final int video_streaming_maximum_dialog_content = 0x7f1513f2;

        public static final int video_streaming_maximum_dialog_title = 0x7f1513f3;

        public static final int video_streaming_mic_off          = 0x7f1513f4;

        public static final int video_streaming_mic_on           = 0x7f1513f5;

        public static final int video_streaming_quick_reply      = 0x7f1513f6;

        public static final int video_streaming_record_over_limit = 0x7f1513f7;

        public static final int video_streaming_send             = 0x7f1513f8;

        public static final int video_streaming_title            = 0x7f1513f9;

        public static final int video_streaming_too_long_living  = 0x7f1513fa;

        public static final int video_streaming_voice            = 0x7f1513fb;

        public static final int video_streaming_voice_change     = 0x7f1513fc;

        public static final int video_streaming_voice_clown      = 0x7f1513fd;

        public static final int video_streaming_voice_gentleman  = 0x7f1513fe;

        public static final int video_streaming_voice_maximum_content = 0x7f1513ff;

        public static final int video_streaming_voice_origin     = 0x7f151400;

        public static final int video_subscription_will_be_canceled = 0x7f151401;

        public static final int video_subscription_will_be_canceled_description = 0x7f151402;

        public static final int volume                           = 0x7f151403;

        public static final int volume_instructions              = 0x7f151404;

        public static final int volume_title                     = 0x7f151405;

        public static final int vs_battery_number                = 0x7f151406;

        public static final int vs_low_battery_Description       = 0x7f151407;

        public static final int vs_low_battery_notify_later      = 0x7f151408;

        public static final int vulcan_debugging                 = 0x7f151409;

        public static final int wa_access_settings_window_name   = 0x7f15140a;

        public static final int wa_add_device_screen_tip         = 0x7f15140b;

        public static final int wa_add_device_screen_title       = 0x7f15140c;

        public static final int wa_battery_full                  = 0x7f15140d;

        public static final int wa_battery_half                  = 0x7f15140e;

        public static final int wa_battery_low                   = 0x7f15140f;

        public static final int wa_battery_sufficient            = 0x7f151410;

        public static final int wa_create_group_default_exception_tip = 0x7f151411;

        public static final int wa_dashboard_actuator_status_closed = 0x7f151412;

        public static final int wa_dashboard_actuator_status_full = 0x7f151413;

        public static final int wa_dashboard_actuator_status_half = 0x7f151414;

        public static final int wa_dashboard_actuator_status_mixed = 0x7f151415;

        public static final int wa_dashboard_actuator_status_obstructed = 0x7f151416;

        public static final int wa_dashboard_actuator_status_unknow = 0x7f151417;

        public static final int wa_dashboard_actuator_status_vent = 0x7f151418;

        public static final int wa_dashboard_add_devices         = 0x7f151419;

        public static final int wa_dashboard_add_more_devices    = 0x7f15141a;

        public static final int wa_dashboard_devices_added       = 0x7f15141b;

        public static final int wa_dashboard_dialog_content      = 0x7f15141c;

        public static final int wa_dashboard_hub_offline         = 0x7f15141d;

        public static final int wa_dashboard_hub_offline_tip     = 0x7f15141e;

        public static final int wa_dashboard_load_system_error   = 0x7f15141f;

        public static final int wa_dashboard_load_system_no_access = 0x7f151420;

        public static final int wa_dashboard_load_system_no_access_your_access_time = 0x7f151421;

        public static final int wa_dashboard_load_system_time    = 0x7f151422;

        public static final int wa_dashboard_multiple_devices_obstructed = 0x7f151423;

        public static final int wa_dashboard_multiple_devices_offline = 0x7f151424;

        public static final int wa_dashboard_no_connection       = 0x7f151425;

        public static final int wa_dashboard_no_devices          = 0x7f151426;

        public static final int wa_dashboard_no_location_assigned = 0x7f151427;

        public static final int wa_dashboard_no_window_actuators = 0x7f151428;

        public static final int wa_dashboard_obstruction         = 0x7f151429;

        public static final int wa_dashboard_obstruction_content = 0x7f15142a;

        public static final int wa_dashboard_one_device_obstructed = 0x7f15142b;

        public static final int wa_dashboard_one_device_offline  = 0x7f15142c;

        public static final int wa_dashboard_ota_successful_message = 0x7f15142d;

        public static final int wa_dashboard_ota_unsuccessful_action = 0x7f15142e;

        public static final int wa_dashboard_ota_unsuccessful_message = 0x7f15142f;

        public static final int wa_dashboard_sheet_add_new_devices = 0x7f151430;

        public static final int wa_dashboard_sheet_create_window_group = 0x7f151431;

        public static final int wa_dashboard_sheet_scan_qr_code  = 0x7f151432;

        public static final int wa_dashboard_sheet_window_actuator_devices = 0x7f151433;

        public static final int wa_dashboard_system_offline       = 0x7f151434;

        public static final int wa_dashboard_system_offline_tip  = 0x7f151435;

        public static final int wa_dashboard_unknown_state       = 0x7f151436;

        public static final int wa_dashboard_unknown_state_content = 0x7f151437;

        public static final int wa_dashboard_window_control_content = 0x7f151438;

        public static final int wa_dashboard_window_control_device_title = 0x7f151439;

        public static final int wa_dashboard_window_control_group_title = 0x7f15143a;

        public static final int wa_dashboard_window_control_mixed_content = 0x7f15143b;

        public static final int wa_device_found_serial_number    = 0x7f15143c;

        public static final int wa_device_name_actuator          = 0x7f15143d;

        public static final int wa_device_name_already_exists_hint = 0x7f15143e;

        public static final int wa_device_name_remote            = 0x7f15143f;

        public static final int wa_devices_settings_screen_title = 0x7f151440;

        public static final int wa_devices_settings_screen_wa_title = 0x7f151441;

        public static final int wa_dialog_allow_permissions      = 0x7f151442;

        public static final int wa_dialog_allow_permissions_content = 0x7f151443;

        public static final int wa_disconnect_device_screen_remote_reset_loading = 0x7f151444;

        public static final int wa_disconnect_device_screen_remote_tip = 0x7f151445;

        public static final int wa_disconnect_device_screen_remote_title = 0x7f151446;

        public static final int wa_disconnect_device_screen_reset_dialog_content = 0x7f151447;

        public static final int wa_disconnect_device_screen_wa_reset_loading = 0x7f151448;

        public static final int wa_disconnect_device_screen_wa_tip = 0x7f151449;

        public static final int wa_disconnect_device_screen_wa_title = 0x7f15144a;

        public static final int wa_group_settings_screen_banner_content = 0x7f15144b;

        public static final int wa_group_settings_screen_processing_text = 0x7f15144c;

        public static final int wa_group_settings_screen_remove_group_content = 0x7f15144d;

        public static final int wa_group_settings_screen_remove_group_title = 0x7f15144e;

        public static final int wa_hub_guide_screen_device_setup = 0x7f15144f;

        public static final int wa_hub_multiple_hubs_found_screen_content = 0x7f151450;

        public static final int wa_hub_multiple_hubs_found_screen_title = 0x7f151451;

        public static final int wa_hub_no_device_screen_error    = 0x7f151452;

        public static final int wa_hub_no_device_screen_message  = 0x7f151453;

        public static final int wa_hub_settings_screen_device_offline = 0x7f151454;

        public static final int wa_hub_settings_screen_notifications = 0x7f151455;

        public static final int wa_hub_settings_screen_obstruction = 0x7f151456;

        public static final int wa_hub_settings_screen_obstuction_content = 0x7f151457;

        public static final int wa_hub_settings_screen_offline_content = 0x7f151458;

        public static final int wa_hub_settings_screen_omni_hub_offline = 0x7f151459;

        public static final int wa_hub_settings_screen_omni_hub_offline_content = 0x7f15145a;

        public static final int wa_hub_settings_screen_title     = 0x7f15145b;

        public static final int wa_hub_setup_add_hub_add_a_hub   = 0x7f15145c;

        public static final int wa_hub_setup_add_hub_content     = 0x7f15145d;

        public static final int wa_hub_setup_add_hub_title       = 0x7f15145e;

        public static final int wa_hub_setup_add_more_device     = 0x7f15145f;

        public static final int wa_hub_setup_check_for_hubs      = 0x7f151460;

        public static final int wa_hub_setup_device_register_failed_hint = 0x7f151461;

        public static final int wa_hub_setup_device_register_failed_setup_later = 0x7f151462;

        public static final int wa_hub_setup_device_register_failed_title = 0x7f151463;

        public static final int wa_hub_setup_go_to_dashboard     = 0x7f151464;

        public static final int wa_hub_setup_guide_serial_number = 0x7f151465;

        public static final int wa_hub_setup_hub_register_finish_hint = 0x7f151466;

        public static final int wa_hub_setup_hub_register_finish_offline_hint = 0x7f151467;

        public static final int wa_hub_setup_multi_device_intro_hint = 0x7f151468;

        public static final int wa_hub_setup_multi_device_intro_title = 0x7f151469;

        public static final int wa_hub_setup_multi_device_type_actuator = 0x7f15146a;

        public static final int wa_hub_setup_multi_device_type_remotes = 0x7f15146b;

        public static final int wa_hub_setup_registering_hint    = 0x7f15146c;

        public static final int wa_hub_setup_select_device_hint  = 0x7f15146d;

        public static final int wa_hub_setup_select_device_search_again = 0x7f15146e;

        public static final int wa_hub_setup_select_hub_hint     = 0x7f15146f;

        public static final int wa_hub_setup_select_hub_offline_hint = 0x7f151470;

        public static final int wa_hub_setup_select_hub_title    = 0x7f151471;

        public static final int wa_hub_wifi_disabled_screen_message = 0x7f151472;

        public static final int wa_network_medium                = 0x7f151473;

        public static final int wa_network_no_signal             = 0x7f151474;

        public static final int wa_network_poor                  = 0x7f151475;

        public static final int wa_network_strong                = 0x7f151476;

        public static final int wa_network_weak                  = 0x7f151477;

        public static final int wa_no_sub_devices                = 0x7f151478;

        public static final int wa_ota_update_checking_failure_hint = 0x7f151479;

        public static final int wa_ota_update_failed_list_hint   = 0x7f15147a;

        public static final int wa_ota_update_list_action        = 0x7f15147b;

        public static final int wa_ota_update_list_hint          = 0x7f15147c;

        public static final int wa_ota_update_list_title         = 0x7f15147d;

        public static final int wa_ota_update_success_description = 0x7f15147e;

        public static final int wa_ota_update_success_title      = 0x7f15147f;

        public static final int wa_ota_update_updating_description = 0x7f151480;

        public static final int wa_remote_settings_screen_title  = 0x7f151481;

        public static final int wa_reset_fail                    = 0x7f151482;

        public static final int wa_reset_success                 = 0x7f151483;

        public static final int wa_reset_wa_fail                 = 0x7f151484;

        public static final int wa_scanning_for_device           = 0x7f151485;

        public static final int wa_select_devices_screen_add_actuators = 0x7f151486;

        public static final int wa_settings_actuator             = 0x7f151487;

        public static final int wa_settings_device_name          = 0x7f151488;

        public static final int wa_settings_device_type          = 0x7f151489;

        public static final int wa_settings_device_version       = 0x7f15148a;

        public static final int wa_settings_dns                  = 0x7f15148b;

        public static final int wa_settings_factory_reset_dialog_content = 0x7f15148c;

        public static final int wa_settings_factory_reset_dialog_title = 0x7f15148d;

        public static final int wa_settings_factory_reset_loading = 0x7f15148e;

        public static final int wa_settings_factory_reset_tip    = 0x7f15148f;

        public static final int wa_settings_gateway              = 0x7f151490;

        public static final int wa_settings_hub                  = 0x7f151491;

        public static final int wa_settings_hub_factory_reset_fail = 0x7f151492;

        public static final int wa_settings_ip_address           = 0x7f151493;

        public static final int wa_settings_mac_address          = 0x7f151494;

        public static final int wa_settings_model_id             = 0x7f151495;

        public static final int wa_settings_module_version       = 0x7f151496;

        public static final int wa_settings_network_settings     = 0x7f151497;

        public static final int wa_settings_network_settings_title = 0x7f151498;

        public static final int wa_settings_product_id           = 0x7f151499;

        public static final int wa_settings_reset_device         = 0x7f15149a;

        public static final int wa_settings_screen_title         = 0x7f15149b;

        public static final int wa_settings_signal_strength      = 0x7f15149c;

        public static final int wa_settings_update_firmware      = 0x7f15149d;

        public static final int wa_settings_wifi_network         = 0x7f15149e;

        public static final int wa_setup_hub_quit_content        = 0x7f15149f;

        public static final int wa_setup_remote_limit            = 0x7f1514a0;

        public static final int wa_setup_wa_limit                = 0x7f1514a1;

        public static final int wa_wifi_failure_not_in_pairing_mode = 0x7f1514a2;

        public static final int wa_wifi_intro_screen_title       = 0x7f1514a3;

        public static final int wa_wifi_signals_test_screen_title = 0x7f1514a4;

        public static final int wa_wifi_switch_guide_hint        = 0x7f1514a5;

        public static final int wa_wifi_switch_intro_text        = 0x7f1514a6;

        public static final int wa_wifi_switch_quit_registration_dialog_content = 0x7f1514a7;

        public static final int wa_wifi_switch_quit_registration_dialog_title = 0x7f1514a8;

        public static final int wait_a_moment                    = 0x7f1514a9;

        public static final int waiting_for_hub_to_start         = 0x7f1514aa;

        public static final int waiting_for_wifi_device_to_come_online_body = 0x7f1514ab;

        public static final int waiting_for_wifi_device_to_join_network_progress = 0x7f1514ac;

        public static final int warning_quitting_setup_chime     = 0x7f1514ad;

        public static final int warning_to_quitting_integration_apps = 0x7f1514ae;

        public static final int we_couldnt_load_area_name        = 0x7f1514af;

        public static final int we_dont_know_what_went_wrong     = 0x7f1514b0;

        public static final int we_were_unable_to_save_privacy_zone = 0x7f1514b1;

        public static final int weak                             = 0x7f1514b2;

        public static final int wechat                           = 0x7f1514b3;

        public static final int welcome                          = 0x7f1514b4;

        public static final int welcomescreen_airbnb_invite      = 0x7f1514b5;

        public static final int welcomescreen_come_on_in         = 0x7f1514b6;

        public static final int welcomescreen_device_setup       = 0x7f1514b7;

        public static final int welcomescreen_title              = 0x7f1514b8;

        public static final int what_can_i_do                    = 0x7f1514b9;

        public static final int what_do_you_want_entry_code_tobe = 0x7f1514ba;

        public static final int what_do_you_want_handle_code_tobe = 0x7f1514bb;

        public static final int why_is_my_keypad_not_listed      = 0x7f1514bc;

        public static final int wifi                             = 0x7f1514bd;

        public static final int wifi_connect_hint_allow_app_connect_to_ap = 0x7f1514be;

        public static final int wifi_connected_to                = 0x7f1514bf;

        public static final int wifi_disabled                    = 0x7f1514c0;

        public static final int wifi_help_header                 = 0x7f1514c1;

        public static final int wifi_incorrect_password_header   = 0x7f1514c2;

        public static final int wifi_intro_screen_intro_text     = 0x7f1514c3;

        public static final int wifi_is_required                 = 0x7f1514c4;

        public static final int wifi_network_list_title          = 0x7f1514c5;

        public static final int wifi_network_name                = 0x7f1514c6;

        public static final int wifi_not_connected_msg           = 0x7f1514c7;

        public static final int wifi_password                    = 0x7f1514c8;

        public static final int wifi_permission_denied           = 0x7f1514c9;

        public static final int wifi_permission_dialog_content   = 0x7f1514ca;

        public static final int wifi_provisioning_connecting     = 0x7f1514cb;

        public static final int wifi_scan_enable_location        = 0x7f1514cc;

        public static final int wifi_scan_error                  = 0x7f1514cd;

        public static final int wifi_scan_failed               = 0x7f1514ce;

        public static final int wifi_scan_failed_retry         = 0x7f1514cf;

        public static final int wifi_scanning_multiple_found   = 0x7f1514d0;

        public static final int wifi_scanning_no_found         = 0x7f1514d1;

        public static final int wifi_scanning_wifi_turned_off  = 0x7f1514d2;

        public static final int wifi_setup_dialog_in_progress_content = 0x7f1514d3;

        public static final int wifi_setup_dialog_in_progress_title = 0x7f1514d4;

        public static final int wifi_setup_failed_incorrect_password = 0x7f1514d5;

        public static final int wifi_setup_failed_ssid_not_found = 0x7f1514d6;

        public static final int wifi_setup_failed_unknown_error = 0x7f1514d7;

        public static final int wifi_setup_forget_network_content = 0x7f1514d8;

        public static final int wifi_setup_forget_network_title  = 0x7f1514d9;

        public static final int wifi_setup_notify_when_offline   = 0x7f1514da;

        public static final int wifi_setup_quit_message          = 0x7f1514db;

        public static final int wifi_setup_quit_message_for_multi_device_bridge = 0x7f1514dc;

        public static final int wifi_setup_sending_credential_body_text = 0x7f1514dd;

        public static final int wifi_setup_sending_credential_progress_text = 0x7f1514de;

        public static final int wifi_setup_waiting_body_text     = 0x7f1514df;

        public static final int wifi_setup_waiting_error_text    = 0x7f1514e0;

        public static final int wifi_setup_waiting_progress_text = 0x7f1514e1;

        public static final int wifi_setup_waiting_success_text = 2132088034;

        public static final int wifi_setup_watchdog_dialog_content = 2132088035;

        public static final int wifi_setup_watchdog_dialog_title = 2132088036;

        public static final int wifi_setup_wifi_switch_error = 2132088037;

        public static final int wifi_signal_strength = 2132088038;

        public static final int wifi_signal_test_retest = 2132088039;

        public static final int wifi_ssid_not_found_header = 2132088040;

        public static final int wifi_test_good_message = 2132088041;

        public static final int wifi_test_poor_message = 2132088042;

        public static final int wifi_unknown_error_header = 2132088043;

        public static final int wifisetup_device_information = 2132088044;

        public static final int wifisetup_firmware_version = 2132088045;

        public static final int will_create_code_instructions = 2132088046;

        public static final int window_actuator_create_custom_location_text = 2132088047;

        public static final int window_actuator_device_create_custom_location = 2132088048;

        public static final int window_actuator_device_positive_banner = 2132088049;

        public static final int works_with_action_title_manage_fmt = 2132088050;

        public static final int works_with_action_title_manage_with_app_fmt = 2132088051;

        public static final int works_with_action_title_manage_with_app_link = 2132088052;

        public static final int works_with_action_title_manage_with_app_unlink = 2132088053;

        public static final int works_with_action_title_setup_fmt = 2132088054;

        public static final int works_with_alexa_connect_retry_dialog_content = 2132088055;

        public static final int works_with_alexa_connect_retry_dialog_title = 2132088056;

        public static final int works_with_alexa_disconnect_dialog_content = 2132088057;

        public static final int works_with_alexa_disconnect_dialog_title = 2132088058;

        public static final int works_with_alexa_disconnect_retry_dialog_content = 2132088059;

        public static final int works_with_alexa_disconnect_retry_dialog_title = 2132088060;

        public static final int works_with_cancellation_verification_dialog_description_fmt = 2132088061;

        public static final int works_with_cancellation_verification_dialog_title_fmt = 2132088062;

        public static final int works_with_io_exception = 2132088063;

        public static final int works_with_joint_description_title = 2132088064;

        public static final int works_with_partner_description_title_fmt = 2132088065;

        public static final int works_with_setup_cancellation_view_description_fmt = 2132088066;

        public static final int works_with_setup_failure_view_description_fmt = 2132088067;

        public static final int works_with_setup_success_download_button_text_fmt = 2132088068;

        public static final int works_with_setup_success_open_button_text_fmt = 2132088069;

        public static final int works_with_setup_success_view_description_placeholder_fmt = 2132088070;

        public static final int works_with_setup_success_view_title_placeholder = 2132088071;

        public static final int workswith_integration_connect = 2132088072;

        public static final int workswith_integration_connect_connect_button = 2132088073;

        public static final int workswith_integration_connect_disclaimer = 2132088074;

        public static final int workswith_integration_connect_learn_button = 2132088075;

        public static final int workswith_integration_connect_title = 2132088076;

        public static final int workswith_integration_message_nest = 2132088077;

        public static final int workswith_integration_message_synchronized = 2132088078;

        public static final int workswith_integration_messaging = 2132088079;

        public static final int workswith_integration_whatis = 2132088080;

        public static final int workswith_integration_whatis2_nest = 2132088081;

        public static final int xm_configure_wifi = 2132088082;

        public static final int xm_connection = 2132088083;

        public static final int xm_continue_without_wifi = 2132088084;

        public static final int xm_enter_manually = 2132088085;

        public static final int xm_enter_wifi_name = 2132088086;

        public static final int xm_enter_wifi_password = 2132088087;

        public static final int xm_exit_wifi_setup = 2132088088;

        public static final int xm_exit_wifi_setup_confirm = 2132088089;

        public static final int xm_exit_wifi_setup_description = 2132088090;

        public static final int xm_failed_to_connection = 2132088091;

        public static final int xm_failed_to_connection_Retry = 2132088092;

        public static final int xm_failed_to_connection_description = 2132088093;

        public static final int xm_input_wifi_description = 2132088094;

        public static final int xm_no_nearby_wifi_description = 2132088095;

        public static final int xm_no_nearby_wifi_title = 2132088096;

        public static final int xm_unsecured_wifi_description = 2132088097;

        public static final int xm_unsecured_wifi_title = 2132088098;

        public static final int xm_wifi_setup_how_to_enter_pairing_mode = 2132088099;

        public static final int xm_wifi_setup_introduction_description = 2132088100;

        public static final int xm_wifi_setup_introduction_title = 2132088101;

        public static final int yale_access = 2132088102;

        public static final int yale_alarm_header = 2132088103;

        public static final int yale_integrations_title = 2132088104;

        public static final int yes = 2132088105;

        public static final int yesterday = 2132088106;

        public static final int you = 2132088107;

        public static final int you_changed_permission_for_user = 2132088108;

        public static final int your_doorbells = 2132088109;

        public static final int your_locks = 2132088110;

        public static final int z_wave_device_specific_key = 2132088111;

        public static final int zwave_button_connected = 2132088112;

        public static final int zwave_button_factory_reset_1 = 2132088113;

        public static final int zwave_button_factory_reset_2 = 2132088114;

        public static final int zwave_button_start_pairing = 2132088115;

        public static final int zwave_button_stop_pairing = 2132088116;

        public static final int zwave_button_unconnected = 2132088117;

        public static final int zwave_connected = 2132088118;

        public static final int zwave_not_connected = 2132088119;

        public static final int zwave_pair_hub_prompt = 2132088120;

        public static final int zwave_pair_instructions = 2132088121;

        public static final int zwave_pair_instructions_2 = 2132088122;

        public static final int zwave_pair_successful = 2132088123;

        public static final int zwave_reset_success_text = 2132088124;

        public static final int zwave_reset_success_title = 2132088125;

        public static final int zwave_s0_security_warning = 2132088126;

        public static final int zwave_settings_body = 2132088127;

        public static final int zwave_settings_connect_to_zwave_network = 2132088128;

        public static final int zwave_settings_connected_zwave_hub = 2132088129;

        public static final int zwave_settings_hub_not_working = 2132088130;

        public static final int zwave_settings_zwave = 2132088131;

        public static final int zwave_unpair_hub_prompt = 2132088132;

        public static final int zwave_unpair_instructions_2 = 2132088133;

        public static final int zwave_unpair_successful = 2132088134;

        public static final int zwve_settings_remove_zwave_devices = 2132088135;
    }

    public static final class xml {

        public static final int logs_filepath = 2132279298;

        public static final int network_security_config = 2132279299;

        public static final int photos_filepath = 2132279300;

        public static final int remote_config_defaults = 2132279301;
    }

    public static final class style {

        public static final int BrabeFenButton_DisabledPositivePrimaryButton = 2132148228;

        public static final int BrabeFenButton_LoginGrayButton = 2132148229;

        public static final int BrabeFenSetting = 2132148244;

        public static final int AppTheme_MaterialTimePickerTheme = 2132148255;

        public static final int GrayBoxEditText = 2132148584;

        public static final int Luna_BottomNavigationStyle = 2132148585;

        public static final int Luna_GuestManagement = 2132148586;

        public static final int Luna_Launcher = 2132148587;

        public static final int Luna_ModuleEnrollment = 2132148588;

        public static final int Luna_NoActionBar = 2132148589;

        public static final int Luna_NoActionBar_TranslucentStatusBar = 2132148590;

        public static final int Luna_NoActionBar_TranslucentStatusBarNonTranslucent = 2132148591;

        public static final int Luna_NoActionBar_TransparentBar = 2132148592;

        public static final int Luna_NoActionBar_TransparentBar_Light = 2132148593;

        public static final int Luna_Orchestra = 2132148594;

        public static final int Luna_Orchestra_LockChooser = 2132148595;

        public static final int Luna_Orchestra_TransparentStatusBar = 2132148596;

        public static final int Luna_Orchestra_TransparentStatusBar_UpAsHome = 2132148597;

        public static final int Luna_Orchestra_TransparentToolbar = 2132148598;

        public static final int Luna_Orchestra_TransparentToolbar_Gray = 2132148599;

        public static final int Luna_Orchestra_TransparentToolbar_UpAsHome = 2132148600;

        public static final int Luna_Orchestra_UpAsHome = 2132148601;

        public static final int Luna_RadioButton = 2132148602;

        public static final int Luna_RemoteFactoryReset = 2132148603;

        public static final int Luna_Toolbar_TitleText = 2132148604;

        public static final int Luna_au_SwitchTextAppearance = 2132148605;

        public static final int ManagerEntryCodeCheckBox = 2132148793;

        public static final int ModuleEnrollmentListItemProperties = 2132148814;

        public static final int OrchestraAccessRequestItemStyle = 2132148815;

        public static final int OrchestraAlertDialogStyle = 2132148816;

        public static final int OrchestraAlertDialogStyle_Dangerous = 2132148817;

        public static final int OrchestraAlertDialogStyle_Discard = 2132148818;

        public static final int OrchestraAlertDialogStyle_Informational = 2132148819;

        public static final int OrchestraRoot = 2132148820;

        public static final int OrchestraTextStyle = 2132148821;

        public static final int OrchestraTextStyle_FontLight = 2132148822;

        public static final int OrchestraTextStyle_FontSemiBold = 2132148823;

        public static final int OrchestraTextStyle_FontThin = 2132148824;

        public static final int OrchestraTextStyle_Large = 2132148825;

        public static final int OrchestraTextStyle_LargeLight = 2132148826;

        public static final int OrchestraTextStyle_LargeSemiBold = 2132148827;

        public static final int OrchestraTextStyle_LargeThin = 2132148828;

        public static final int OrchestraTextStyle_Light = 2132148829;

        public static final int OrchestraTextStyle_Light_Large = 2132148830;

        public static final int OrchestraTextStyle_Light_Large_Bold = 2132148831;

        public static final int OrchestraTextStyle_Light_Medium = 2132148832;

        public static final int OrchestraTextStyle_Light_MediumLarge = 2132148834;

        public static final int OrchestraTextStyle_Light_MediumLarge_Bold = 2132148835;

        public static final int OrchestraTextStyle_Light_MediumSmall = 2132148836;

        public static final int OrchestraTextStyle_Light_MediumSmall_Bold = 2132148837;

        public static final int OrchestraTextStyle_Light_Medium_Bold = 2132148833;

        public static final int OrchestraTextStyle_Light_Small = 2132148838;

        public static final int OrchestraTextStyle_Light_Small_Bold = 2132148839;

        public static final int OrchestraTextStyle_Light_XLarge = 2132148840;

        public static final int OrchestraTextStyle_Light_XSmall = 2132148841;

        public static final int OrchestraTextStyle_Light_XSmall_Bold = 2132148842;

        public static final int OrchestraTextStyle_Light_XXLarge = 2132148843;

        public static final int OrchestraTextStyle_ListItem = 2132148844;

        public static final int OrchestraTextStyle_ListItem_Content = 2132148845;

        public static final int OrchestraTextStyle_ListItem_SubTitle = 2132148846;

        public static final int OrchestraTextStyle_ListItem_Title = 2132148847;

        public static final int OrchestraTextStyle_ListItem_Title_Bold = 2132148848;

        public static final int OrchestraTextStyle_Medium = 2132148849;

        public static final int OrchestraTextStyle_MediumLarge = 2132148850;

        public static final int OrchestraTextStyle_MediumLargeLight = 2132148851;

        public static final int OrchestraTextStyle_MediumLargeSemiBold = 2132148852;

        public static final int OrchestraTextStyle_MediumLargeThin = 2132148853;

        public static final int OrchestraTextStyle_MediumLight = 2132148854;

        public static final int OrchestraTextStyle_MediumSemiBold = 2132148855;

        public static final int OrchestraTextStyle_MediumSmall = 2132148856;

        public static final int OrchestraTextStyle_MediumSmallLight = 2132148857;

        public static final int OrchestraTextStyle_MediumSmallSemiBold = 2132148858;

        public static final int OrchestraTextStyle_MediumSmallThin = 2132148859;

        public static final int OrchestraTextStyle_MediumThin = 2132148860;

        public static final int OrchestraTextStyle_Small = 2132148861;

        public static final int OrchestraTextStyle_SmallLight = 2132148862;

        public static final int OrchestraTextStyle_SmallSemiBold = 2132148863;

        public static final int OrchestraTextStyle_SmallThin = 2132148864;

        public static final int OrchestraTextStyle_XLarge = 2132148865;

        public static final int OrchestraTextStyle_XLargeLight = 2132148866;

        public static final int OrchestraTextStyle_XLargeSemiBold = 2132148867;

        public static final int OrchestraTextStyle_XLargeThin = 2132148868;

        public static final int OrchestraTextStyle_XSmall = 2132148869;

        public static final int OrchestraTextStyle_XSmallLight = 2132148870;

        public static final int OrchestraTextStyle_XSmallSemiBold = 2132148871;

        public static final int OrchestraTextStyle_XSmallThin = 2132148872;

        public static final int OrchestraTextStyle_XXLarge = 2132148873;

        public static final int OrchestraTextStyle_XXLargeLight = 2132148874;

        public static final int OrchestraTextStyle_XXLargeSemiBold = 2132148875;

        public static final int OrchestraTextStyle_XXLargeThin = 2132148876;

        public static final int OrchestraTextStyle_XXSmall = 2132148877;

        public static final int OrchestraTextStyle_XXSmallLight = 2132148878;

        public static final int OrchestraTextStyle_XXSmallSemiBold = 2132148879;

        public static final int OrchestraTextStyle_XXSmallThin = 2132148880;

        public static final int OrchestraTextStyle_normalText = 2132148881;

        public static final int OrchestraToolbar = 2132148882;

        public static final int OrchestraToolbarSideView = 2132148883;

        public static final int OrchestraToolbarSideView_HomeView = 2132148884;

        public static final int OrchestraToolbarSideView_RightView = 2132148885;

        public static final int OrchestraToolbarTitleTextStyle = 2132148886;

        public static final int OrihsAccessRequestDetailActivity = 2132148887;

        public static final int OrihsLockSelectorActivity = 2132148888;

        public static final int RFRNotificationActivity = 2132148903;

        public static final int RemoteFactoryResetBodyProperties = 2132148904;

        public static final int SwitchSetting = 2132148984;

        public static final int Theme_Luna = 2132149141;

        public static final int Theme_Luna_DayNight = 2132149143;

        public static final int Theme_Transparent = 2132149228;

        public static final int body_regular_v2 = 2132149726;

        public static final int dialog_animation_slide = 2132149727;

        public static final int eula_toolbar_titleText = 2132149728;

        public static final int hubProductImage = 2132149729;
    }

    public static final class styleable {

        public static final int BrabeFenActionButton_state_looks_disabled = 0;

        public static final int[] BrabeFenActionButton = {2130969867};

        public static final int BadgeView_Layout_layout_badge = 0;

        public static final int BadgeView_Layout_layout_badgeSize = 1;

        public static final int BadgeView_Layout_layout_badgeSizingType = 2;

        public static final int BadgeView_Layout_layout_badgeVisibility = 3;

        public static final int BadgeView_Layout_layout_relativeBadgePosX = 4;

        public static final int BadgeView_Layout_layout_relativeBadgePosY = 5;

        public static final int[] BadgeView_Layout = {2130969276, 2130969277, 2130969278, 2130969279, 2130969343, 2130969344};

        public static final int BadgeView_badge = 0;

        public static final int BadgeView_badgeSize = 1;

        public static final int BadgeView_badgeSizingType = 2;

        public static final int BadgeView_badgeVisibility = 3;

        public static final int BadgeView_relativeBadgePosX = 4;

        public static final int BadgeView_relativeBadgePosY = 5;

        public static final int[] BadgeView = {2130968671, 2130968677, 2130968678, 2130968682, 2130969722, 2130969723};

        public static final int BarcodeOverlay_backgroundOverlayColor = 0;

        public static final int BarcodeOverlay_minimumViewFinderPadding = 1;

        public static final int BarcodeOverlay_viewFinderHorizontalOffset = 2;

        public static final int BarcodeOverlay_viewFinderOutlineInvalidColor = 3;

        public static final int BarcodeOverlay_viewFinderOutlineValidColor = 4;

        public static final int BarcodeOverlay_viewFinderOutlineWidth = 5;

        public static final int BarcodeOverlay_viewFinderRadius = 6;

        public static final int BarcodeOverlay_viewFinderVerticalOffset = 7;

        public static final int[] BarcodeOverlay = {2130968664, 2130969502, 2130970127, 2130970128, 2130970129, 2130970130, 2130970131, 2130970132};

        public static final int CommonListItem_commonTextColorDisabled = 0;

        public static final int CommonListItem_commonTextColorDisabledSelected = 1;

        public static final int CommonListItem_commonTextColorEnabled = 2;

        public static final int CommonListItem_commonTextColorEnabledSelected = 3;

        public static final int[] CommonListItem = {2130968909, 2130968910, 2130968911, 2130968912};

        public static final int CustomImageTextView_enabled = 0;

        public static final int CustomImageTextView_endImage = 1;

        public static final int CustomImageTextView_showEndImage = 2;

        public static final int CustomImageTextView_showStartImage = 3;

        public static final int CustomImageTextView_startImage = 4;

        public static final int CustomImageTextView_text = 5;

        public static final int[] CustomImageTextView = {2130969037, 2130969046, 2130969783, 2130969786, 2130969857, 2130969931};

        public static final int GuestManagement_guestManagementBackground = 0;

        public static final int GuestManagement_guestManagementDayOfWeekNotSelectedTextColor = 1;

        public static final int GuestManagement_guestManagementDayOfWeekSelectedBackgroundColor = 2;

        public static final int GuestManagement_guestManagementDayOfWeekSelectedTextColor = 3;

        public static final int GuestManagement_guestManagementHeaderDividerColor = 4;

        public static final int GuestManagement_guestManagementListItemBackground = 5;

        public static final int GuestManagement_guestManagementListItemBackgroundColor = 6;

        public static final int GuestManagement_guestManagementListItemDividerColor = 7;

        public static final int GuestManagement_guestManagementListItemHighlightColor = 8;

        public static final int GuestManagement_guestManagementListItemSectionHeaderBackgroundColor = 9;

        public static final int[] GuestManagement = {2130969158, 2130969159, 2130969160, 2130969161, 2130969162, 2130969163, 2130969164, 2130969165, 2130969166, 2130969167};

        public static final int ModuleEnrollment_moduleEnrollmentBackground = 0;

        public static final int ModuleEnrollment_moduleEnrollmentFragmentBackground = 1;

        public static final int ModuleEnrollment_moduleEnrollmentToolbarBackground = 2;

        public static final int[] ModuleEnrollment = {2130969509, 2130969510, 2130969511};

        public static final int NotificationState_state_new_notification = 0;

        public static final int[] NotificationState = {2130969868};

        public static final int OrchestraTheme_orchestraHeaderDividerColor = 0;

        public static final int OrchestraTheme_orchestraListItemBackground = 1;

        public static final int OrchestraTheme_orchestraListItemBackgroundColor = 2;

        public static final int OrchestraTheme_orchestraListItemDividerColor = 3;

        public static final int OrchestraTheme_orchestraListItemHighlightColor = 4;

        public static final int OrchestraTheme_orchestraListItemSelectedColor = 5;

        public static final int OrchestraTheme_orchestraToolbarBackground = 6;

        public static final int OrchestraTheme_orchestraToolbarHeight = 7;

        public static final int OrchestraTheme_orchestraToolbarHomeBackground = 8;

        public static final int OrchestraTheme_orchestraToolbarHomeBackgroundColor = 9;

        public static final int OrchestraTheme_orchestraToolbarHomeContentDescription = 10;

        public static final int OrchestraTheme_orchestraToolbarHomeHighlightColor = 11;

        public static final int OrchestraTheme_orchestraToolbarRightIconBackground = 12;

        public static final int OrchestraTheme_orchestraToolbarTitleColor = 13;

        public static final int OrchestraTheme_orchestraToolbarTopMargin = 14;

        public static final int OrchestraTheme_orihsListItemSectionHeaderBackgroundColor = 15;

        public static final int OrchestraTheme_orihsRequiredFieldHighlightColor = 16;

        public static final int OrchestraTheme_orihsRequiredFieldHighlightStrokeWidth = 17;

        public static final int OrchestraTheme_orihsV1AccessRequestDetailBackgroundColor = 18;

        public static final int[] OrchestraTheme = {2130969596, 2130969597, 2130969598, 2130969599, 2130969600, 2130969601, 2130969602, 2130969603, 2130969604, 2130969605, 2130969606, 2130969607, 2130969609, 2130969612, 2130969613, 2130969620, 2130969623, 2130969624, 2130969625};

        public static final int OrchestraToolbar_orchestraToolbarHomeSrc = 0;

        public static final int OrchestraToolbar_orchestraToolbarRightSrc = 1;

        public static final int OrchestraToolbar_orchestraToolbarTitle = 2;

        public static final int[] OrchestraToolbar = {2130969608, 2130969610, 2130969611};

        public static final int OrihsAlertDialog_orihsAlertDialogBackground = 0;

        public static final int OrihsAlertDialog_orihsAlertDialogBackgroundColor = 1;

        public static final int OrihsAlertDialog_orihsAlertDialogDescriptionTextColor = 2;

        public static final int OrihsAlertDialog_orihsAlertDialogNegativeButtonStyle = 3;

        public static final int OrihsAlertDialog_orihsAlertDialogPositiveButtonStyle = 4;

        public static final int OrihsAlertDialog_orihsAlertDialogTitleTextColor = 5;

        public static final int[] OrihsAlertDialog = {2130969614, 2130969615, 2130969616, 2130969617, 2130969618, 2130969619};

        public static final int OrihsLockDescription_orihsLockDescriptionTextFieldBackground = 0;

        public static final int OrihsLockDescription_orihsLockDescriptionWindowBackground = 1;

        public static final int[] OrihsLockDescription = {2130969621, 2130969622};

        public static final int ProgressBubbleView_numBubbles = 0;

        public static final int ProgressBubbleView_progress = 1;

        public static final int[] ProgressBubbleView = {2130969584, 2130969699};

        public static final int RemoteFactoryReset_remoteFactoryResetBackground = 0;

        public static final int RemoteFactoryReset_remoteFactoryResetBodyColor = 1;

        public static final int RemoteFactoryReset_remoteFactoryResetBodyTextSize = 2;

        public static final int[] RemoteFactoryReset = {2130969724, 2130969725, 2130969726};

        public static final int RippleFrameLayout_background_layer = 0;

        public static final int RippleFrameLayout_ripple_color = 1;

        public static final int[] RippleFrameLayout = {2130968670, 2130969737};
    }
}
