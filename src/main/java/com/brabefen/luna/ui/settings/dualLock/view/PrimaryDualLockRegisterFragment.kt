/*
 * Shows the primary lock's product image during dual-lock registration and sends the user on to
 * the next registration step. The view model is built by a Hilt assisted factory from the
 * primaryLockId navigation argument. The fragment observes its viewState, loads the image URL with
 * Glide when the state carries init properties, and passes failures to a shared error handler.
 * Views are bound in onCreateView, and the listener and observer in onViewCreated depend on that
 * binding.
 */
package com.brabefen.luna.ui.settings.dualLock.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.viewModels
import androidx.navigation.Navigation
import androidx.navigation.fragment.navArgs
import com.brabefen.luna.R
import com.brabefen.luna.databinding.FragmentDualLockRegisterManagerBinding
import com.brabefen.luna.ui.settings.accessManagement.GenericViewModelErrorHandler
import com.brabefen.luna.ui.settings.accessManagement.GuestManagementUtils
import com.brabefen.luna.ui.settings.dualLock.viewModel.PrimaryDualLockRegisterViewModel
import com.brabefen.luna.ui.settings.dualLock.viewModel.PrimaryDualLockRegisterViewModelFactory
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.lifecycle.withCreationCallback
import org.slf4j.LoggerFactory

@AndroidEntryPoint
class PrimaryDualLockRegisterFragment : Hilt_PrimaryDualLockRegisterFragment() {

    private lateinit var positiveButton: TextView
    private lateinit var productImage: AppCompatImageView
    private val navArgs by navArgs<PrimaryDualLockRegisterFragmentArgs>()
    /**
     * Created lazily on first use; its fallback action navigates back through
     * GuestManagementUtils.
     */
    private val errorHandler: GenericViewModelErrorHandler by lazy {
        GenericViewModelErrorHandler(this) {
            GuestManagementUtils.navigateBack(this)
        }
    }
    /**
     * withCreationCallback passes the Hilt factory into the view model creation extras, so the
     * view model is created for the primaryLockId from the navigation arguments.
     */
    val viewModel by viewModels<PrimaryDualLockRegisterViewModel>(
        extrasProducer = {
            defaultViewModelCreationExtras.withCreationCallback<PrimaryDualLockRegisterViewModelFactory> { factory ->
                factory.create(navArgs.primaryLockId)
            }
        }
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToParent is false because the fragment manager adds the returned root view to the
        // container itself.
        val binding = FragmentDualLockRegisterManagerBinding.inflate(inflater, container, false)
        positiveButton = binding.registerDualLockPositiveButton
        productImage = binding.dualLockProductImage

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observing with viewLifecycleOwner stops updates once the view is destroyed, so Glide is
        // not asked to load into a stale productImage.
        viewModel.viewState.observe(viewLifecycleOwner) { result ->
            handleViewModelResult(result)
        }

        positiveButton.setOnClickListener {
            // Uses the nav controller of the activity's register_dual_lock_host_fragment host, not
            // this fragment's own controller, and passes the same primaryLockId to the next
            // screen.
            Navigation.findNavController(requireActivity(), R.id.register_dual_lock_host_fragment)
                .navigate(PrimaryDualLockRegisterFragmentDirections
                    .actionPrimaryDualLockRegisterToChooseRegisterDualLock(navArgs.primaryLockId))
        }
    }

    private fun handleViewModelResult(result: ViewModelResult<PrimaryDualLockRegisterViewModel.ViewState>) {
        // Processing is only logged, so the image stays empty until a Success arrives.
        when (result) {
            is ViewModelResult.Processing -> logger.debug("view model result is processing")
            is ViewModelResult.Success -> {
                result.value.let {
                    // On success, a state of any other ViewState subtype is ignored.
                    if (it is PrimaryDualLockRegisterViewModel.ViewState.PrimaryDualLockInitProperties) {
                        // Show product image
                        Glide.with(this)
                            .load(it.resourceUrl)
                            .apply(RequestOptions.circleCropTransform())
                            .transition(DrawableTransitionOptions().crossFade())
                            .into(productImage)
                    }
                }
            }
            is ViewModelResult.Failure -> {
                logger.error("get primary dual lock product image fail")
                // The handler takes the failure from here, and its fallback action navigates away
                // from this screen.
                errorHandler.handleError(result.error)
            }
        }
    }

    companion object {
        private val logger = LoggerFactory.getLogger(PrimaryDualLockRegisterFragment::class.java)
    }
}
