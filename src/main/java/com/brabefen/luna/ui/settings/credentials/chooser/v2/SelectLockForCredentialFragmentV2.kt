/*
 * Shows a Compose screen for picking a lock on which to register a guest credential, then routes
 * to fingerprint or face/palm registration according to the credential type in the navigation
 * arguments. The lock list and the current selection come from a view model scoped to the host
 * activity. Tapping a lock stores it there, and the continue action reads it back to build the
 * next destination. A host activity that implements the listener interface is asked to show the
 * toolbar on resume and to hide it after the continue action.
 */
package com.brabefen.luna.ui.settings.credentials.chooser.v2

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.brabefen.luna.R
import com.brabefen.luna.model.Lock
import com.brabefen.luna.model.User
import com.brabefen.luna.model.credential.CredentialType
import com.brabefen.luna.orchestra.util.lockchooser.model.adapter.LockChooserAdapter
import com.brabefen.luna.ui.settings.accessManagement.interactiveCredential.model.RegisterInteractiveCredentialUser
import com.brabefen.luna.ui.settings.accessManagement.register400BioFingerprint.Register400BioFingerprintFlow
import com.brabefen.luna.ui.settings.credentials.chooser.OnRegisterCredentialActivityListener
import com.brabefen.luna.ui.settings.credentials.chooser.SelectLockForCredentialViewModel
import dagger.hilt.android.AndroidEntryPoint
import org.slf4j.Logger
import org.slf4j.LoggerFactory

@AndroidEntryPoint
class SelectLockForCredentialFragmentV2 : Hilt_SelectLockForCredentialFragmentV2(), LockChooserAdapter.Callbacks {

    companion object {
        val LOG: Logger = LoggerFactory.getLogger(SelectLockForCredentialFragmentV2::class.java.simpleName)
    }

    /**
     * Scoped to the activity, so the same instance is shared with other fragments of that
     * activity.
     */
    private val viewModel: SelectLockForCredentialViewModel by activityViewModels()

    private val args: SelectLockForCredentialFragmentV2Args by navArgs()
    private var listener: OnRegisterCredentialActivityListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The as? cast yields null when the host does not implement the listener, so every later
        // listener call becomes a no-op.
        listener = context as? OnRegisterCredentialActivityListener
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so the detached fragment keeps no reference to the activity.
        listener = null
    }

    override fun onResume() {
        super.onResume()
        listener?.onShowToolbar()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return ComposeView(requireContext()).apply {
            setContent {
                // collectAsState recomposes the screen whenever either flow emits, so the list and
                // the highlighted lock follow the view model.
                val selectLock = viewModel.selectLockFlow.collectAsState().value as Lock?
                val selectLockList = viewModel.selectLockListFlow.collectAsState().value as List<Lock>

                // FINGER and any other type fall through to the fingerprint title.
                val screenTitle =
                    when (args.comBrabefenCredentialExtrasTypeKey) {
                        CredentialType.FACE -> getString(R.string.guest_invite_face_select_lock_title)
                        CredentialType.PALM -> getString(R.string.guest_invite_palm_select_lock_title)
                        else ->
                            getString(R.string.guest_invite_fingerprint_select_lock_title)
                    }
                SelectLockForCredentialScreen(
                    screenTitle,
                    selectLockList,
                    selectLock,
                    onLockSelected = ::onLockSelected,
                ) {
                    // The trailing lambda is the screen's continue action.
                    navigateByCredentialType()
                }
            }
        }
    }

    private fun navigateByCredentialType() {
        // Returns without navigating or hiding the toolbar when no lock has been selected yet.
        val selectedLock = viewModel.selectLock.value ?: return
        when (args.comBrabefenCredentialExtrasTypeKey) {
            // Fingerprint registration is started for the current user, with the invite-new-guest
            // flow.
            CredentialType.FINGER -> {
                findNavController().navigate(
                    SelectLockForCredentialFragmentV2Directions.actionSelectLockToRegisterFingerprint(
                        selectedLock.id,
                        User.currentUser().userID,
                        false,
                        Register400BioFingerprintFlow.INVITE_NEW_GUEST,
                    ),
                )
            }

            // Face and palm share one destination, so the credential type is passed on along with
            // the invited guest's name.
            CredentialType.FACE, CredentialType.PALM -> {
                findNavController().navigate(
                    SelectLockForCredentialFragmentV2Directions.actionSelectCredentialLockV2ToRegisterFace(
                        selectedLock.id,
                        RegisterInteractiveCredentialUser.InvitedUser(
                            firstName = args.comBrabefenExtrasKeyFirstName,
                            lastName = args.comBrabefenExtrasKeyLastName,
                        ),
                        args.comBrabefenCredentialExtrasTypeKey,
                    ),
                )
            }

            else ->
                LOG.info(
                    "Cases that do not care:{}",
                    args.comBrabefenCredentialExtrasTypeKey,
                )
        }
        // Runs after every branch, including the logged case that does not navigate.
        listener?.onHideToolbar()
    }

    override fun onLockSelected(lock: Lock) {
        // The lock is stored before notifying, so the notify call runs with the new selection
        // already in place.
        viewModel.setSelectLock(lock)
        viewModel.notifySelectLock()
    }
}
