/*
 * Lists named keys for encrypted data. Each constant carries a string in value that is its own
 * name in lower case.
 */
package com.brabefen.luna

/**
 * Code that needs the string should read value rather than name, since the two differ in case.
 */
enum class EncryptedDataType(val value: String) {
    YALE_PROD_API_KEY("yale_prod_api_key"),
    YALE_STAGING_API_KEY("yale_staging_api_key"),
    GATEMAN_PROD_API_KEY("gateman_prod_api_key"),
    GATEMAN_STAGING_API_KEY("gateman_staging_api_key"),
    PUBNUB_PUBLISH_KEY("pubnub_publish_key"),
    PUBNUB_SUBSCRIBE_KEY("pubnub_subscribe_key"),
    LOG_KEY("log_key"),
    YALE_DEV_API_KEY("yale_dev_api_key"),
    GATEMAN_DEV_API_KEY("gateman_dev_api_key"),
    YALE_CHINA_API_KEY("yale_china_api_key"),
    GATEMAN_CHINA_API_KEY("gateman_china_api_key"),
    PANPAN_API_KEY("panpan_api_key"),
    CHINA_DEBUG_API_KEY("china_debug_api_key")
}
