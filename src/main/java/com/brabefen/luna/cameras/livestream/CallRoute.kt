/*
 * Call screen states, each carrying a string route name.
 */
package com.brabefen.luna.cameras.livestream

enum class CallRoute(val route: String) {
    RINGING("Ringing"),
    IN_CALL("InCall")
}
