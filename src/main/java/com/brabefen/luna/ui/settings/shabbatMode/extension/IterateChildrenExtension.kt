package com.brabefen.luna.ui.settings.shabbatMode.extension

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.brabefen.luna.commons.widgets.RippleTitleValueView
import org.slf4j.LoggerFactory

private val logger = LoggerFactory.getLogger("IterateChildrenExtension")

/**
 * Walks the children depth-first and reports each view to one callback. It only descends into
 * containers that are not in the known list. Null callbacks are skipped.
 */
fun ViewGroup.iterateChildren(
    knownIdList: List<Int>,
    ignoreIdList: List<Int> = emptyList(),
    onKnownItemFound: ((View, String) -> Unit)? = null,
    onIgnoreItemFound: ((View, String) -> Unit)? = null,
    onUnknownItemFound: ((View, String) -> Unit)? = null,
    onUnknownItemTypeFound: ((View, String) -> Unit)? = null,
    onGetViewInfo: (View) -> String = ::describeView
    ) {
    for (id in 0 until childCount) {
        val child = getChildAt(id)
        // The description is built for every child, even when no callback uses it.
        val childDescription = onGetViewInfo.invoke(child)

        // The ignore list is checked first, so an ignored ID wins over a known ID, and an ignored
        // container's subtree is never visited.
        if (ignoreIdList.contains(child.id)) {
            logger.debug("Ignore view found: $childDescription")
            onIgnoreItemFound?.invoke(child, childDescription)

        } else if (child is RippleTitleValueView || child is TextView) {
            logger.debug("Known view found: $childDescription")

            // Special Case. The whole RippleTitleValueView (RTVV) is one view that displays any number of items:
            // - icon
            // - title
            // - value
            // The following checks if the ID of the view is in the known list.
            if (knownIdList.contains(child.id)) {
                onKnownItemFound?.invoke(child, childDescription)

            } else {
                onUnknownItemFound?.invoke(child, childDescription)
            }

        } else if (child is ViewGroup) {
            logger.debug("Container found: $childDescription")

            // A Container of some section of the view
            // If known, it is reported as a known item and is not processed further
            // If unknown, it will be iterated over
            if (knownIdList.contains(child.id)) {
                onKnownItemFound?.invoke(child, childDescription)
            } else {
                // The same lists and callbacks are passed down unchanged, so the recursion depth
                // follows the layout's nesting depth.
                child.iterateChildren(
                    knownIdList = knownIdList,
                    ignoreIdList = ignoreIdList,
                    onKnownItemFound = onKnownItemFound,
                    onIgnoreItemFound = onIgnoreItemFound,
                    onUnknownItemFound = onUnknownItemFound,
                    onUnknownItemTypeFound = onUnknownItemTypeFound,
                    onGetViewInfo = onGetViewInfo,
                )
            }
        } else {
            logger.debug("Unknown view found: $childDescription")
            // Non-container views that are neither TextView nor RippleTitleValueView land here,
            // for example an ImageView.
            onUnknownItemTypeFound?.invoke(child, childDescription)
        }
    }
}

/**
 * getResourceEntryName throws Resources.NotFoundException for an ID that is not in the resources.
 */
private fun describeView(view: View): String {
    val desc = if (view.id != View.NO_ID) {
        // Displays the view ID name
        "${view.context.resources.getResourceEntryName(view.id)}"
    } else {
        // Can be used if the view is generated dynamically
        "$view"
    }
    return desc
}
