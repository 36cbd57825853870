/*
 * Lets the user send an alarm code by text message to a phone number, or skip sending and just
 * sync the house; both paths end by finishing the activity. The country code starts from the
 * device locale and can be changed through a country picker. Each change to the entry or the
 * country runs the number through formatPhoneNumberToBrabeFen and stores the result in
 * phoneNumber. Sending is enabled only while that result is non-null, and it opens an SMS composer
 * whose prefilled text contains the pin from the navigation arguments.
 */
package com.brabefen.luna.ui.settings.accessManagement.alarmCodeOnlyUser

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.navigation.fragment.navArgs
import com.brabefen.luna.R
import com.brabefen.luna.database.DatabaseSyncProxy
import com.brabefen.luna.databinding.FragmentSendCodeViaSmsBinding
import com.brabefen.luna.ui.BaseFragment
import com.brabefen.luna.utils.BrabeFenUtils
import com.brabefen.luna.utils.phone.Country
import com.brabefen.luna.utils.phone.CountryPicker
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class SendCodeViaSMSFragment : BaseFragment() {

    companion object {
        val LOG: Logger = LoggerFactory.getLogger(SendCodeViaSMSFragment::class.java)
    }

    /**
     * Assigned in onCreateView; every listener below reads it, so none of them may run before the
     * view is created.
     */
    lateinit var binding: FragmentSendCodeViaSmsBinding

    // Phone Number Registration Values
    private var countryCode: String? = null
    /**
     * The number as formatted for the selected country, or null while the entry cannot be
     * formatted; the send controls' enabled state follows it.
     */
    var phoneNumber: String? = null

    /**
     * Supplies the pin placed in the SMS text and the houseId synced when skipping.
     */
    private val navArgs: SendCodeViaSMSFragmentArgs by navArgs()

    /**
     * Show the country picker
     */
    private fun showCountryPicker(view: View) {
        val picker = CountryPicker.newInstance(
            getString(R.string.select_country),
            true
        )

        val countries = mutableListOf<Country>()
        countries.addAll(CountryPicker.getAllCountries(requireActivity(), true))

        // Sort countries by their name
        countries.sortWith { lhs, rhs -> lhs.name.compareTo(rhs.name) }

        // Updates both the stored country and the shown prefix, then reformats the entered number
        // for the new country.
        picker.setListener { code ->
            LOG.debug("User selected country")
            val selectedCode = code.code
            countryCode = selectedCode
            binding.createContactPhoneContainerCountryCodeText.text =
                BrabeFenUtils.getPrefixCodeForCountryCode(selectedCode)
            // Setting the same text fires the TextWatcher added in onCreateView, which recomputes
            // phoneNumber with the new countryCode and enables or disables sending to match.
            binding.createContactPhoneContainerPhoneEntry.setText(
                binding.createContactPhoneContainerPhoneEntry.text.toString()
            )
            picker.dismiss()
        }
        picker.show(requireActivity().supportFragmentManager, "COUNTRY PICKER")
    }

    /**
     * Called when the user intends to send a code to an invitee via text message.
     *
     * Creates an intent with a pre-filled text message and start up and acitivty for them to choose
     * which tool to send that message with.
     */
    private fun sendCodeViaSms(view: View) {
        val messageBody = resources.getString(R.string.alarm_code_sms_text_information, navArgs.pin)
        // A disabled view does not deliver clicks, and the watcher enables the container only for
        // a non-null phoneNumber, so this URI gets a formatted number.
        val uri = Uri.parse("smsto:$phoneNumber")
        val intent = Intent(Intent.ACTION_SENDTO, uri)
        // sms_body is the extra that messaging apps read to prefill the message.
        intent.putExtra("sms_body", messageBody)
        startActivity(intent)
        // The activity finishes right after the composer is launched, so returning from the
        // messaging app does not show this screen again.
        requireActivity().finish()
    }

    /**
     * Called when the user intends to move forward with creating the invite but not send an invite
     * to an invitee by any means other than being aware of the invitation.
     */
    private fun onSkipClicked(view: View) {
        // Disabling skip while the sync runs stops a second tap from starting another sync; the
        // progress view stays until the activity closes.
        binding.skipSendCodeContainer.isEnabled = false
        binding.skipSendCodeButton.isEnabled = false
        binding.progressView.visibility = View.VISIBLE

        val single = object : SingleObserver<Boolean> {
            override fun onSubscribe(d: Disposable) {}

            // Success and failure end the same way: the Boolean result and the error are only
            // logged, and the activity finishes.
            override fun onSuccess(result: Boolean) {
                requireActivity().finish()
                LOG.debug("House Sync Completed")
            }

            override fun onError(e: Throwable) {
                requireActivity().finish()
                LOG.debug("House Sync failed")
            }
        }
        DatabaseSyncProxy.performHouseSync(navArgs.houseId)
            .subscribe(single)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = FragmentSendCodeViaSmsBinding.inflate(inflater, container, false)

        // The starting country comes from the device locale, so the prefix and formatting work
        // before the picker is ever opened.
        countryCode = BrabeFenUtils.getLocaleDefaultCountry(requireContext())

        // Sending starts disabled because nothing has been entered yet; the watcher is the only
        // place that enables it.
        binding.sendCodeContainer.isEnabled = false
        binding.sendCodeButtton.isEnabled = false

        binding.createContactPhoneContainerCountryCodeText.text =
            BrabeFenUtils.getPrefixCodeForCountryCode(countryCode)

        binding.createContactPhoneContainerPhoneEntry.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Cleared first so that a formatting exception leaves it null instead of keeping
                // the previous number.
                phoneNumber = null

                try {
                    phoneNumber = BrabeFenUtils.formatPhoneNumberToBrabeFen(
                        binding
                            .createContactPhoneContainerPhoneEntry.text.toString(),
                        countryCode
                    )
                } catch (ex: Exception) {
                    // Input that cannot be formatted is logged and left null, which disables
                    // sending just below.
                    LOG.error("Invalid phone number", ex)
                }

                binding.sendCodeContainer.isEnabled = phoneNumber != null
                binding.sendCodeButtton.isEnabled = phoneNumber != null
            }
        })

        binding.createContactPhoneContainerPhoneEntry.setImeActionLabel(
            getString(R.string.universal_next),
            KeyEvent.KEYCODE_ENTER
        )

        binding.createContactPhoneContainerCountryCodeContainer.setOnClickListener {
            showCountryPicker(it)
        }
        binding.sendCodeContainer.setOnClickListener { sendCodeViaSms(it) }
        binding.skipSendCodeContainer.setOnClickListener { onSkipClicked(it) }
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            false
        ) { requireActivity().finish() }

        return binding.root
    }
}
