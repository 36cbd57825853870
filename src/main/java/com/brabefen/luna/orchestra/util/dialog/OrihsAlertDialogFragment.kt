/*
 * Shows a dialog with an optional title, description, positive button and negative button, and
 * reports which button was pressed. The nested Builder puts texts, flags and a theme id into a
 * Bundle under string keys, and build hands that Bundle to the fragment as its arguments. onCreate
 * reads the same keys back into fields, onCreateView inflates the layout under the theme when
 * there is one, and onViewCreated shows only the parts that have non-blank text. The listener is
 * taken from the parent Fragment or the Context in onAttach and cleared in onDetach, and button
 * clicks reach it through onClick.
 */
package com.brabefen.luna.orchestra.util.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.annotation.StringRes
import androidx.annotation.StyleRes
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.text.HtmlCompat
import androidx.fragment.app.DialogFragment

import com.brabefen.luna.R
import com.brabefen.luna.databinding.FragmentOrihsAlertDialogBinding
import com.brabefen.luna.utils.AndroidResourcesUtil

import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * OrihsAlertDialogFragment is a DialogFragment for displaying an optional title, optional description,
 * optional positive button and an optional negative button.
 *
 * OrihsAlertDialogFragment requires a parent Context or Fragment to implement the
 * [OnAlertDialogActionListener] interface.
 *
 * Use the [Builder] to create an instance.
 *
 * If no theme is specified the DialogFragment will inherit the current theme and its background.
 */
class OrihsAlertDialogFragment: DialogFragment(), View.OnClickListener {


    // Data Members

    private lateinit var viewBinding: FragmentOrihsAlertDialogBinding

    /**
     * Set in onAttach and cleared in onDetach, so it is null whenever the fragment is detached;
     * onClick uses a safe call for that reason.
     */
    var listener: OnAlertDialogActionListener? = null

    private var titleText: String? = null
    private var descriptionText: String? = null
    /**
     * False unless the Builder turned it on; the false default given to getBoolean in onCreate
     * matches it.
     */
    private var parseDescriptionAsHtml: Boolean = false
    private var positiveText: String? = null
    private var negativeText: String? = null
    private var cancelable: Boolean = true
    /**
     * Zero means no theme; onCreate also puts any id that fails the resource check back to 0, and
     * onCreateView skips all theming on 0.
     */
    @StyleRes
    private var themeResId: Int = 0


    // Class Overrides

