/*
 * Same three outcomes (success, failure, cancellation), kept as a separate enum type.
 */
package com.brabefen.luna.settings.subscriptions.model

enum class WechatPayResultType {
    SUCCESS,
    FAILURE,
    CANCEL
}
