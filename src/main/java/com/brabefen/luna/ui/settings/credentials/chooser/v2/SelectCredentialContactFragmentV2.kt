/*
 * Hosts a Compose screen where a first and last name are entered, then routes to the next
 * credential screen based on the credential type from the navigation arguments. onCreateView picks
 * a title from that type and passes continueClick to SelectCredentialContactScreen as its
 * callback. continueClick checks both names, stores a User in the fragment-scoped view model, then
 * collects the activity-scoped lock list. It navigates to lock selection or to a registration
 * screen. The host activity, when it implements OnRegisterCredentialActivityListener, is held
 * between onAttach and onDetach to hide or show the toolbar.
 */
package com.brabefen.luna.ui.settings.credentials.chooser.v2

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.brabefen.luna.R
import com.brabefen.luna.model.User
import com.brabefen.luna.model.credential.CredentialType
import com.brabefen.luna.ui.settings.accessManagement.interactiveCredential.model.RegisterInteractiveCredentialUser
import com.brabefen.luna.ui.settings.accessManagement.register400BioFingerprint.Register400BioFingerprintFlow
import com.brabefen.luna.ui.settings.credentials.chooser.OnRegisterCredentialActivityListener
import com.brabefen.luna.ui.settings.credentials.chooser.SelectCredentialContactViewModel
import com.brabefen.luna.ui.settings.credentials.chooser.SelectLockForCredentialViewModel
import com.brabefen.luna.utils.BrabeFenUtils
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.slf4j.Logger
import org.slf4j.LoggerFactory

@AndroidEntryPoint
class SelectCredentialContactFragmentV2 : Hilt_SelectCredentialContactFragmentV2() {

    /**
     * The credential type in these arguments drives both the title in onCreateView and the branch
     * taken in continueClick.
     */
    private val args: SelectCredentialContactFragmentV2Args by navArgs()
    private val viewModel: SelectCredentialContactViewModel by viewModels()
    /**
     * Activity-scoped, so the lock list is shared with other fragments of the same activity.
     */
    private val selectLockViewModel: SelectLockForCredentialViewModel by activityViewModels()
    /**
     * Stays null when the host does not implement the interface, and every call uses ?. so toolbar
     * updates are then skipped.
     */
    private var listener: OnRegisterCredentialActivityListener? = null
    /**
     * Holds the collection started by the latest continue tap; it is cancelled before a new one
     * starts so repeated taps never leave two collectors navigating.
     */
    private var continueJob: Job? = null

    companion object {
        val LOG: Logger = LoggerFactory.getLogger(
            SelectCredentialContactFragmentV2::class.java
        )
    }

