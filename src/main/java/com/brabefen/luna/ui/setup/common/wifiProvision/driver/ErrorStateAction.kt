/*
 * Lists the actions offered from an error state, including retrying the signal test.
 */
package com.brabefen.luna.ui.setup.common.wifiProvision.driver

enum class ErrorStateAction {
    RETRY,
    QUIT,
    RETRY_TEST_SIGNAL,
}
