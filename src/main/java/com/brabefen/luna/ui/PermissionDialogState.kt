/*
 * NONE hides the alert, REQUEST asks, OPEN_SETTING sends to settings.
 */
package com.brabefen.luna.ui

enum class PermissionDialogState {
	NONE,
	REQUEST,
	OPEN_SETTING
}
