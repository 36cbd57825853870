/*
 * The single failure for getting credentials is the user cancelling.
 */
package com.brabefen.luna.ui.setup.common.wifiProvision.driver

enum class GetCredentialsError { USER_CANCELED }
