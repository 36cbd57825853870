/*
 * Shows one blocking alert for each permission entry, driven by that entry's own state flow. The
 * second invoke sets a ComposeView's content to the composable invoke, which walks the map and
 * collects each flow. Each state value decides whether the alert appears and whether its main
 * button asks for the permission or opens settings. Clicks hand the entry's key back to the
 * caller, who is expected to update that entry's flow.
 */
package com.brabefen.luna.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.brabefen.luna.R
import com.brabefen.luna.ui.common.PermissionCheckingType
import com.pelnetro.design.composables.alerts.PelneTroAlert
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Displays a permission dialog for each permission checking type
 * */
class PermissionComposeViewUseCase {

	@Composable
	operator fun invoke(
		permissionCheckingType: Map<PermissionCheckingType, MutableStateFlow<PermissionDialogState>>,
		launcher: (PermissionCheckingType) -> Unit = {},
		openSetting: (PermissionCheckingType) -> Unit = {},
		onCanceled: (PermissionCheckingType) -> Unit = {}
	) {
		// Each entry's collected state and remembered flags are bound to its call position in this
		// loop, so adding, removing or reordering map entries between recompositions can shift
		// flags onto a different entry.
		permissionCheckingType.forEach { (item, state) ->
			val collectPermission by state.collectAsStateWithLifecycle()
			val displayPermissionDialog = remember { mutableStateOf(false) }
			val openSettingRequested = remember { mutableStateOf(false) }

			// Both flags are rewritten from the flow on each recomposition; for example,
			// OPEN_SETTING makes the main button read the open-settings text and call openSetting.
			when (collectPermission) {
				PermissionDialogState.NONE -> {
					displayPermissionDialog.value = false
					openSettingRequested.value = false
				}
				PermissionDialogState.REQUEST -> {
					openSettingRequested.value = false
					displayPermissionDialog.value = true
				}
				PermissionDialogState.OPEN_SETTING -> {
					openSettingRequested.value = true
					displayPermissionDialog.value = true
				}
			}

            // Back press and outside taps cannot close the alert, and the button callbacks do not
            // change the flow, so it stays until the caller sets the flow to NONE.
            if (displayPermissionDialog.value) {
				PelneTroAlert(
					title = item.titleId?.let { stringResource(it) },
					text = item.contentId?.let { stringResource(it) },
					icon = item.icon,
					dismissOnBackPress = false,
					dismissOnClickOutside = false,
					secondButtonText = if (openSettingRequested.value) stringResource(R.string.open_settings) else stringResource(R.string.all_allow_permissions),
					firstButtonText = item.secondaryButtonTextId?.let { stringResource(it) },
					onSecondButtonClick = { if (openSettingRequested.value) openSetting(item) else launcher(item) },
					onFirstButtonClick = { onCanceled(item) },
				)
			}
		}
	}

	operator fun invoke(
		composeView: ComposeView,
		permissionCheckingType: Map<PermissionCheckingType, MutableStateFlow<PermissionDialogState>>,
		launcher: (PermissionCheckingType) -> Unit = {},
		openSetting: (PermissionCheckingType) -> Unit = {},
		onCanceled: (PermissionCheckingType) -> Unit = {},
	) {
		composeView.setContent {
			// The qualified call selects the composable overload, not this ComposeView one.
			this@PermissionComposeViewUseCase.invoke(
				permissionCheckingType = permissionCheckingType,
				launcher = launcher,
				openSetting = openSetting,
				onCanceled = onCanceled
			)
		}
	}
}
