package com.brabefen.luna.ui.setup.brabeFenAccessV2

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import com.brabefen.luna.databinding.ActivityWorksWithPartnerV2Binding
import com.brabefen.luna.model.brabeFenAccess.BrabeFenAccessPartner
import com.brabefen.luna.ui.setup.brabeFenAccessV2.amazon.KeyByAmazonPartnerActivity
import com.brabefen.luna.ui.setup.brabeFenAccessV2.amazon.SetupResultByAmazon
import com.brabefen.luna.utils.Compatibility
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.lifecycle.withCreationCallback
import org.slf4j.LoggerFactory

/**
 * Hosts [WorksWithPartnerV2Fragment] for one partner; the home button closes it. It is single-top, so the OAuth deep links
 * (newIntent with a result, newIntentByAmazonAlexa, newIntentByAmazon) come back to the open
 * screen: a finished OAuth reloads the partner, a cancelled one asks the view model to check the
 * cancellation, an Alexa code links the account and a Key by Amazon result opens that partner's
 * result screen.
 */
@AndroidEntryPoint
class WorksWithPartnerV2Activity : Hilt_WorksWithPartnerV2Activity() {

    private val partner: BrabeFenAccessPartner? by lazy {
        intent.extras?.let { WorksWithPartnerV2FragmentArgs.fromBundle(it).partner }
    }

    private val viewModel: WorksWithPartnerViewModel by viewModels(
        extrasProducer = {
            defaultViewModelCreationExtras.withCreationCallback<WorksWithPartnerViewModelFactory> { factory ->
                factory.create(partner, partner?.id)
            }
        }
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (partner == null) {
            // Only an OAuth result, with no partner screen open to take it.
            LOG.warn("Works with partner opened without a partner")
            finish()
            return
        }
        // The fragment takes the activity's view model, so it is made here with the partner first.
        LOG.debug("Works with partner view model {}", viewModel)
        val binding = ActivityWorksWithPartnerV2Binding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.home.setOnClickListener { finish() }
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(binding.fragmentContainer.id, WorksWithPartnerV2Fragment().apply { arguments = intent.extras })
                .commit()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        val extras = intent.extras ?: return
        Compatibility.getParcelableCompat(extras, EXTRA_OAUTH_RESULT, GenericBrabeFenOauthPartnerResult::class.java)?.let {
            if (it.completedOauth) viewModel.refresh() else viewModel.cancelOAuthSetup(false, TAG_OAUTH)
        }
        Compatibility.getParcelableCompat(extras, EXTRA_ALEXA_RESULT, AmazonAlexaOauthPartnerResult::class.java)?.let {
            viewModel.linkToAlexa(it.code, TAG_OAUTH)
        }
        Compatibility.getParcelableCompat(extras, EXTRA_AMAZON_RESULT, SetupResultByAmazon::class.java)?.let { result ->
            partner?.let { startActivity(KeyByAmazonPartnerActivity.newIntent(this, it, result)) }
        }
    }

    companion object {
        private val LOG = LoggerFactory.getLogger(WorksWithPartnerV2Activity::class.java)
        private const val EXTRA_OAUTH_RESULT = "oauthResult"
        private const val EXTRA_ALEXA_RESULT = "alexaResult"
        private const val EXTRA_AMAZON_RESULT = "amazonResult"
        private const val TAG_OAUTH = "oauth"

        @JvmStatic
        fun newIntent(context: Context, partner: BrabeFenAccessPartner): Intent =
            Intent(context, WorksWithPartnerV2Activity::class.java)
                .putExtras(WorksWithPartnerV2FragmentArgs.Builder().setPartner(partner).build().toBundle())

        @JvmStatic
        fun newIntent(context: Context, success: Boolean): Intent =
            resultIntent(context).putExtra(EXTRA_OAUTH_RESULT, GenericBrabeFenOauthPartnerResult(success))

        @JvmStatic
        fun newIntentByAmazonAlexa(context: Context, authCode: String): Intent =
            resultIntent(context).putExtra(EXTRA_ALEXA_RESULT, AmazonAlexaOauthPartnerResult(authCode))

        @JvmStatic
        fun newIntentByAmazon(context: Context, result: SetupResultByAmazon): Intent =
            resultIntent(context).putExtra(EXTRA_AMAZON_RESULT, result)

        private fun resultIntent(context: Context) = Intent(context, WorksWithPartnerV2Activity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
    }
}
