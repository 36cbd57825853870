/*
 * Collects a contact's first and last name before a credential is sent, then hands it on to the
 * next screen. The title is chosen from the credential type in the fragment arguments. A text
 * watcher keeps the continue button enabled only while both name fields are non-empty. On
 * continue, the names are sanitized and stored as a User in a ViewModel scoped to the hosting
 * activity, and navigation moves to the lock selection destination with the credential type
 * forwarded in a bundle.
 */
package com.brabefen.luna.ui.settings.credentials.chooser

import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.Navigation

import com.brabefen.luna.R
import com.brabefen.luna.databinding.FragmentSelectCredentialContactBinding
import com.brabefen.luna.model.User
import com.brabefen.luna.model.credential.CredentialType
import com.brabefen.luna.ui.BaseFragment
import com.brabefen.luna.utils.BrabeFenUtils
import com.brabefen.luna.utils.libextensions.Lunabar
import com.google.android.material.textfield.TextInputEditText

import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * SelectCredentialContactFragment
 * Purpose - To enter a name for the credential being sent.
 */
class SelectCredentialContactFragment : BaseFragment() {

    private lateinit var firstNameField: TextInputEditText
    private lateinit var lastNameField: TextInputEditText
    private lateinit var titleMessage: TextView
    private lateinit var continueButton: TextView
    private lateinit var coordinatorLayout: CoordinatorLayout
    private lateinit var selectCredentialContactViewModel: SelectCredentialContactViewModel

    /**
     * Read from the fragment arguments in onViewCreated; continueClick forwards it, so it must be
     * set before the button is pressed.
     */
    private lateinit var credentialType: CredentialType

    companion object {
        val LOG: Logger = LoggerFactory.getLogger(SelectCredentialContactFragment::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        val binding = FragmentSelectCredentialContactBinding.inflate(inflater)
        firstNameField = binding.selectCredentialLock.userNameFirstNameField
        lastNameField = binding.selectCredentialLock.userNameLastNameField
        titleMessage = binding.selectCredentialContactTitleMessage
        continueButton = binding.selectCredentialContactContinue
        coordinatorLayout = binding.coordinatorLayoutF

        continueButton.setOnClickListener {
            continueClick()
        }

        // createTextWatcher must run before the two addTextChangedListener calls, since listeners
        // is lateinit and reading it earlier throws.
        createTextWatcher()
        firstNameField.addTextChangedListener(listeners)
        lastNameField.addTextChangedListener(listeners)

        return binding.root
    }

    override fun onDestroyView() {
        // The same watcher instance added in onCreateView is removed here, so it stops touching
        // the fields and button of a view that is being torn down.
        firstNameField.removeTextChangedListener(listeners)
        lastNameField.removeTextChangedListener(listeners)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to the activity rather than this fragment, so other fragments of the same
        // activity that request this ViewModel class receive the same instance and can read the
        // user set in continueClick.
        selectCredentialContactViewModel = ViewModelProviders.of(requireActivity()).get(
            SelectCredentialContactViewModel::class.java
        )
        // Starts disabled because both fields begin empty; the text watcher enables it once both
        // have text.
        continueButton.isEnabled = false
        if (arguments != null) {
            val arguments = SelectCredentialContactFragmentArgs.fromBundle(arguments!!)
            credentialType = arguments.comBrabefenCredentialExtrasTypeKey!!
            when (credentialType) {
                CredentialType.RF -> {
                    // Colors only the final character of the title string, the range length - 1 to
                    // length; for a 20-character string that is index 19 alone.
                    val message: SpannableString =
                        SpannableString(getString(R.string.invite_rfid_only_title_message))
                    message.setSpan(
                        ForegroundColorSpan(
                            resources.getColor(com.assaabloy.yale.R.color.aug_red)
                        ),
                        message.length - 1,
                        message.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    titleMessage.text = message
                }
                CredentialType.FINGER -> {
                    val message: SpannableString =
                        SpannableString(getString(R.string.invite_finger_print_only_title_message))
                    message.setSpan(
                        ForegroundColorSpan(
                            resources.getColor(com.assaabloy.yale.R.color.aug_red)
                        ),
                        message.length - 1,
                        message.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    titleMessage.text = message
                }
                else -> LOG.debug("credential type invalid")
            }
        }
    }

    private fun continueClick() {
        val firstName = firstNameField.text.toString()
        val lastName = lastNameField.text.toString()

        // TextUtils.isEmpty is true only for an empty string, so a name made only of spaces still
        // passes this check and is left to sanitizeName.
        if (!TextUtils.isEmpty(firstName) && !TextUtils.isEmpty(lastName)) {
            val sanitized = BrabeFenUtils.sanitizeName(firstNameField.text!!, lastNameField.text!!)
            LOG.debug("Creating user with sanitized name ")
            val bundle = Bundle()

            // Here we will forward along the credential type
            bundle.putSerializable(
                "com.brabefen.credential_extras_type_key",
                credentialType
            )

            // Assigning value directly works here because click listeners run on the main thread;
            // each sanitized part is resolved against resources to get its final text.
            selectCredentialContactViewModel.getUser().value =
                User(sanitized.first.resolve(resources), sanitized.second.resolve(resources))
            Navigation.findNavController(requireActivity(), R.id.register_credential_host_fragment).navigate(
                R.id.select_credential_lock,
                bundle
            )
        } else {
            // Reached when either field is empty; it prompts for both names instead of navigating.
            Lunabar.with(coordinatorLayout).message(R.string.enter_firstname_lastname)
                .duration(-1)
                .show()
        }
    }

    fun createTextWatcher() {
        listeners = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Fires for edits to either field, so it rereads both fields each time rather than
            // relying on the text argument, which holds only the field that changed.
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                val firstName = firstNameField.text.toString()
                val lastName = lastNameField.text.toString()

                continueButton.isEnabled =
                    !TextUtils.isEmpty(firstName) && !TextUtils.isEmpty(lastName)
            }
        }
    }

    private lateinit var listeners: TextWatcher
}
