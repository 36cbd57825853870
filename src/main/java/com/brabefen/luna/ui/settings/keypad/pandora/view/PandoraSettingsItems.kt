package com.brabefen.luna.ui.settings.keypad.pandora.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.brabefen.luna.R
import com.pelnetro.design.composables.ButtonSettingItem
import com.pelnetro.design.composables.SettingsList
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme
import kotlinx.serialization.Serializable

/**
 * Navigation target of the plan information screen for a lock.
 */
@Serializable
data class PlanInfoView(val lockId: String)

/**
 * Navigation target of the doorbell integrations screen for a lock.
 */
@Serializable
data class DoorbellIntegrations(val lockId: String)

/**
 * The card with the keypad picture that sits on the edge of the settings header image.
 */
@Composable
fun DeviceSetupCard(modifier: Modifier = Modifier) {
    Card(
        modifier = modifier.size(160.dp),
        shape = RoundedCornerShape(MainTheme.dimens.buttonRoundedCornerSize),
        elevation = 4.dp
    ) {
        Image(
            painter = painterResource(R.drawable.device_pandora),
            contentDescription = null,
            contentScale = ContentScale.Fit,
            modifier = Modifier.padding(MainTheme.dimens.spacing16)
        )
    }
}

/**
 * The row that opens the plan information of the lock. It is shown in debug builds only, so its
 * title is not translated.
 */
@Composable
fun PlanInfoItem(onClick: () -> Unit) {
    SettingsList {
        ButtonSettingItem(
            icon = Icons.INFO_CIRCLE.resId,
            title = "Plan info",
            onClick = onClick
        )
    }
}
