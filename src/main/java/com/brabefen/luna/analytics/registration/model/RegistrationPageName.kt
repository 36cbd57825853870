/*
 * Gives each registration page its tracking name string, using the same seven constants as
 * RegistrationPageId; the strings mix prefixes and capitalization and are kept exactly as written.
 */
package com.brabefen.luna.analytics.registration.model

enum class RegistrationPageName(val value: String) {
    WELCOME_PAGE("welcome_page"),
    VERIFY_PHONE_PAGE("verify_phone_page"),
    WELCOME_BACK("3pt_Welcome_Back_Page"),
    COMPLETE_INFO("3pt_complete_info_Page"),
    ALREADY_EXISTED_ACCOUNT("3pt_already_exist_Page"),
    CREATE_ACCOUNT_PAGE("create_account_page"),
    THIRD_PARTY_VERIFY_PHONE_PAGE("3pt_verify_phone_page"),
}
