/*
 * Plain holder for error banner data; it carries no serialization annotations.
 */
package com.brabefen.luna.model

data class ErrorBannerMessage(
    val display: Boolean,
    val errorIndex: String,
    val text: String,
    val priority: Int
)
