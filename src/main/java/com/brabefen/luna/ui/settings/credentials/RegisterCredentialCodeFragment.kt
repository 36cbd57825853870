/*
 * Lets the user type a code into the activity-scoped RegisterCredentialForUserViewModel that
 * ManagerRegisterCredentialFragment also uses, and renders the button state it returns. Each text
 * change goes through textWatcher into setCodeWrapperLiveData, and codeWrapperLiveData feeds back
 * the button's text and enabled flags. Pressing the button navigates the
 * register_credential_host_fragment host to register_credential. The watcher is attached in
 * onViewCreated only after the view model is fetched, because onTextChanged calls into it.
 */
package com.brabefen.luna.ui.settings.credentials

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.Navigation
import com.brabefen.luna.R
import com.brabefen.luna.databinding.FragmentCredentialRegisterCodeBinding
import com.brabefen.luna.ui.BaseFragment
import com.brabefen.luna.ui.widgets.RippleFrameLayout
import com.google.android.material.textfield.TextInputEditText
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Screen for registering a code.
 */
class RegisterCredentialCodeFragment : BaseFragment() {

    lateinit var codeView: TextInputEditText
    lateinit var credentialCodeButton: TextView
    lateinit var credentialCodeButtonContainer: RippleFrameLayout
    lateinit var coordinatorLayout: CoordinatorLayout
    lateinit var registerCredentialForUserViewModel: RegisterCredentialForUserViewModel
    /**
     * Lives on the fragment rather than the view, so a recreated view gets the last typed text
     * back in onCreateView.
     */
    var code: CharSequence? = null

    private val textWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) = Unit

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

        // Stores the current text and hands a String of it to the view model, whose
        // codeWrapperLiveData answers with the new button state.
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            code = s
            registerCredentialForUserViewModel.setCodeWrapperLiveData("$s")
        }
    }

    companion object {

        val LOG: Logger = LoggerFactory.getLogger(RegisterCredentialCodeFragment::class.java)

        /**
         * Always goes to the same destination; the typed code is not read here.
         */
        fun onCodeButtonClick(fragment: RegisterCredentialCodeFragment, view: View?) {
            Navigation.findNavController(fragment.requireActivity(), R.id.register_credential_host_fragment)
                .navigate(R.id.register_credential)
        }

        fun onButtonStateChanged(fragment: RegisterCredentialCodeFragment, state: RegisterCredentialForUserViewModel.Companion.CodeBtnState) {
            // btnText is turned into an Int and used as a string resource id; when it is null, the
            // button shows R.string.all_skip.
            fragment.credentialCodeButton.setText(state.btnText?.toInt() ?: R.string.all_skip)
            fragment.credentialCodeButton.isEnabled = state.btnEnable
            fragment.credentialCodeButtonContainer.isEnabled = state.btnEnable
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        val binding = FragmentCredentialRegisterCodeBinding.inflate(inflater, container, false)
        codeView = binding.registerCredentialCode
        credentialCodeButton = binding.registerCredentialCodeButton
        coordinatorLayout = binding.coordinatorLayoutF
        credentialCodeButtonContainer = binding.registerCredentialCodeButtonContainer
        // Runs before the watcher is attached, so restoring the text does not push it to the view
        // model again.
        codeView.setText(code)

        credentialCodeButtonContainer.setOnClickListener {
            onCodeButtonClick(this, it)
        }
        return binding.root
    }

    override fun onDestroy() {
        // onDestroy can run without onCreateView ever having assigned codeView, and reading an
        // unset lateinit would throw.
        if (::codeView.isInitialized) {
            codeView.removeTextChangedListener(textWatcher)
        }

        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        registerCredentialForUserViewModel =
            ViewModelProviders.of(requireActivity())
                .get(RegisterCredentialForUserViewModel::class.java)

        codeView.addTextChangedListener(textWatcher)

        // Bound to viewLifecycleOwner, so updates stop once the view is destroyed and only reach
        // live views.
        registerCredentialForUserViewModel.codeWrapperLiveData.observe(viewLifecycleOwner, Observer { state ->
            onButtonStateChanged(this, state)
        })

    }
}
