/*
 * Lists four log severities, declared from DEBUG up to ERROR.
 */
package com.brabefen.luna.utils

enum class slf4jLogLevel {
    DEBUG,
    INFO,
    WARN,
    ERROR
}
