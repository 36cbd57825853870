/*
 * Lists the kinds of token; FCM is its only constant.
 */
package com.brabefen.luna.datastore

enum class TokenType {
    FCM
}
