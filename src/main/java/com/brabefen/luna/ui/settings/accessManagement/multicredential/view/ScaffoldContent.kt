/*
 * Assembles the credential management screen into a PelneTroBannerScaffold. The banner callbacks
 * are wrapped in a remembered BannerClickHandler. The top bar, button dock and main content are
 * built as TopBarContent, ButtonDockContent and ContentRenderer objects from the constructor
 * values. canAddCredential, credentials and credentialType go to more than one of these. The
 * selection state, coroutine scope, sheet state and delete flag are handed only to
 * ContentRenderer.
 */
package com.brabefen.luna.ui.settings.accessManagement.multicredential.view

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.brabefen.luna.model.credential.CredentialType
import com.brabefen.luna.ui.common.BannerState
import com.brabefen.luna.ui.common.PelneTroBannerScaffold
import com.brabefen.luna.ui.settings.accessManagement.multicredential.model.CredentialResponse
import kotlinx.coroutines.CoroutineScope

class ScaffoldContent(
    private val bannerState: BannerState,
    private val onBannerClick: () -> Unit,
    private val onBannerDismiss: () -> Unit,
    private val credentialType: CredentialType,
    private val onAddCredential: () -> Unit,
    private val canAddCredential: Boolean,
    private val credentials: List<CredentialResponse>,
    private val isLimitShown: Boolean,
    private val onCreateCredential: () -> Unit,
    private val isSlotLimitShown: Boolean,
    private val isUpperLimitShown: Boolean,
    private val onRefresh: () -> Unit,
    private val isSaveEnabled: Boolean,
    private val isLoading: Boolean,
    private val showEmpty: Boolean,
    private val onSave: () -> Unit,
    private val onCancel: () -> Unit,
    private val onCredentialSelected: (CredentialResponse) -> Unit,
    private val isReadOnly: Boolean,
    private val selectedCredential: MutableState<CredentialResponse?>,
    private val coroutineScope: CoroutineScope,
    private val sheetState: ModalBottomSheetState,
    private val isDeleteSheet: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke() {
        // Keyed on both callbacks, so the handler is rebuilt only when either lambda instance
        // changes. If the caller passes new lambdas on each recomposition, a new handler is
        // created each time.
        val bannerHandler = remember(onBannerClick, onBannerDismiss) {
            BannerClickHandler(onBannerClick, onBannerDismiss)
        }
        // The top bar, bottom bar and content objects are not remembered; fresh instances are
        // created on every recomposition with the current values. The banner is always requested
        // with showBanner true, and bannerState is passed through as given.
        PelneTroBannerScaffold(
            topBar = TopBarContent(credentialType, onAddCredential),
            bannerClickHandler = bannerHandler,
            bottomBar = ButtonDockContent(
                canAddCredential,
                credentials,
                credentialType,
                isLimitShown,
                onCreateCredential
            ),
            content = ContentRenderer(
                credentials,
                isSlotLimitShown,
                isUpperLimitShown,
                credentialType,
                onRefresh,
                isSaveEnabled,
                isLoading,
                showEmpty,
                onSave,
                onCancel,
                canAddCredential,
                onCredentialSelected,
                isReadOnly,
                selectedCredential,
                coroutineScope,
                sheetState,
                isDeleteSheet
            ),
            bannerState = bannerState,
            showBanner = true
        )

    }
}
