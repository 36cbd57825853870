/*
 * Shows the EULA step of sign-up, where the agree button stays disabled until the privacy-policy
 * checkbox is ticked. The policy text is built as HTML whose links come from BrandedUrlCreator,
 * and the link order depends on the build flavor. Three optional flags are read lazily from the
 * arguments bundle set by newInstance, and needsMarketingConsent uses them to decide whether the
 * marketing-offers checkbox appears. onAttach must capture the host activity as listener before
 * the view exists, and acceptEula then reports the marketing choice to it through the binding
 * created in onCreateView.
 */
package com.brabefen.luna.ui.firstRun.signUpFlow

import android.content.Context
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.core.text.HtmlCompat
import com.brabefen.luna.BuildConfig
import com.brabefen.luna.R
import com.brabefen.luna.constants.Urls
import com.brabefen.luna.databinding.FragmentEulaBinding
import com.brabefen.luna.model.intermediary.AppFeaturesModel
import com.brabefen.luna.network.http.BrandedUrlCreator
import com.brabefen.luna.utils.FlavorType
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class EulaFragment : Hilt_EulaFragment() {

    /**
     * Assigned in onCreateView; acceptEula reads it, so it must not be touched before the view is
     * created.
     */
    lateinit var binding: FragmentEulaBinding

    @Inject
    lateinit var brandedUrlCreator: BrandedUrlCreator

    /**
     * Set only in onAttach, and only when the host activity implements the interface; while null,
     * accepting does nothing.
     */
    var eulaAcceptedListener: OnEulaAcceptedListener? = null

    companion object {
        @JvmStatic
        fun newInstance(bundle: Bundle): EulaFragment {
            // The keys declared below are read lazily from this bundle.
            return EulaFragment().apply {
                arguments = bundle
            }
        }

        /**
         * A boolean attribute determining whether the EULA acceptance checkbox will be shown in the UI for accepting the marketing offers.
         * */
        const val ALWAYS_SHOW_ACCEPT_OFFSETS = "alwaysShowAcceptOffers"

        const val MARKETING = "marketing"

        const val CALLBACK_RESULT = "callbackResult"
        const val ENABLE_MARKETING = "enableMarketing"

        /**
         * An argument for letting the EULA know whether the user already has SetUp or if
         * it is from the update EULA flow.
         */
        const val IS_UPDATE = "isUpdate"
    }

    /**
     * Defaults to true when the key is absent and is null only when there are no arguments;
     * needsMarketingConsent counts null as false.
     */
    private val alwaysShowAcceptOffers: Boolean? by lazy {
        arguments?.getBoolean(ALWAYS_SHOW_ACCEPT_OFFSETS, true)
    }

    /**
     * Same defaults as alwaysShowAcceptOffers: true when the key is missing, null without
     * arguments.
     */
    private val enableMarketing: Boolean? by lazy {
        arguments?.getBoolean(ENABLE_MARKETING, true)
    }

    /**
     * False both when arguments are missing and when the key is absent, so the normal setup title
     * is kept.
     */
    private val isUpdate: Boolean by lazy {
        arguments?.getBoolean(IS_UPDATE, false) ?: false
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Only the host activity is checked, not a parent fragment.
        if (activity is OnEulaAcceptedListener) {
            eulaAcceptedListener = activity as OnEulaAcceptedListener
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)

        binding = FragmentEulaBinding.inflate(inflater)

        // The update flow swaps the title text, aligns it to the start and sizes it in pixels,
        // because getDimension already returns pixels.
        if (isUpdate) {
            binding.eulaLetsSetupTextView.text = getString(R.string.eula_update_title_text)
            binding.eulaLetsSetupTextView.gravity = Gravity.START
            binding.eulaLetsSetupTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.text_size_17))
        }

        // It stays disabled until the privacy-policy checkbox is checked.
        binding.eulaIAgreeButton.isEnabled = false

        // Legacy HTML mode turns the formatted string resource with its URL arguments into
        // clickable spans.
        binding.privacyPolicyTextView.text = HtmlCompat.fromHtml(
            when(BuildConfig.FLAVOR_TYPE) {
                // This flavor uses the older string with two links, first the EULA and then the
                // privacy policy.
                FlavorType.GATEMAN -> getString(
                    R.string.eula_setup_agreement_policy,
                    brandedUrlCreator.getBrandedUri(Urls.EULA),
                    brandedUrlCreator.getBrandedUri(Urls.PRIVACY_POLICY))
                // These flavors and the else branch format the same string, in privacy policy,
                // terms of service, EULA order.
                FlavorType.YALE_CHINA, FlavorType.PANPAN, FlavorType.GATEMAN_CHINA -> getString(
                    R.string.eula_setup_agreement_policy_v2,
                    brandedUrlCreator.getBrandedUri(Urls.PRIVACY_POLICY),
                    brandedUrlCreator.getBrandedUri(Urls.TERM_OF_SERVICE),
                    brandedUrlCreator.getBrandedUri(Urls.EULA))
                else -> getString(
                    R.string.eula_setup_agreement_policy_v2,
                    brandedUrlCreator.getBrandedUri(Urls.PRIVACY_POLICY),
                    brandedUrlCreator.getBrandedUri(Urls.TERM_OF_SERVICE),
                    brandedUrlCreator.getBrandedUri(Urls.EULA))
            }, HtmlCompat.FROM_HTML_MODE_LEGACY)
        binding.privacyPolicyTextView.isClickable = true
        // Without this movement method the links would render but not respond to taps.
        binding.privacyPolicyTextView.movementMethod = LinkMovementMethod.getInstance()

        // The button mirrors the checkbox, so unchecking it disables accepting again.
        binding.privacyPolicyCheckBox.setOnCheckedChangeListener { buttonView, isChecked ->
            syncAcceptButtonEnabled(binding, buttonView, isChecked)
        }

        binding.eulaIAgreeButton.setOnClickListener {
            onAcceptButtonClicked(it)
        }

        if (needsMarketingConsent()) {
            binding.acceptOffersCheckBox.visibility = View.VISIBLE
            binding.acceptOffersTextView.visibility = View.VISIBLE
        }else {
            // INVISIBLE rather than GONE keeps the layout space reserved.
            binding.acceptOffersCheckBox.visibility = View.INVISIBLE
            binding.acceptOffersTextView.visibility = View.INVISIBLE
        }

        return binding.root
    }

    private fun onAcceptButtonClicked(view:View) {
        acceptEula()
    }

    private fun syncAcceptButtonEnabled(binding: FragmentEulaBinding, button: CompoundButton, isChecked: Boolean) {
        binding.eulaIAgreeButton.isEnabled = isChecked

    }

    private fun acceptEula() {
        // Reports true whenever consent is not needed, whatever the checkbox says; if consent is
        // needed and the box is unchecked, false is passed.
        eulaAcceptedListener?.onEulaAccepted(binding.acceptOffersCheckBox.isChecked || !needsMarketingConsent())
    }

    /**
     * Helper function to evaluate whether a marketing consent will need to be shown as part of the eula
     * during the sign up process or not.
     */
    fun needsMarketingConsent() : Boolean {
        // China flavors never ask; elsewhere any one true flag is enough, for example arguments
        // lacking alwaysShowAcceptOffers default it to true.
        return when(BuildConfig.FLAVOR_TYPE) {
            FlavorType.YALE_CHINA, FlavorType.PANPAN, FlavorType.GATEMAN_CHINA -> false
            else -> (alwaysShowAcceptOffers == true || AppFeaturesModel.isMarketingOptIn() || enableMarketing == true)
        }
    }
}
