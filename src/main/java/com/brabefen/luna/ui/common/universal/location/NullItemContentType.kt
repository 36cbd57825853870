/*
 * A content-type mapper that returns null for any input.
 */
package com.brabefen.luna.ui.common.universal.location

private val NullItemContentType: (Any?) -> Nothing? = { null }
