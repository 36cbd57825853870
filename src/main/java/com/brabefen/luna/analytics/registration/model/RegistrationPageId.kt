/*
 * Maps each registration page to its numeric page id string; declaration order does not follow
 * numeric order, so compare by value, not ordinal.
 */
package com.brabefen.luna.analytics.registration.model

enum class RegistrationPageId(val value: String) {
    WELCOME_PAGE("200001"),
    VERIFY_PHONE_PAGE("200003"),
    CREATE_ACCOUNT_PAGE("200002"),
    WELCOME_BACK("200088"),
    COMPLETE_INFO("200084"),
    ALREADY_EXISTED_ACCOUNT("200085"),
    THIRD_PARTY_VERIFY_PHONE_PAGE("200086")
}
