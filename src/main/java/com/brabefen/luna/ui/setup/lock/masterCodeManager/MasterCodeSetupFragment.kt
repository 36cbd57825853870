/*
 * Shows the product image for the lock named in the navigation arguments and reports the setup
 * result to the hosting activity. Three view models come from Hilt factories through
 * withCreationCallback: two are scoped to this fragment and one is shared with the activity, and
 * the activity-scoped and setup ones both get the lockId. Once the view exists,
 * observeDeviceResource loads the image from the device resource and forwards each setup view
 * state to handleViewState. That method turns Success or Failure into an action on the shared
 * activity view model.
 */
package com.brabefen.luna.ui.setup.lock.masterCodeManager

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import com.brabefen.luna.R
import com.brabefen.luna.databinding.FragmentMasterCodeSetupBinding
import com.brabefen.luna.model.deviceResourceModel.DeviceResourceViewModel
import com.brabefen.luna.model.deviceResourceModel.DeviceResourceViewModelFactory
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.bumptech.glide.Glide
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.lifecycle.withCreationCallback
import org.slf4j.Logger
import org.slf4j.LoggerFactory

@AndroidEntryPoint
class MasterCodeSetupFragment : Hilt_MasterCodeSetupFragment() {

    /**
     * Set in onCreateView; the observers read it, so it must not be touched before the view is
     * inflated.
     */
    private lateinit var mViewBinding: FragmentMasterCodeSetupBinding

    /**
     * lockId may be null, hence the ?.let below; the factories receive it as is.
     */
    private val navArgs: MasterCodeSetupFragmentArgs by navArgs()

    /**
     * Created lazily on first use, which is the viewState observer in observeDeviceResource.
     */
    private val viewModel: MasterCodeSetupFragmentViewModel by viewModels(
        extrasProducer = {
            defaultViewModelCreationExtras.withCreationCallback<MasterCodeSetupFragmentViewModelFactory> { factory ->
                factory.create(navArgs.lockId)
            }
        }
    )

    private val deviceResourceViewModel: DeviceResourceViewModel by viewModels(
        extrasProducer = {
            defaultViewModelCreationExtras.withCreationCallback<DeviceResourceViewModelFactory> { factory ->
                factory.create()
            }
        }
    )

    // Shared with the hosting activity, which reacts to the setup result
    private val activityViewModel: MasterCodeSetupActivityViewModel by activityViewModels(
        extrasProducer = {
            defaultViewModelCreationExtras.withCreationCallback<MasterCodeSetupActivityViewModelFactory> { factory ->
                factory.create(navArgs.lockId)
            }
        }
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // Kept so the observer callbacks can reach masterCodeSetupImage.
        mViewBinding = FragmentMasterCodeSetupBinding.inflate(inflater)
        return mViewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers need viewLifecycleOwner, which is only valid from this point on.
        observeDeviceResource()
    }

    private fun observeDeviceResource() {
        // The Device Resource
        navArgs.lockId?.let { lockId ->
            deviceResourceViewModel.getResourceByLockId(lockId)
                .observe(viewLifecycleOwner) { viewState ->
                    when (viewState) {
                        is ViewModelResult.Processing -> {
                            LOG.info("device resource view state is progressing")
                        }
                        is ViewModelResult.Success -> {
                            // Glide ties the load to the image view, so the request does not
                            // outlive it.
                            Glide.with(mViewBinding.masterCodeSetupImage)
                                .load(viewState.value.mainImageUrls?.productImage)
                                .into(mViewBinding.masterCodeSetupImage)
                        }
                        is ViewModelResult.Failure -> {
                            // Falls back to a bundled drawable so the image is not left empty.
                            mViewBinding.masterCodeSetupImage.setImageResource(R.drawable.fake_product)
                        }
                    }
                }
        }
        viewModel.viewState.observe(viewLifecycleOwner) { handleViewState(it) }
    }

    companion object {
        val LOG: Logger =
            LoggerFactory.getLogger(MasterCodeSetupFragment::class.java.simpleName)

        /**
         * Success and Failure each trigger one activity action, and the Success payload is
         * ignored; Processing only logs.
         */
        private fun MasterCodeSetupFragment.handleViewState(viewState: ViewModelResult<*>) {
            when (viewState) {
                is ViewModelResult.Processing -> {
                    LOG.info("view state is progressing")
                }
                is ViewModelResult.Success -> {
                    activityViewModel.setupSuccessAction()
                }
                is ViewModelResult.Failure -> {
                    activityViewModel.setupFailAction()
                }
            }
        }
    }
}