    fun continueClick(firstName: String, lastName: String) {
        // TextUtils.isEmpty is true only for null or zero length, so a name of spaces such as "  "
        // passes this check.
        if (!TextUtils.isEmpty(firstName) && !TextUtils.isEmpty(lastName)) {
            // The resulting pair is resolved against resources each time a name is needed, both
            // for the stored User and for navigation arguments.
            val name = BrabeFenUtils.sanitizeName(
                Editable.Factory.getInstance().newEditable(firstName),
                Editable.Factory.getInstance().newEditable(lastName)
            )
            LOG.debug("Creating user with sanitized name ")
            // The user is stored before collection starts, so it is already set when any
            // navigation happens.
            viewModel.getUser().value =
                User(name.first.resolve(resources), name.second.resolve(resources))

            // Several locks: let the user pick one first; a single lock goes straight to registration.
            continueJob?.cancel()
            // Tied to the view lifecycle, so the job ends when the view is destroyed;
            // repeatOnLifecycle cancels the block below STARTED and runs it again with a new
            // collector on returning to STARTED.
            continueJob = viewLifecycleOwner.lifecycleScope.launch {
                viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    when (args.comBrabefenCredentialExtrasTypeKey) {
                        CredentialType.FINGER -> {
                            launch {
                                selectLockViewModel.selectLockListFlow
                                    .collect { list ->
                                        when {
                                            // With no locks nothing happens, and the collector
                                            // waits for the next emission.
                                            list.isEmpty() -> {
                                            }

                                            // For example, a list of three locks opens the lock
                                            // picker with the type and both names, instead of
                                            // registering on one lock.
                                            list.size > 1 -> {
                                                findNavController().navigate(
                                                    SelectCredentialContactFragmentV2Directions.actionCredentialToSelectLock(
                                                        args.comBrabefenCredentialExtrasTypeKey,
                                                        name.first.resolve(resources),
                                                        name.second.resolve(resources)
                                                    )
                                                )
                                            }

                                            else -> {
                                                // With exactly one lock, fingerprint registration
                                                // gets that lock's id and the ID of
                                                // User.currentUser(), not the names just entered.
                                                findNavController().navigate(
                                                    SelectCredentialContactFragmentV2Directions.actionCredentialToRegisterFingerprint(
                                                        list.first().id,
                                                        User.currentUser().userID,
                                                        false,
                                                        Register400BioFingerprintFlow.INVITE_NEW_GUEST
                                                    )
                                                )
                                                // Hidden after navigating; onResume shows it again
                                                // when this fragment resumes.
                                                listener?.onHideToolbar()
                                            }
                                        }
                                    }
                            }
                        }

                        // Face and palm share the face registration destination, and the
                        // credential type is passed along with the lock and names.
                        CredentialType.FACE, CredentialType.PALM -> {
                            launch {
                                selectLockViewModel.selectLockListFlow.collect { list ->
                                    when {
                                        list.isEmpty() -> {
                                        }

                                        list.size > 1 -> {
                                            findNavController().navigate(
                                                SelectCredentialContactFragmentV2Directions.actionCredentialToSelectLock(
                                                    args.comBrabefenCredentialExtrasTypeKey,
                                                    name.first.resolve(resources),
                                                    name.second.resolve(resources)
                                                )
                                            )
                                            // This returns only from the lambda for the current
                                            // emission; collection continues as in the fingerprint
                                            // branch.
                                            return@collect
                                        }
                                        else -> {
                                            // Here the entered names travel to registration inside
                                            // an InvitedUser.
                                            findNavController().navigate(
                                                SelectCredentialContactFragmentV2Directions.actionCredentialToRegisterFace(
                                                    list.first().id,
                                                    RegisterInteractiveCredentialUser.InvitedUser(
                                                        name.first.resolve(resources),
                                                        name.second.resolve(resources)
                                                    ),
                                                    args.comBrabefenCredentialExtrasTypeKey
                                                )
                                            )
                                            listener?.onHideToolbar()
                                        }
                                    }
                                }
                            }
                        }
                        else -> {
                            // Any other type only logs; no collector is started and no navigation
                            // happens.
                            LOG.info(
                                "Types that don’t need to be care:{}",
                                args.comBrabefenCredentialExtrasTypeKey
                            )
                        }
                    }
                }
            }
        } else {
            // If either name is empty, only the toast is shown; no user is stored and no job is
            // started.
            Toast.makeText(
                requireContext(),
                R.string.enter_firstname_lastname,
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The safe cast gives null when the activity does not implement the listener, and no
        // exception is thrown.
        listener = context as? OnRegisterCredentialActivityListener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // Types other than fingerprint, face and palm fall back to the fingerprint title.
        val title = when (args.comBrabefenCredentialExtrasTypeKey) {
            CredentialType.FINGER -> getString(R.string.guest_invite_fingerprint_credential_title)
            CredentialType.FACE -> getString(R.string.invite_face_only_title_message)
            CredentialType.PALM -> getString(R.string.invite_palm_only_title_message)
            else -> getString(R.string.guest_invite_fingerprint_credential_title)
        }
        // The ComposeView, not the super result, becomes the fragment's view.
        return ComposeView(requireContext()).apply {
            setContent {
                SelectCredentialContactScreen(
                    title,
                    ::continueClick,
                )
            }
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so the fragment keeps no reference to the activity after detaching.
        listener = null
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the toolbar reappears whenever this screen comes back to the
        // front.
        listener?.onShowToolbar()
    }
}
