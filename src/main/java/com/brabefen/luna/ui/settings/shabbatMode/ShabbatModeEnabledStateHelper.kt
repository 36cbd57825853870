package com.brabefen.luna.ui.settings.shabbatMode

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.ColorInt
import com.brabefen.luna.commons.widgets.RippleTitleValueView
import com.brabefen.luna.ui.settings.shabbatMode.enums.ConnectionDependency
import com.brabefen.luna.ui.settings.shabbatMode.enums.ShabbatModeViewEnableState
import com.brabefen.luna.ui.settings.shabbatMode.extension.iterateChildren
import com.brabefen.luna.ui.settings.shabbatMode.model.LockSettingsEntryModel
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * This class is meant to take Views and group them together so that they are registered in the system
 * At a later date, when you want to, for example, shut off all the BLE-dependent views :
 *
 * call > disableAllBleDependentViews
 * or call > disableAllBleDependentViewsWithToast
 * or call > disableAllStaticViews
 *
 *
 * or when you want to enable all of them
 * call > enableAllBleDependentViews and enableAllStaticViews
 *
 * or some that would be dictated by the special shabbat mode
 * call > enableAllowedBleDependentViews or enableAllowedStaticViews
 *
 *
 * AT ALL TIMES : if you want to register a View that the screen created
 * you do so with registerAView(TheView)
 * You must, to determine if it is enableable or not, associate it with the proper classifications
 * BleDependent and StaticView
 * ShabbatModeViewEnableState.ALWAYS_ENABLED -> if the view can be enabled during shabbat mode
 *
 * If you know the view still must be registered ... but know you don't want to manage it
 * (e.g. if it is already dynamically managed by another function call) you can state:
 * ShabbatModeViewEnableState.SELF_MANAGED. It will be validated, but not touched.
 *
 * In both cases, be able to access the view through the property: reference:
 */
class ShabbatModeEnabledStateHelper(
    private val container: ViewGroup,
    private val ignoreList: List<Int>,
    @ColorInt private val enabledColour: Int,
    @ColorInt private val disabledColour: Int
) {
    companion object {
        private val logger: Logger = LoggerFactory.getLogger(ShabbatModeEnabledStateHelper::class.java)
    }

    /**
     * registeredViews and registeredIds are filled together in registerAView and must stay in
     * step.
     */
    private val registeredViews: MutableList<LockSettingsEntryModel> = mutableListOf()
    private val registeredIds: MutableList<Int> = mutableListOf()

    /**
     * Every bulk method applies this filter first, so SELF_MANAGED views are never touched here.
     */
    private fun List<LockSettingsEntryModel>.filterNotSelfManaged(): List<LockSettingsEntryModel> {
        return this.filter {
            when (it.shabbatModeViewEnableState) {
                ShabbatModeViewEnableState.SELF_MANAGED -> false
                else -> true
            }
        }
    }

    private fun List<LockSettingsEntryModel>.filterAlwaysEnabled(): List<LockSettingsEntryModel> {
        return this.filter {
            when (it.shabbatModeViewEnableState) {
                ShabbatModeViewEnableState.ALWAYS_ENABLED -> true
                else -> false
            }
        }
    }

    private fun List<LockSettingsEntryModel>.filterBleDependent(): List<LockSettingsEntryModel> {
        return this.filter {
            it.connectionDependency == ConnectionDependency.BLE_DEPENDENT
        }
    }

    private fun List<LockSettingsEntryModel>.filterStatic(): List<LockSettingsEntryModel> {
        return this.filter {
            it.connectionDependency == ConnectionDependency.STATIC
        }
    }

    fun disableAllBleDependentViews() {
        registeredViews.filterNotSelfManaged().filterBleDependent().forEach {
            disableView(it.reference)
        }
    }

    /**
     * Disconnected BLE views stay clickable but greyed out. Their click listener is replaced with
     * the given one, which enableAllBleDependentViews later overwrites.
     */
    fun disableAllBleDependentViewsWithToast(onClickForBleDisconnected: (View.OnClickListener)) {
        registeredViews.filterNotSelfManaged().filterBleDependent().forEach {
            it.reference.let {
                dimViewClickable(it)
                it.setOnClickListener(onClickForBleDisconnected)
            }
        }
    }

    fun disableAllStaticViews() {
        registeredViews.filterNotSelfManaged().filterStatic().forEach {
            disableView(it.reference)
        }
    }

    fun disableAllViews() {
        registeredViews.filterNotSelfManaged().forEach {
            disableView(it.reference)
        }
    }

    /**
     * Only RippleTitleValueView and TextView get the disabled colour. Any other view type only
     * loses isEnabled.
     */
    private fun disableView(view: View) {

        if (view is RippleTitleValueView) {
            view.setColor(disabledColour)
        } else if (view is TextView) {
            view.setTextColor(disabledColour)
        }

        view.isEnabled = false
    }

    fun enableAllBleDependentViews(onClickListener: (View.OnClickListener)) {
        registeredViews.filterNotSelfManaged().filterBleDependent().forEach {
            it.reference.let {
                enableView(it)
                it.setOnClickListener(onClickListener)
            }
        }
    }

    fun enableAllStaticViews() {
        registeredViews.filterNotSelfManaged().filterStatic().forEach {
            enableView(it.reference)
        }
    }

    /**
     * Only ALWAYS_ENABLED views are enabled. Other views keep whatever state they already had, so
     * disable them first if that matters.
     */
    fun enableAllowedBleDependentViews() {
        registeredViews.filterNotSelfManaged().filterBleDependent().filterAlwaysEnabled().forEach {
            enableView(it.reference)
        }
    }

    fun enableAllowedStaticViews() {
        registeredViews.filterNotSelfManaged().filterStatic().filterAlwaysEnabled().forEach {
            enableView(it.reference)
        }
    }

    private fun enableView(view: View) {

        if (view is RippleTitleValueView) {
            view.setColor(enabledColour)
        } else if (view is TextView) {
            view.setTextColor(enabledColour)
        }

        view.isEnabled = true

    }

    private fun dimViewClickable(view: View) {

        if (view is RippleTitleValueView) {
            view.setColor(disabledColour)
        } else if (view is TextView) {
            view.setTextColor(disabledColour)
        }

        // Always clickable so that we can alert the user why this is locked
        view.isEnabled = true

    }

    /**
     * add on a MutableList always returns true, so the id is always recorded. Registering the same
     * entry twice stores it twice.
     */
    fun registerAView(
        aView: LockSettingsEntryModel
    ): Boolean {
        return registeredViews.add(aView).also {
            if (it) registeredIds.add(aView.id)
        }
    }

    /**
     * The first view reported as unregistered or incompatible throws, which stops the walk. Ids in
     * ignoreList are passed along to iterateChildren.
     */
    fun validateAllViews() {
        container.iterateChildren(
            registeredIds,
            ignoreList,
            onUnknownItemFound = { _, viewInfo ->
                throw Exception("This view is not registered in LockSettingsActivity: $viewInfo. Please register it correctly.")
            },
            onUnknownItemTypeFound = { _, viewInfo ->
                throw Exception("This view is not a compatible class in LockSettingsActivity: $viewInfo. Please update iterateChildren() accordingly ")
            }
        )
    }

    /**
     * If validation throws, nothing is logged. The duration is wall-clock time in milliseconds.
     */
    fun validateAllViewsTimed() {
        val start = System.currentTimeMillis()
        validateAllViews()
        val end = System.currentTimeMillis()
        logger.debug("View validation took ${end - start} ms")
    }
}
