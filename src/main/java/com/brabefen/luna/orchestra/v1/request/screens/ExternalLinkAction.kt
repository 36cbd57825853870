/*
 * Binds url into a no-argument handler that forwards it to onLinkClick.
 */
package com.brabefen.luna.orchestra.v1.request.screens

internal fun ExternalLinkAction(
    onLinkClick: (String) -> Unit,
    url: String,
) = { onLinkClick(url) }
