/*
 * A dialog fragment that lets the user disconnect a bridge from a lock, identified by two string
 * ids passed in its arguments. createInstance puts the ids in a Bundle, and onViewCreated reads
 * them back, builds the view model through an assisted factory and observes its viewState.
 * Processing swaps the content for a progress bar, Failure shows one shared error dialog, and
 * Success goes to handleViewState, which either finishes the host activity or turns the button
 * into a keep prompt. The same button first calls checkMinLock and, after a FailMinLock state,
 * calls keepDisconnect.
 */
package com.brabefen.luna.ui.settings.lock

import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.brabefen.luna.R
import com.brabefen.luna.databinding.FragmentDisconnectBridgeBinding
import com.brabefen.luna.ui.settings.viewmodel.DisconnectBridgeFragmentViewModel
import com.brabefen.luna.ui.settings.viewmodel.DisconnectBridgeFragmentViewModelFactory
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.afollestad.materialdialogs.MaterialDialog
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.lifecycle.withCreationCallback
import org.slf4j.Logger
import org.slf4j.LoggerFactory

@AndroidEntryPoint
class DisconnectBridgeFragment : Hilt_DisconnectBridgeFragment() {
    private lateinit var mViewBinding: FragmentDisconnectBridgeBinding
    private lateinit var mViewModel: DisconnectBridgeFragmentViewModel

    /**
     * Built lazily on the first failure, when a context is attached, then reused for every later
     * failure instead of being rebuilt.
     */
    private val errorDialog: MaterialDialog by lazy {
        MaterialDialog.Builder(requireContext())
            .title(getString(R.string.disconnect_bridge_error_dialog_title))
            .content(getString(R.string.disconnect_bridge_error_dialog_message))
            .positiveText(R.string.all_ok)
            .build()
    }

    /**
     * Each click handler takes a View so it can be passed as a function reference to
     * setOnClickListener.
     */
    fun onKeepDisconnectClick(view: View) {
        mViewModel.keepDisconnect()
    }

    fun onCloseClick(view: View) {
        dismiss()
    }

    fun onCheckMinLockClick(view: View) {
        mViewModel.checkMinLock()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set in onCreate, before the dialog is built, so the dialog gets no title
        // and uses the app's status bar style.
        setStyle(STYLE_NO_TITLE, R.style.Luna_NoActionBar_TranslucentStatusBarNonTranslucent)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // The inflater is cloned with Theme_Luna so the layout resolves attributes from the app
        // theme rather than the dialog style set in onCreate.
        val themedInflater = inflater.cloneInContext(
            ContextThemeWrapper(activity, R.style.Theme_Luna)
        )
        mViewBinding = FragmentDisconnectBridgeBinding.inflate(themedInflater, container, false)

        mViewBinding.header.run {
            headerActionBarTitle.setText(R.string.lock_settings_disconnect_wifi)

            headerActionBarButton.setOnClickListener(::onCloseClick)
        }

        // The button starts by running the minimum-lock check; showKeepPrompt later replaces this
        // listener.
        mViewBinding.disconnectBridgeBtn.setOnClickListener(::onCheckMinLockClick)

        return mViewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val bridgeId = requireArguments().getString(BRIDGE_ID_KEY)
        val lockId = requireArguments().getString(LOCK_ID_KEY)

        // Both ids are needed to build the view model; if either is missing, the host activity is
        // finished and nothing is observed.
        if (bridgeId != null && lockId != null) {
            // the view model is created through its assisted factory with both ids
            mViewModel = viewModels<DisconnectBridgeFragmentViewModel>(
                extrasProducer = {
                    defaultViewModelCreationExtras.withCreationCallback<DisconnectBridgeFragmentViewModelFactory> { factory ->
                        factory.create(bridgeId, lockId)
                    }
                }
            ).value

            // Observing with viewLifecycleOwner stops updates once the view is destroyed, so the
            // binding is only touched while the view exists.
            mViewModel.viewState.observe(viewLifecycleOwner) { viewModelResult ->
                when (viewModelResult) {
                    is ViewModelResult.Processing -> {
                        LOGGER.debug("view state processing")
                        showProgress()
                    }
                    is ViewModelResult.Success -> {
                        hideProgress()
                        handleViewState(viewModelResult.value)
                    }
                    is ViewModelResult.Failure -> {
                        LOGGER.error("view model error ${viewModelResult.error}")
                        hideProgress()
                        errorDialog.show()
                    }
                }
            }
        } else {
            LOGGER.error("arguments get bridge or lock id is null, finish fragment")
            requireActivity().finish()
        }
    }

    /**
     * Only terminal and prompt states act here; any other Success state leaves the screen as
     * hideProgress restored it.
     */
    private fun handleViewState(viewState: DisconnectBridgeFragmentViewModel.ViewState) {
        when (viewState) {
            is DisconnectBridgeFragmentViewModel.ViewState.DeleteSuccess,
            is DisconnectBridgeFragmentViewModel.ViewState.FactoryResetSuccess -> {
                // A delete or factory reset ends the flow by closing the whole host activity, not
                // just this dialog.
                requireActivity().finish()
            }
            is DisconnectBridgeFragmentViewModel.ViewState.FailMinLock -> {
                showKeepPrompt()
            }
            else -> {}
        }
    }

    private fun hideProgress() {
        mViewBinding.disconnectBridgeProgressbar.visibility = View.GONE
        mViewBinding.disconnectBridgeContent.visibility = View.VISIBLE
        mViewBinding.disconnectBridgeBtn.visibility = View.VISIBLE
    }

    private fun showProgress() {
        mViewBinding.disconnectBridgeProgressbar.visibility = View.VISIBLE
        mViewBinding.disconnectBridgeContent.visibility = View.GONE
        mViewBinding.disconnectBridgeBtn.visibility = View.GONE
    }

    /**
     * Rewrites the text and rewires the same button, so the next press calls keepDisconnect
     * instead of repeating checkMinLock.
     */
    private fun showKeepPrompt() {
        mViewBinding.disconnectBridgeBtn.text = getString(R.string.disconnect_bridge_keep_btn_message)
        mViewBinding.disconnectBridgeContent.text = getString(R.string.disconnect_bridge_keep_message)
        mViewBinding.disconnectBridgeBtn.setOnClickListener(::onKeepDisconnectClick)
    }

    companion object {
        private val LOGGER: Logger = LoggerFactory.getLogger(DisconnectBridgeFragment::class.java.simpleName)

        /**
         * These keys are private, so createInstance is the only way to supply the ids that
         * onViewCreated reads.
         */
        private const val BRIDGE_ID_KEY = "DisconnectBridgeFragment:bridgeId"
        private const val LOCK_ID_KEY = "DisconnectBridgeFragment:lockId"

        @JvmStatic
        fun createInstance(
            bridgeId: String,
            lockId: String
        ): DisconnectBridgeFragment {
            return DisconnectBridgeFragment().apply {
                // The Bundle is sized for exactly the two ids stored below.
                arguments = Bundle(2).apply {
                    putString(BRIDGE_ID_KEY, bridgeId)
                    putString(LOCK_ID_KEY, lockId)
                }
            }
        }
    }
}
