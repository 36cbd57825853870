/*
 * Shows a notice that the listed house users will lose access to the alarm, followed by a lazily
 * built list with one row per user. Each row shows either a circle-clipped remote thumbnail or a
 * bundled blank-profile image, next to the user's name. Rows are keyed by user id through
 * UserIdKeySelector.
 */
package com.brabefen.luna.alarms.security_areas

import androidx.compose.foundation.Image
import androidx.compose.ui.res.stringResource
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.brabefen.luna.R
import com.quabevan.network.model.HouseUser
import com.pelnetro.design.composables.PelneTroLabelMediumText
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.theme.MainTheme

@Composable
fun AffectedUsersList(users: List<HouseUser>) {
    PelneTroParagraphMediumText(
        modifier = Modifier.padding(horizontal = MainTheme.dimens.spacing16, vertical = 0.dp),
        text = stringResource(R.string.users_lose_access_to_alarm)
    )

    LazyColumn {
        // The key is user.id, so ids must be unique within the list, because LazyColumn throws on
        // duplicate keys.
        items(users, key = UserIdKeySelector) { user ->
            UserListItem(user)
        }
    }
}

@Composable
private fun UserListItem(user: HouseUser) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // Both image branches share this modifier, so the thumbnail and the placeholder get the
        // same insets, with no bottom padding.
        val modifier = Modifier.padding(
            start = MainTheme.dimens.spacing16,
            top = MainTheme.dimens.spacing16,
            end = MainTheme.dimens.spacing16,
            bottom = 0.dp
        )
        // Null, empty and whitespace-only URLs all fall back to the placeholder image.
        if (!user.thumbnailUrl.isNullOrBlank()) {
            AsyncImage(
                model = user.thumbnailUrl,
                contentDescription = user.name,
                modifier = modifier
                    .clip(CircleShape),
            )
        } else {
            Image(
                painter = painterResource(id = R.drawable.ic_blank_profile),
                contentDescription = user.name,
                modifier = modifier
            )
        }
        // Only top padding is needed here, matching the image's top inset, because the image's end
        // padding already separates the two.
        PelneTroLabelMediumText(
            modifier = Modifier.padding(start = 0.dp, top = MainTheme.dimens.spacing16, end = 0.dp, bottom = 0.dp),
            user.name
        )

    }
}
