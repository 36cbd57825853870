/*
 * Composable bottom-bar button shown only in edit mode. It is a full-width primary button with the
 * all-done label, and its click runs FavoritesDoneAction for the given house and favorites.
 */
package com.brabefen.luna.ui.common.dashboard

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.brabefen.luna.ui.common.dashboard.data.Favorite
import com.pelnetro.design.composables.button.PelneTroPrimaryButton
import com.pelnetro.design.theme.MainTheme

class FavoritesDoneButton(
    private val editMode: State<Boolean>,
    private val fragment: DashboardFragment,
    private val houseKey: String,
    private val favorites: State<List<Favorite>>,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // Reading editMode.value makes this recompose on every toggle; when the value is false
        // nothing is emitted, so the scaffold's bottom bar stays empty.
        if (editMode.value) {
            PelneTroPrimaryButton(
                modifier = Modifier
                    .padding(MainTheme.dimens.spacing16)
                    .fillMaxWidth(),
                text = stringResource(R.string.all_done),
                onClick = FavoritesDoneAction(fragment, houseKey, favorites),
            )
        }
    }
}
