/*
 * The progress and result of a signal test.
 */
package com.brabefen.luna.ui.setup.common.wifiProvision.model

enum class TestSignalStatus {
    Fetching,
    SignalReceived,
    NoNetwork,
    Others,
    ;

    companion object {
        /**
         * True for Fetching or SignalReceived. It is false for NoNetwork, Others or null.
         */
        fun fetchingOrGoodSignals(testSignalStatus: TestSignalStatus?): Boolean =
            testSignalStatus == Fetching || testSignalStatus == SignalReceived
    }
}
