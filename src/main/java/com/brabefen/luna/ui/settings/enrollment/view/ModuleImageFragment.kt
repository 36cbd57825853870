/*
 * Shows the remote device image for one module configuration step, or a placeholder when no image
 * can be shown. newInstance stores a parcelable state in the arguments. onViewCreated reads that
 * state back and calls loadModuleImage. loadModuleImage observes the view model's lookup by the
 * state's lock id and picks one URL from the response according to the state's subtype. Glide then
 * loads that URL into either the device image or the success-check image, while the two show
 * helpers switch which views are visible.
 */
package com.brabefen.luna.ui.settings.enrollment.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.brabefen.luna.R
import com.brabefen.luna.databinding.FragmentModuleImageBinding
import com.brabefen.luna.model.deviceResourceModel.DeviceResourceViewModel
import com.brabefen.luna.model.deviceResourceModel.DeviceResourceViewModelFactory
import com.brabefen.luna.model.deviceResourceModel.DeviceResourcesResponse
import com.brabefen.luna.ui.settings.enrollment.model.ModuleConfigViewState
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.bumptech.glide.Glide
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.lifecycle.withCreationCallback

/**
 * Remote image helper for the module view
 */
@AndroidEntryPoint
class ModuleImageFragment : Hilt_ModuleImageFragment() {

    // The view model is built through its assisted factory with default arguments
    private val viewModel: DeviceResourceViewModel by viewModels(
        extrasProducer = {
            defaultViewModelCreationExtras.withCreationCallback<DeviceResourceViewModelFactory> { factory ->
                factory.create()
            }
        }
    )

    /**
     * Stays null until onViewCreated reads it from the arguments; a null state makes
     * loadModuleImage show only the placeholder.
     */
    private var viewState: ModuleConfigViewState? = null

    /**
     * Assigned in onCreateView, so any access before that throws; all view work therefore starts
     * from onViewCreated.
     */
    private lateinit var mBinding: FragmentModuleImageBinding

    /**
     * Hides the placeholder and reveals the background and device image; the success branch may
     * hide deviceImage again right after.
     */
    private fun showDeviceImage() {
        mBinding.placeholderImage.visibility = View.GONE
        mBinding.backgroundImage.visibility = View.VISIBLE
        mBinding.deviceImage.visibility = View.VISIBLE
    }

    /**
     * Used on a failed lookup or a missing state; successCheckImage is not touched here.
     */
    private fun showPlaceholder() {
        mBinding.deviceImage.visibility = View.GONE
        mBinding.backgroundImage.visibility = View.GONE
        mBinding.placeholderImage.visibility = View.VISIBLE
    }

    private fun loadModuleImage() {
        viewState?.also {
            // Observing with viewLifecycleOwner ties the subscription to the view's lifecycle, so
            // results arriving after the view is destroyed are not delivered. Processing results
            // return without changing any views, so the layout's initial visibility stays in place
            // while loading.
            viewModel.getResourceByLockId(it.lockId).observe(viewLifecycleOwner) { result ->
                when (result) {
                    is ViewModelResult.Failure -> showPlaceholder()
                    is ViewModelResult.Processing -> return@observe
                    is ViewModelResult.Success -> {
                        showDeviceImage()
                        // Each state subtype maps to one field of moduleImageUrls: EnrollModule
                        // and UnenrollModule share enrollModule, and ModuleEnrollmentInstruction
                        // and Finish share enrollModuleSuccess. Any other subtype, or a null
                        // moduleImageUrls, yields null. Every branch casts the success value to
                        // DeviceResourcesResponse.
                        val imageSource = when (viewState) {
                            is ModuleConfigViewState.EnrollModule ->
                                (result.value as DeviceResourcesResponse)
                                    .moduleImageUrls
                                    ?.enrollModule
                            is ModuleConfigViewState.ClearEntryCodes ->
                                (result.value as DeviceResourcesResponse)
                                    .moduleImageUrls
                                    ?.entryCodeClear
                            is ModuleConfigViewState.ModuleEnrollmentInstruction ->
                                (result.value as DeviceResourcesResponse)
                                    .moduleImageUrls
                                    ?.enrollModuleSuccess
                            is ModuleConfigViewState.ModuleEnrollmentOption ->
                                (result.value as DeviceResourcesResponse)
                                    .moduleImageUrls
                                    ?.entryCodeManagement
                            is ModuleConfigViewState.Finish ->
                                (result.value as DeviceResourcesResponse)
                                    .moduleImageUrls
                                    ?.enrollModuleSuccess
                            is ModuleConfigViewState.UnenrollModule ->
                                (result.value as DeviceResourcesResponse)
                                    .moduleImageUrls
                                    ?.enrollModule
                            is ModuleConfigViewState.ModuleNotFound ->
                                (result.value as DeviceResourcesResponse)
                                    .moduleImageUrls
                                    ?.installModule
                            else -> null
                        }

                        // The instruction state swaps the device view for the check view, while
                        // backgroundImage stays visible from showDeviceImage.
                        if (viewState is ModuleConfigViewState.ModuleEnrollmentInstruction) {
                            mBinding.deviceImage.visibility = View.GONE
                            mBinding.successCheckImage.visibility = View.VISIBLE
                            // The setup background drawable is shown in the view until the bitmap
                            // is ready.
                            Glide.with(mBinding.successCheckImage)
                                .asBitmap()
                                .load(imageSource)
                                .placeholder(R.drawable.titan_setup_background)
                                .into(mBinding.successCheckImage)
                        } else {
                            mBinding.deviceImage.visibility = View.VISIBLE
                            mBinding.successCheckImage.visibility = View.GONE
                            Glide.with(mBinding.deviceImage)
                                .asBitmap()
                                .load(imageSource)
                                .placeholder(R.drawable.titan_setup_background)
                                .into(mBinding.deviceImage)
                        }
                    }
                }
            }
        } ?: showPlaceholder()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The superclass result is ignored; the returned view comes from the binding instead.
        super.onCreateView(inflater, container, savedInstanceState)
        // Inflated with attachToRoot false because the fragment manager attaches the returned root
        // itself.
        mBinding = FragmentModuleImageBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no arguments nothing is loaded, and the views keep their layout-defined visibility.
        arguments?.also {
            viewState = it.getParcelable(IMAGE_STATE)
            loadModuleImage()
        }
    }

    companion object {
        /**
         * Bundle key shared by newInstance, which writes the state, and onViewCreated, which reads
         * it.
         */
        const val IMAGE_STATE = "module.image.state"

        /**
         * Keeps the state in the fragment arguments, which are restored when the system recreates
         * the fragment.
         */
        fun newInstance(state: ModuleConfigViewState) =
            ModuleImageFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(IMAGE_STATE, state)
                }
            }
    }
}
