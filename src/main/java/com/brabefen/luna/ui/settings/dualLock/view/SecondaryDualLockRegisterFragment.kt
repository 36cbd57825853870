/*
 * Shows the secondary lock's registration screen: a message naming the primary dual lock, the
 * secondary lock's product image, and a button that continues to dual lock registration.
 * onCreateView binds the layout's views to the lateinit fields. onViewCreated then clears the view
 * model store, observes the view model's viewState and wires the button. A PrimaryDualLockName
 * state fills the message and asks the view model for the product image. A
 * SecondaryDualLockInitProperties state loads resourceUrl into the image, and any Failure is
 * passed to errorHandler.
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
import com.brabefen.luna.ui.settings.dualLock.viewModel.SecondaryDualLockRegisterViewModel
import com.brabefen.luna.ui.settings.dualLock.viewModel.SecondaryDualLockRegisterViewModelFactory
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.lifecycle.withCreationCallback
import org.slf4j.LoggerFactory

@AndroidEntryPoint
class SecondaryDualLockRegisterFragment : Hilt_SecondaryDualLockRegisterFragment() {

    companion object {
        private val logger = LoggerFactory.getLogger(SecondaryDualLockRegisterFragment::class.java)
    }

    // The lock ids from the navigation arguments are passed to the assisted view model factory.
    // Read from the store on every access, not cached, so after onViewCreated clears the store the
    // next read builds a new view model instead of returning the cleared one.
    private val viewModel: SecondaryDualLockRegisterViewModel
        get() = viewModels<SecondaryDualLockRegisterViewModel>(
            extrasProducer = {
                defaultViewModelCreationExtras.withCreationCallback<SecondaryDualLockRegisterViewModelFactory> { factory ->
                    factory.create(navArgs.primaryLockId, navArgs.secondaryLockId)
                }
            }
        ).value
    /**
     * Both lock ids from these arguments go to the view model factory and are also forwarded
     * unchanged by the positive button's navigation action.
     */
    private val navArgs: SecondaryDualLockRegisterFragmentArgs by navArgs()

    /**
     * These three are assigned only in onCreateView, so reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var registerDualLockTextView: TextView
    private lateinit var positiveButton: TextView
    private lateinit var productImage: AppCompatImageView

    /**
     * Built on first use, which happens only in the Failure branch; the lambda it receives
     * navigates back from this fragment.
     */
    private val errorHandler: GenericViewModelErrorHandler by lazy {
        GenericViewModelErrorHandler(this) {
            GuestManagementUtils.navigateBack(this)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        return FragmentDualLockRegisterManagerBinding.inflate(inflater, container, false).apply {
            positiveButton = registerDualLockPositiveButton
            productImage = dualLockProductImage
            registerDualLockTextView = registerDualLockText
        }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This must run before the observe call below. If it ran afterwards, the observer would
        // stay on a view model that the store had already cleared.
        viewModelStore.clear()

        // This first read after the clear creates the view model from the current navArgs. Later
        // reads, such as in the PrimaryDualLockName branch, get that same instance back from the
        // store.
        viewModel.viewState.observe(viewLifecycleOwner) { result: ViewModelResult<SecondaryDualLockRegisterViewModel.ViewState> ->
            when (result) {
                is ViewModelResult.Processing -> {
                    logger.debug("view model result is processing")
                }
                is ViewModelResult.Success -> {

                    // Only the two listed state types are handled; the image is requested in the
                    // first branch, and the second branch loads whatever URL its state carries.
                    when (val newState = result.value) {
                        is SecondaryDualLockRegisterViewModel.ViewState.PrimaryDualLockName -> {
                            registerDualLockTextView.text = getString(
                                R.string.register_manager_secondary_lock_message,
                                newState.lockName
                            )
                            viewModel.getSecondaryDualLockProductImage()
                        }
                        is SecondaryDualLockRegisterViewModel.ViewState.SecondaryDualLockInitProperties -> {
                            // Glide.with(this) ties the request to this fragment's lifecycle; the
                            // image is cropped to a circle and cross-faded in.
                            Glide.with(this)
                                .load(newState.resourceUrl)
                                .apply(RequestOptions.circleCropTransform())
                                .transition(DrawableTransitionOptions().crossFade())
                                .into(productImage)
                        }
                    }
                }
                is ViewModelResult.Failure -> {
                    logger.error("get secondary dual lock product image fail")
                    // Every Failure result reaches this branch and logs the same image message,
                    // whatever step actually failed.
                    errorHandler.handleError(result.error)
                }
            }
        }

        positiveButton.setOnClickListener {
            Navigation.findNavController(view)
                .navigate(
                    SecondaryDualLockRegisterFragmentDirections.actionSecondaryDualLockRegisterToSettingsRegisterDualLock(
                        navArgs.primaryLockId,
                        navArgs.secondaryLockId
                    )
                )
        }

    }
}
