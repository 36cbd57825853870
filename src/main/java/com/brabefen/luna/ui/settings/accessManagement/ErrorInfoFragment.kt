/*
 * Shows a full-screen error with a title, a body and a continue button, then hands the continue
 * tap back to the fragment that hosts it. Its text comes from the arguments that newInstance
 * stores, and the entry-code removal error strings are used for any value that is missing. The
 * binding is created in onCreateView and filled in onViewCreated, so the views are only touched
 * once they exist. The host must be the parent fragment and must implement the nested listener
 * interface.
 */
package com.brabefen.luna.ui.settings.accessManagement

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.brabefen.luna.R
import com.brabefen.luna.databinding.FragmentErrorInfoBinding
import com.brabefen.luna.ui.BaseFragment

class ErrorInfoFragment : BaseFragment() {

    lateinit var mBinding: FragmentErrorInfoBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // Not attached here; the fragment manager adds the returned root to the container itself.
        mBinding = FragmentErrorInfoBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Covers both a missing arguments bundle and a null value stored by newInstance, so
        // passing null for either text shows the default removal message.
        val title = arguments?.getString(TITLE) ?: getString(R.string.error_entrycode_removal_title)
        val body = arguments?.getString(BODY) ?: getString(R.string.error_entrycode_removal_body)

        mBinding.infoTitle.text = title
        mBinding.infoBody.text = body

        mBinding.continueButton.setOnClickListener { notifyContinueClicked() }
    }

    /**
     * requireParentFragment throws if this fragment is not nested in another fragment, and the
     * cast throws ClassCastException if the parent does not implement the listener.
     */
    private fun notifyContinueClicked() {
        // The host fragment is the listener, so it is found again after the fragment is restored.
        (requireParentFragment() as OnErrorFragmentContinueClickListener).onContinueButtonClicked()
    }

    companion object {

        const val TITLE = "title"
        const val BODY = "body"

        /**
         * Null values are stored as they are, and onViewCreated replaces them with the default
         * strings.
         */
        fun newInstance(title: String?, body: String?) =
            ErrorInfoFragment().apply {
                arguments = Bundle().apply {
                    putString(TITLE, title)
                    putString(BODY, body)
                }
            }
    }

    /**
     * Must be implemented by the parent fragment that adds this one as a child.
     */
    interface OnErrorFragmentContinueClickListener {
        fun onContinueButtonClicked()
    }
}
