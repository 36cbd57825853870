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
}
