/*
 * Hosts the single-partner Amazon key setup flow: the intent extras carry the partner and the
 * Amazon setup result, which are read back as navigation args, passed on as the start arguments of
 * the fragment graph and used to create the shared view model. The view model's event stream
 * drives the screen, with view-state and cancel events recoloring the toolbar from the setup
 * result and follow events closing the activity. Layout must be set before the graph is attached,
 * and observation starts only after the toolbar is configured.
 */
package com.brabefen.luna.ui.setup.brabeFenAccessV2.amazon

import com.brabefen.luna.framework.BaseActivity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.compose.runtime.internal.StabilityInferred
import androidx.navigation.navArgs
import com.brabefen.luna.databinding.ActivityKeyByAmazonBinding
import com.brabefen.luna.model.brabeFenAccess.BrabeFenAccessPartner
import com.brabefen.luna.ui.setup.brabeFenAccessV2.WorksWithPartnerEvent
import com.brabefen.luna.ui.setup.brabeFenAccessV2.WorksWithPartnerViewModel
import com.brabefen.luna.ui.setup.brabeFenAccessV2.WorksWithPartnerViewModelFactory
import com.brabefen.luna.utils.findNavControllerCompat
import com.brabefen.luna.utils.viewbinding.ViewBindingLazy
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.assaabloy.yale.R
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.lifecycle.withCreationCallback
import org.slf4j.Logger
import org.slf4j.LoggerFactory

@AndroidEntryPoint
@StabilityInferred(parameters = 0)
class KeyByAmazonPartnerActivity : BaseActivity() {

    private val binding: ActivityKeyByAmazonBinding by ViewBindingLazy(ActivityKeyByAmazonBinding::class, this)
    private val navArgs: BaseByAmazonFragmentArgs by navArgs()

    /**
     * The creation-extras lambda runs on first access and reads args from the intent, so the view
     * model can only be built after the intent extras from newIntent are present.
     */
    private val viewModelLazy: WorksWithPartnerViewModel by viewModels(
        extrasProducer = {
            defaultViewModelCreationExtras.withCreationCallback<WorksWithPartnerViewModelFactory> { factory ->
                factory.create(args.partner, args.partner.id)
            }
        }
    )

    protected val args: BaseByAmazonFragmentArgs
        get() = navArgs
    private val viewModel: WorksWithPartnerViewModel
        get() = viewModelLazy

    companion object {

        val logger: Logger = LoggerFactory.getLogger(KeyByAmazonPartnerActivity::class.java.simpleName)

        /**
         * Builds the launch intent by packing partner and setup result into the same args bundle
         * that navArgs later reads back from the intent extras.
         */
        fun newIntent(context: Context, partner: BrabeFenAccessPartner, setupResultByAmazon: SetupResultByAmazon): Intent {
            return Intent(context, KeyByAmazonPartnerActivity::class.java).apply {
                val args = BaseByAmazonFragmentArgs.Builder(partner, setupResultByAmazon).build()
                putExtras(args.toBundle())
            }
        }

        /**
         * Only success events act; failure, processing and null results are ignored, as are
         * success values that are not one of the three handled event types.
         */
        private fun onViewModelResult(activity: KeyByAmazonPartnerActivity, result: ViewModelResult<*>?) {
            when (result) {
                is ViewModelResult.Success<*> -> {
                    val event = result.value as WorksWithPartnerEvent?
                    when (event) {
                        is WorksWithPartnerEvent.PartnerViewState -> {
                            activity.onPartnerViewState(event)
                            // Colors the toolbar from the setup result passed at launch, not from
                            // anything in the event.
                            activity.handleResult(activity.args.setupResultByAmazon)
                        }
                        is WorksWithPartnerEvent.Canceled -> {
                            // The copy forces completion to "canceled", so resultEnum becomes
                            // CANCELED_BY_AMAZON and the toolbar turns white whatever the launch
                            // result said.
                            activity.handleResult(activity.args.setupResultByAmazon.copy(completion = "canceled"))
                        }
                        // leave the screen
                        is WorksWithPartnerEvent.Follow -> {
                            activity.finish()
                        }
                        else -> {}
                    }
                }

                is ViewModelResult.Failure -> {
                }

                is ViewModelResult.Processing -> {
                }

                null -> {}
            }
        }
    }

    /**
     * Updates the UI for a partner view state.
     */
    fun onPartnerViewState(viewState: WorksWithPartnerEvent.PartnerViewState) {
        // no op
    }

    fun applyWhiteToolbar()
    {
        binding.orchestraToolbar.setTitleColor(getColor(R.color.white))
        binding.orchestraToolbar.setRightIcon(getDrawable(com.brabefen.luna.R.drawable.ic_arrow_back_white))
    }

    fun applyGrayToolbar()
    {
        binding.orchestraToolbar.setTitleColor(getColor(R.color.aug_medium_gray))
        binding.orchestraToolbar.setRightIcon(getDrawable(com.brabefen.luna.R.drawable.ic_arrow_back_aae_medium_gray))
    }

    /**
     * Succeeded and canceled share the white toolbar; FAILED_BY_AMAZON, which covers every
     * unrecognized completion, gets the gray one.
     */
    fun handleResult(setupResultByAmazon: SetupResultByAmazon)
    {
        when(setupResultByAmazon.resultEnum)
        {
            SetupResultByAmazon.ResultEnum.SUCCEEDED_BY_AMAZON,
            SetupResultByAmazon.ResultEnum.CANCELED_BY_AMAZON -> applyWhiteToolbar()
            SetupResultByAmazon.ResultEnum.FAILED_BY_AMAZON -> applyGrayToolbar()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding root must be the content view before the nav controller is looked up by the
        // fragment container id.
        setContentView(binding.root)

        // Set the graph for this partner
        findNavControllerCompat(this, binding.fragmentContainer.id).let {

            // set our single-partner graph
            it.setGraph(com.brabefen.luna.R.navigation.nav_key_by_amazon_partner, args.toBundle())
        }

        binding.orchestraToolbar.setTitle(args.partner.name)
        binding.orchestraToolbar.showRightMenuIcon()
        binding.orchestraToolbar.hideRightMenuIcon()
        binding.orchestraToolbar.setMenuClickListener {
            // Result code 3 is set before the back press so the caller receives it when this
            // activity finishes.
            setResult(3)
            onPerformBackPress()
        }

        // observe partner follow workflows
        viewModel.viewModelEventObservable.observe(this@KeyByAmazonPartnerActivity) { result ->
            onViewModelResult(this@KeyByAmazonPartnerActivity, result)
        }
    }
}
