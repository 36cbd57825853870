/*
 * Lists the authentication choices: none, or a text password.
 */
package com.brabefen.luna.wifi.setup.model

enum class AuthenticationMethod {
    NONE,
    PASSWORD_TEXT
}
