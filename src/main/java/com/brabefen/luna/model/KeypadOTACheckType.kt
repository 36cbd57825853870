/*
 * Separates a keypad check that opens a direct connection from one made only through the server;
 * only OnlyBle can connect.
 */
package com.brabefen.luna.model

sealed class KeypadOTACheckType {
    class OnlyBle(val keypad:Keypad):KeypadOTACheckType(),KeypadOTACheckConnect {
        /**
         * Every read opens a connection again and blocks the calling thread until its first
         * emission.
         */
        override val keypadConnection: Keypad
            get() = keypad.openBLConnection().blockingFirst()

        override fun closeKeypadConnection() {
            keypad.closeBLConnectionForNow()
        }

    }
    class OnlyServer(val keypad:Keypad):KeypadOTACheckType()
}
