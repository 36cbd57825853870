/*
 * Maps each page of the device setup flow to the string reported as its page name in tracking, so
 * callers pass a constant and read value when building an event. Several constants share one
 * string, so a value does not always point back to a single constant.
 */
package com.brabefen.luna.analytics.setupDevicesEvent.model

/**
 * This enum class is for the page name value of each page in the device setup flow
 */
enum class PageName(val value: String) {
    /**
     * Carries an empty string as its value, the only entry without page name text; it is also the
     * first constant, with ordinal 0.
     */
    EMPTY(""),
    KEYCHAIN_PAGE("keychain_page"),
    SIDEBAR_PAGE("sidebar_page"),
    DEVICE_FOUND_PAGE("device_found_page"),
    INSTALLATION_INSTRUCTION_PAGE("installation_instruction_page"),
    INSTALL_MODULE_PAGE("install_module_page"),
    BEGIN_SET_UP_LOCK_PAGE("begin_set_up_lock_page"),
    SELECT_HOUSE_PAGE("select_house_page"),
    SET_UP_LOCK_PAGE("set_up_lock_page"),
    CREATE_NEW_HOUSE_PAGE("create_new_house_page"),
    CHOOSE_USER_PAGE("choose_user_page"),
    CHECK_MODULE_REGISTRATION_PAGE("check_module_registration_page"),
    MODULE_REGISTRATION_ERROR_PAGE("module_registration_error_page"),
    REGISTER_MODULE_PAGE("register_module_page"),
    MODULE_REGISTERED_SUCCESSFULLY_PAGE("module_registered_successfully_page"),
    COMPLETE_LOCK_SET_UP_PAGE("complete_lock_set_up_page"),

    /**
     * The value keeps capital QR, so a case-sensitive match needs scan_QR_code_page, not
     * scan_qr_code_page.
     */
    SCAN_QR_CODE_PAGE("scan_QR_code_page"),
    ENTER_SERIAL_NUMBER_PAGE("enter_serial_number_page"),
    CHOOSE_YOUR_DEVICE_PAGE("choose_your_device_page"),
    DEVICE_FOUND_INSTALLATION_OPTIONAL_PAGE("device_found_installation_optional_page"),
    DEVICE_FOUND_INSTALLATION_MANDATORY_PAGE("device_found_installation_mandatory_page"),
    BEGIN_SETUP_PAGE("begin_setup_page"),
    LOADING_PAGE("loading_page"),
    HOUSE_SELECT_PAGE("house_select_page"),
    /**
     * Reports the same string as CREATE_NEW_HOUSE_PAGE, so tracking output cannot tell these two
     * apart, and a search over entries by value returns whichever comes first, here
     * CREATE_NEW_HOUSE_PAGE.
     */
    CREATE_NEW_HOUSE_PAGE_LUWU("create_new_house_page"),
    NAME_DEVICE_PAGE("name_device_page"),
    ADD_USER_PAGE("add_user_page"),
    DEVICE_SETUP_COMPLETED_PAGE("device_setup_completed_page"),
    INFORMATION_COMPLETING_PAGE("information_completing_page"),
    DEVICE_FOUND_BRIDGE_PAGE("device_found_bridge_page"),
    ALREADY_HAVE_LOCK_CHECKING_PAGE("already_have_lock_checking_page"),
    BRIDGE_INSTALLATION_CORONADO_PAGE("bridge_installation_coronado_page"),
    /**
     * Value is in camelCase rather than snake_case like its neighbours; it is sent as written, so
     * any comparison against it must match this exact form.
     */
    BRIDGE_INSTALLATION_CANCRI_PAGE1("bridgeInstallationCancriPage1"),
    BRIDGE_INSTALLATION_CANCRI_PAGE2("bridgeInstallationCancriPage2"),
    BRIDGE_INSTALLATION_VENUS_PAGE1("bridge_installation_venus_page1"),
    BRIDGE_INSTALLATION_VENUS_PAGE2("bridge_installation_venus_page2"),
    BRIDGE_DEVICE_LIST_PAGE("bridge_device_list_page"),
    WIFI_SETUP_BEGIN_PAGE_1("wifi_setup_begin_page1"),
    WIFI_SETUP_BEGIN_PAGE_2("wifi_setup_begin_page2"),
    WIFI_SETUP_BEGIN_PAGE_3("wifi_setup_begin_page3"),
    DETERMINATOR_BEGIN_PAGE("determinator_begin_page"),
    DETERMINATOR_COMPLETE_PAGE("determinator_complete_page"),
    SELECT_WIFI_MODE_PAGE_1("select_wifi_mode_page1"),
    BUILTIN_WIFI_PERMISSION_PAGE("builtin_wifi_permission_page"),
    BRIDGE_BEGIN_SETUP_WIFI_PAGE_1("bridge_begin_setup_wifi_page"),
    /**
     * Shares its value with BRIDGE_BEGIN_SETUP_WIFI_PAGE_1; the page number exists only in the
     * constant name, not in the reported string.
     */
    BRIDGE_BEGIN_SETUP_WIFI_PAGE_2("bridge_begin_setup_wifi_page"),
    BRIDGE_PERMISSION_PAGE("bridge_permission_page"),
    BRIDGE_WIFI_PASSWORD_PAGE("bridge_wifi_password_page"),
    BRIDGE_WIFI_SELECT_PAGE("bridge_wifi_select_page"),
    BRIDGE_WIFI_COMPLETE_PAGE("bridge_wifi_complete_page"),
    BRIDGE_TEST_SIGNAL_BEGIN_PAGE("bridge_test_signal_begin_page"),
    BRIDGE_TEST_BLUETOOTH_LOADING_PAGE("bridge_test_bluetooth_loading_page"),
    BRIDGE_TEST_BLUETOOTH_RESULT_PAGE_1("bridge_test_bluetooth_result_page1"),
    BRIDGE_TEST_BLUETOOTH_RESULT_PAGE_2("bridge_test_bluetooth_result_page2"),
    BRIDGE_TEST_BLUETOOTH_RESULT_PAGE_3("bridge_test_bluetooth_result_page3"),
    BRIDGE_TEST_WIFI_LOADING_PAGE("bridge_test_wifi_loading_page"),
    BRIDGE_TEST_WIFI_RESULT_PAGE_1("bridge_test_wifi_result_page1"),
    BRIDGE_TEST_WIFI_RESULT_PAGE_2("bridge_test_wifi_result_page2"),
    BRIDGE_TEST_WIFI_RESULT_PAGE_3("bridge_test_wifi_result_page3"),
    BRIDGE_COMPLETE_PAGE("bridge_complete_page"),
    /**
     * Value drops OPTIMIZED: the reported string is installation_guide_page.
     */
    INSTALLATION_GUIDE_OPTIMIZED_PAGE("installation_guide_page"),
    DOORSENSE_GUIDE_PAGE("doorsense_guide_page"),
    YALE_DOT_BEGIN_PAGE("yaledot_begin_page"),
    YALE_DOT_COMPLETE_PAGE("yaledot_complete_page"),
    CERES_KEYPAD_BEGIN_PAGE("ceres_keypad_begin_page"),
    CERES_KEYPAD_COMPLETE_PAGE("ceres_keypad_complete_page"),
    /**
     * Value begins with capital DPS, as does the next entry's; strings are sent with case
     * unchanged.
     */
    DPS_BEGIN_PAGE("DPS_begin_page"),
    DPS_COMPLETE_PAGE("DPS_complete_page")
}
