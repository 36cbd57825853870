/*
 * Shows one step of a setup flow. The getInstance factory packs the title, body, button text, step
 * number and two flags into the fragment's arguments. onCreate copies them into fields, and
 * onCreateView binds those fields to the layout. Button taps go to the host, which onAttach casts
 * to SetupStepButtonAction before onCreateView wires the listeners, so a host that lacks that
 * interface makes attach throw.
 */
package com.brabefen.luna.ui.setup.setupSteps

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.brabefen.luna.databinding.ActivitySetupStepBinding
import com.brabefen.luna.ui.BaseFragment

/**
 * Argument keys shared by getInstance and onCreate; each value must be written and read under the
 * same key.
 */
private const val FRAGMENT_TITLE_TEXT = "SetupStepDoorbellFragment:Title_Text"
private const val FRAGMENT_CONTENT_TEXT = "SetupStepDoorbellFragment:Content_Text"
private const val FRAGMENT_POSITIVE_BUTTON_TEXT = "SetupStepDoorbellFragment:Positive_Button_Text"
private const val FRAGMENT_CAN_SKIP = "SetupStepDoorbellFragment:Can_Skip"
private const val FRAGMENT_IS_FINAL_STEP = "SetupStepDoorbellFragment:Is_Final_Step"
private const val FRAGMENT_SETUP_STEP_COUNT = "SetupStepDoorbellFragment:Setup_Step_Count"

class SetupStepIntroFragment : BaseFragment() {
    var titleText: String? = null
    var contentText: String? = null
    var positiveButtonText: String? = null
    /**
     * Stays -1 only when no arguments bundle is set; otherwise onCreate overwrites it with the
     * stored count.
     */
    var setupStepCount = -1
    var canSkip = false
    var isFinalStep = false

    lateinit var setupStepButtonAction: SetupStepButtonAction

    companion object {
        /**
         * canSkip defaults to true, so callers pass false to hide the skip button; setupStepCount
         * has no default and becomes the displayed step number.
         */
        fun getInstance(titleText: String?, contentText: String?, positiveButtonText: String?, canSkip: Boolean = true, isFinalStep: Boolean = false, setupStepCount: Int): SetupStepIntroFragment {
            val fragment = SetupStepIntroFragment()
            val args = Bundle(4)
            args.putString(FRAGMENT_TITLE_TEXT, titleText)
            args.putString(FRAGMENT_CONTENT_TEXT, contentText)
            args.putString(FRAGMENT_POSITIVE_BUTTON_TEXT, positiveButtonText)
            args.putBoolean(FRAGMENT_CAN_SKIP, canSkip)
            args.putBoolean(FRAGMENT_IS_FINAL_STEP, isFinalStep)
            args.putInt(FRAGMENT_SETUP_STEP_COUNT, setupStepCount)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host is expected to handle the step's button actions
        setupStepButtonAction = context as SetupStepButtonAction
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With null arguments the fields keep their defaults: null texts, count -1, and canSkip
        // false, which hides the skip button.
        arguments?.let {
            titleText = it.getString(FRAGMENT_TITLE_TEXT)
            contentText = it.getString(FRAGMENT_CONTENT_TEXT)
            positiveButtonText = it.getString(FRAGMENT_POSITIVE_BUTTON_TEXT)
            setupStepCount = it.getInt(FRAGMENT_SETUP_STEP_COUNT)
            canSkip = it.getBoolean(FRAGMENT_CAN_SKIP)
            isFinalStep = it.getBoolean(FRAGMENT_IS_FINAL_STEP)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        val binding = ActivitySetupStepBinding.inflate(layoutInflater)

        // The count is shown as plain digits, so 3 displays as "3".
        binding.setupStepCount.text = setupStepCount.toString()
        binding.setupTitle.text = titleText
        binding.setupText.text = contentText
        binding.setupButtonContinue.text = positiveButtonText

        // A final step shows only the title and continue button, dropping the count and body text.
        if (isFinalStep) {
            binding.setupStepCount.visibility = View.GONE
            binding.setupText.visibility = View.GONE
        }

        if (!canSkip) {
            binding.setupButtonSkipRoot.visibility = View.GONE
        }

        binding.setupButtonContinue.setOnClickListener {
            setupStepButtonAction.onContinueClicked()
        }

        // This listener is set even when canSkip hid the root, since a GONE view gets no taps.
        binding.setupButtonSkipRoot.setOnClickListener {
            setupStepButtonAction.onSkipClicked()
        }

        return binding.root
    }
}