    companion object {
        private val LOG: Logger = LoggerFactory.getLogger(OrihsAlertDialogFragment::class.java.simpleName)

        /**
         * Private, so the Builder's build is the only way to create an instance; everything the
         * fragment shows comes from this arguments Bundle.
         */
        private fun newInstance(args: Bundle): OrihsAlertDialogFragment {
            return OrihsAlertDialogFragment()
                .apply { arguments = args }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // If a parent Fragment was used check that it implements the OnAlertDialogActionListener interface, otherwise check the hosting Context.
        val parentFragment = parentFragment
        // The parent Fragment is checked first: if it exists but does not implement the interface,
        // this throws even when the Context does implement it.
        if (parentFragment != null) {
            try {
                listener = parentFragment as OnAlertDialogActionListener
            } catch (e: ClassCastException) {
                throw IllegalStateException("The Fragment $parentFragment must implement interface ${OnAlertDialogActionListener::class}", e)
            }
        } else {
            try {
                listener = context as OnAlertDialogActionListener
            } catch (e: ClassCastException) {
                throw IllegalStateException("The Context $context must implement interface ${OnAlertDialogActionListener::class}", e)
            }
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    /**
     * Only the two button ids are accepted; a click listener set on any other view leads to
     * IllegalArgumentException.
     */
    override fun onClick(view: View) {
        val dialogAction: DialogAction = when(view.id) {
            R.id.dialogNegativeButton -> DialogAction.NEGATIVE
            R.id.dialogPositiveButton -> DialogAction.POSITIVE
            else -> throw IllegalArgumentException("Click events for view not supported ($view)")
        }
        listener?.onAlertDialogAction(this, dialogAction)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments throws IllegalStateException when no arguments were set, so the
        // fragment has to come from the Builder; each key read here must match the key the Builder
        // writes.
        val arguments: Bundle = requireArguments()
        titleText = arguments.getString("dialogTitleText")
        descriptionText = arguments.getString("dialogDescriptionText")
        parseDescriptionAsHtml = arguments.getBoolean("dialogDescriptionTextParseAsHtmlMarkdown", false)
        positiveText = arguments.getString("dialogPositiveText")
        negativeText = arguments.getString("dialogNegativeText")
        // Defaults to true when the Builder never called setCancelable, matching the field's
        // default.
        cancelable = arguments.getBoolean("dialogCancelable", true)

        // Falls back to 0 when setTheme was never called; any id the check rejects is logged in
        // hex and replaced by 0.
        themeResId = arguments.getInt("dialogTheme", 0)
        if (AndroidResourcesUtil.isValidResourceId(themeResId)) {
            LOG.debug("Resource Found")
        } else {
            LOG.error("Resource id (0x{}) is not a valid resource id", Integer.toHexString(themeResId))
            themeResId = 0
        }

    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // The window's own title bar is removed; the layout's dialogTitle view is used for the
            // title instead.
            requestWindowFeature(Window.FEATURE_NO_TITLE)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        var viewInflater: LayoutInflater = inflater

        if (themeResId != 0) {
            val wrappedContext = ContextThemeWrapper(requireContext(), themeResId)

            // Inner views inherit the theme specified to the DialogFragment,
            // however the DialogFragment window does not.  Set the window background.
            val themeAttributeValue = TypedValue()
            // With resolveRefs false, data holds the referenced resource id instead of a resolved
            // value, and that id is then loaded as a drawable.
            if (wrappedContext.theme.resolveAttribute(R.attr.orihsAlertDialogBackground, themeAttributeValue, false)) {
                val backgroundDrawable = wrappedContext.getDrawable(themeAttributeValue.data)
                // When no Dialog exists the background is skipped, but the themed inflation below
                // still runs.
                dialog?.window?.setBackgroundDrawable(backgroundDrawable)
            }

            // Views inflated through this themed inflater pick up the theme's attributes.
            viewInflater = LayoutInflater.from(ContextThemeWrapper(requireContext(), themeResId))
        }

        return FragmentOrihsAlertDialogBinding.inflate(viewInflater, container, false)
            .also { viewBinding = it }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewBinding.apply {
            // A null or blank value, such as "   ", leaves the view in whatever visibility the
            // layout gives it; the same rule applies to the description and both buttons.
            if (titleText != null && !titleText!!.isBlank()) {
                dialogTitle.visibility = View.VISIBLE
                dialogTitle.text = titleText
            }

            if (descriptionText != null && !descriptionText!!.isBlank()) {
                dialogDescription.visibility = View.VISIBLE

                if (parseDescriptionAsHtml) {
                    // Parsed as legacy-mode HTML; LinkMovementMethod makes links in the result
                    // respond to taps.
                    dialogDescription.text = HtmlCompat.fromHtml(descriptionText!!, HtmlCompat.FROM_HTML_MODE_LEGACY)
                    dialogDescription.movementMethod = LinkMovementMethod.getInstance()
                } else {
                    dialogDescription.text = descriptionText
                }
            }

            if (positiveText != null && !positiveText!!.isBlank()) {
                dialogPositiveButton.visibility = View.VISIBLE
                dialogPositiveButton.text = positiveText
            }

            if (negativeText != null && !negativeText!!.isBlank()) {
                dialogNegativeButton.visibility = View.VISIBLE
                dialogNegativeButton.text = negativeText
            }

            // Resolves to DialogFragment.setCancelable, which decides whether back presses and
            // outside touches dismiss the dialog.
            setCancelable(cancelable)

            // Both buttons get the listener even when they stay hidden.
            dialogPositiveButton.setOnClickListener(this@OrihsAlertDialogFragment)
            dialogNegativeButton.setOnClickListener(this@OrihsAlertDialogFragment)
        }
    }


    // Subclasses and Interfaces

    /**
     * Interface for communicating [DialogAction] interactions from [OrihsAlertDialogFragment].
     *
     * Classes using [OrihsAlertDialogFragment] need to implement this interface.
     * [OrihsAlertDialogFragment] expects the interface on its parent [Fragment] if it has one,
     * otherwise on its [Context].
     *
     */
    interface OnAlertDialogActionListener {
        fun onAlertDialogAction(dialogFragment: DialogFragment, dialogAction: DialogAction)
    }

    enum class DialogAction {
        POSITIVE, NEGATIVE
    }

    class Builder(context: Context)  {
        private val resources = context.resources
        /**
         * The 5 is only an initial capacity; the Builder can store up to seven keys and the Bundle
         * grows as needed.
         */
        private val arguments = Bundle(5)

        fun build(): OrihsAlertDialogFragment = newInstance(arguments)

        fun setCancelable(cancelable: Boolean) = apply {
            arguments.putBoolean("dialogCancelable", cancelable)
        }

        /**
         * Each resource overload turns the id into a string at once through this Builder's
         * resources and stores it through the String overload.
         */
        fun setDescription(@StringRes descriptionResId: Int) = apply {
            resources.getString(descriptionResId).also { setDescription(it) }
        }

        fun setDescription(description:String) = apply { arguments.putString("dialogDescriptionText", description) }

        fun setNegativeText(@StringRes negativeTextResId: Int) = apply {
            resources.getString(negativeTextResId).also { setNegativeText(it) }
        }

        fun setNegativeText(negativeText:String) = apply { arguments.putString("dialogNegativeText", negativeText) }

        fun setParseDescriptionAsHtmlMarkdown(useHtmlMarkdownParser: Boolean) = apply {
            arguments.putBoolean("dialogDescriptionTextParseAsHtmlMarkdown", useHtmlMarkdownParser)
        }

        fun setPositiveText(@StringRes positiveTextResId: Int) = apply {
            resources.getString(positiveTextResId).also { setPositiveText(it) }
        }

        fun setPositiveText(positiveText:String) = apply { arguments.putString("dialogPositiveText", positiveText) }

        /**
         * The id is not checked here; onCreate checks it and drops it if it fails.
         */
        fun setTheme(@StyleRes themeResId:Int) = apply { arguments.putInt("dialogTheme", themeResId) }

        fun setTitle(@StringRes titleResId: Int) = apply {
            resources.getString(titleResId).also { setTitle(it) }
        }

        fun setTitle(title:String) = apply { arguments.putString("dialogTitleText", title) }
    }

}
