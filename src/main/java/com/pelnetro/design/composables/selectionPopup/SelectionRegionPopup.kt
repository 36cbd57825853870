/*
 * Shows a full-width dialog where the user searches and picks from a list of strings, a list of
 * title/description pairs, or both. The query lives in local state, and a LaunchedEffect keyed on
 * the two inputs and the query recomputes filtered copies that the lazy lists render. The card
 * stacks a title row with a close button, the search field, a caller-supplied header and then one
 * lazy list for each non-null input. Picks are only reported through the callbacks, so closing the
 * dialog after a pick is up to the caller.
 */
package com.pelnetro.design.composables.selectionPopup

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.constraintlayout.compose.ConstraintLayout
import com.pelnetro.design.composables.PelneTroLabelLargeText
import com.pelnetro.design.composables.PelneTroSearchInputField
import com.pelnetro.design.composables.PelneTroVerticalSpacer12
import com.pelnetro.design.composables.listItem.PelneTroCompactItem
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

@Composable
fun PelneTroSelectionRegionPopup(
    modifier: Modifier = Modifier,
    title: String,
    placeholder: String,
    selectedValue: String? = null,
    stringItems: List<String>? = null,
    pairItems: List<Pair<String, String>>? = null,
    onStringSelected: ((String) -> Unit)? = null,
    onPairSelected: ((String, String) -> Unit)? = null,
    onDismiss: () -> Unit = {},
    header: @Composable () -> Unit = {}
) {
    var searchText by remember { mutableStateOf("") }
    // Set on each string-item click and then handed to onStringSelected; the check mark comes from
    // selectedValue, not from this value.
    var selectedItem by remember { mutableStateOf("") }
    // The remember has no keys, so these hold the unfiltered inputs only for the first frame. The
    // effect below keeps them in step when the inputs or the query change. A null input becomes an
    // empty list.
    var currentStringItems by remember { mutableStateOf(stringItems.orEmpty()) }
    var currentPairItems by remember { mutableStateOf(pairItems.orEmpty()) }

    // Reset the search text and items to the external inputs
    fun resetSearch() {
        // Clearing the query also restarts the effect, and with an empty query the effect yields
        // the same full lists assigned here.
        searchText = ""
        currentStringItems = stringItems.orEmpty()
        currentPairItems = pairItems.orEmpty()
    }

    // Filter whenever the inputs or the search text change
    LaunchedEffect(stringItems, pairItems, searchText) {
        // Case-insensitive substring match, and an empty query keeps every item. For example, "ba"
        // keeps Albania, Bahamas, Bahrain, Bangladesh and Barbados from the preview list.
        currentStringItems = stringItems
            ?.filter { it.contains(searchText, ignoreCase = true) }
            .orEmpty()
        // A pair matches on either field, so "93" keeps the three entries whose code is "+93" even
        // though no title contains it.
        currentPairItems = pairItems
            ?.filter { it.first.contains(searchText, ignoreCase = true) || it.second.contains(searchText, ignoreCase = true) }
            .orEmpty()
    }

    // Turning off the platform default width lets the Box below span the window, minus its own
    // padding.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            usePlatformDefaultWidth = false
        )
    ) {
        // TopStart pins the card to the top, so it grows downward as the list area takes space.
        Box(
            modifier = modifier
                .padding(
                    horizontal = MainTheme.dimens.spacing12,
                    vertical = MainTheme.dimens.spacing40,
                )
                .fillMaxWidth()
                .fillMaxHeight(),
            contentAlignment = Alignment.TopStart
        ) {
            // The caller's modifier is applied here and again on several children below, so
            // anything passed in affects each of them, not only the outer box. The clip comes
            // before background so the fill takes the rounded shape.
            Column(
                modifier
                    .fillMaxWidth()
                    .clip(shape = RoundedCornerShape(MainTheme.dimens.spacing16))
                    .background(MainTheme.colors.backgroundPrimary)
                    .padding(
                        top = MainTheme.dimens.spacing8
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Only the title row and the search field get this horizontal padding. The header
                // and the lists span the full card width.
                Column(
                    modifier = Modifier
                        .padding(
                            horizontal = MainTheme.dimens.spacing12
                        ),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    ConstraintLayout(
                        modifier = modifier
                            .fillMaxWidth()
                    ) {
                        val (titleRef, closeIconRef) = createRefs()

                        // Linked to both parent edges with a wrap-content width, the title is
                        // centered horizontally, and the close icon sits on top of the end edge.
                        Column(
                            modifier = modifier
                                .constrainAs(titleRef) {
                                    start.linkTo(parent.start)
                                    top.linkTo(parent.top)
                                    bottom.linkTo(parent.bottom)
                                    end.linkTo(parent.end)
                                },
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            PelneTroLabelLargeText(text = title)
                        }

                        // The close button triggers the same onDismiss as a back press or an
                        // outside tap.
                        IconButton(
                            onClick = onDismiss,
                            modifier = modifier
                                .constrainAs(closeIconRef) {
                                    top.linkTo(parent.top)
                                    bottom.linkTo(parent.bottom)
                                    end.linkTo(parent.end)
                                }
                        ) {
                            Icon(
                                painterResource(Icons.XMARK.resId),
                                null,
                                Modifier.size(MainTheme.dimens.spacing24)
                            )
                        }
                    }

                    PelneTroVerticalSpacer12()

                    // Each keystroke updates searchText, which reruns the filtering effect. Any
                    // IME action clears the query and restores the full lists.
                    PelneTroSearchInputField(
                        value = searchText,
                        onValueChange = { searchText = it },
                        placeholder = placeholder,
                        keyboardActions = KeyboardActions(onAny = {
                            resetSearch()
                        })
                    )

                    PelneTroVerticalSpacer12()
                }

                // The header slot sits between the search field and the lists, outside the
                // horizontal padding.
                header()

                // Whether this list is shown depends on the raw input being non-null, not on the
                // filtered result. A query with no matches therefore leaves an empty area rather
                // than removing the list. Weight gives the list the remaining height, and if both
                // inputs are given the two lists split it equally.
                stringItems?.let {
                    LazyColumn(
                        modifier = modifier
                            .weight(1f)
                    ) {
                        items(currentStringItems) { item ->
                            val isSelected = item == selectedValue

                            PelneTroCompactItem(
                                title = item,
                                iconTint = if (isSelected) MainTheme.colors.contentPrimary else null,
                                iconRes = if (isSelected) Icons.CHECK.resId else null,
                                onClick = {
                                    selectedItem = item
                                    onStringSelected?.invoke(selectedItem)
                                }
                            )
                        }
                    }
                }

                pairItems?.let {
                    LazyColumn(
                        modifier = modifier
                            .weight(1f)
                    ) {
                        // Each Pair is destructured into title and subtitle. Pair rows show no
                        // selection marker, and a click passes both values to onPairSelected.
                        items(currentPairItems) { (title, description) ->
                            PelneTroCompactItem(
                                title = title,
                                subtitle = description,
                                onClick = {
                                    onPairSelected?.invoke(title, description)
                                }
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Preview of the string variant. With no selectedValue, no row shows a check mark.
 */
@Preview
@Composable
fun PelneTroSelectionPopupRegionPreview() {
    PelneTroSelectionRegionPopup(
        title = "Select Region",
        placeholder = "Search",
        stringItems = arrayListOf(
            "Afghanistan",
            "Aland Islands",
            "Albania",
            "Algeria",
            "American Samoa",
            "Bahamas",
            "Bahrain",
            "Bangladesh",
            "Barbados",
            "Belarus",
            "Belarus"
        )
    )
}

@Preview
@Composable
fun PelneTroSelectionPopupRegionCodePreview() {
    // Preview of the pair variant, with several entries sharing the same code.
    PelneTroSelectionRegionPopup(
        title = "Select Region",
        placeholder = "Search",
        pairItems = listOf(
            Pair("Afghanistan", "+93"),
            Pair("Aland Islands", "+93"),
            Pair("Albania", "+93"),
            Pair("Algeria", "+213"),
            Pair("American Samoa", "+1684"),
            Pair("Bahamas", "+1684"),
            Pair("Bahrain", "+1684"),
            Pair("Bangladesh", "+1684"),
            Pair("Barbados", "+1684"),
            Pair("Belarus", "+1684"),
            Pair("Belarus", "+1684"),
        )
    )
}
