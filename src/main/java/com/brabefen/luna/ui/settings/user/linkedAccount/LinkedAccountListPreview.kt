/*
 * Shows LinkedAccountListContent in the Compose preview with a negative-type banner state and a
 * two-row list, so an unlinked row and a linked row can be seen side by side.
 */
package com.brabefen.luna.ui.settings.user.linkedAccount

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.brabefen.luna.ui.common.BannerConfig
import com.brabefen.luna.ui.common.rememberPelneTroBannerState
import com.brabefen.luna.ui.firstRun.thirdparty.model.LoginType
import com.brabefen.luna.ui.settings.user.linkedAccount.model.LinkedAccountModel
import com.pelnetro.design.composables.banner.BannerType
import com.pelnetro.design.theme.MainTheme

@Composable
@Preview
fun LinkedAccountListPreview() {
    LinkedAccountListContent(
        bannerState = rememberPelneTroBannerState(
            config = BannerConfig.defaults(statusBarColor = MainTheme.colors.backgroundPrimary),
            bannerType = BannerType.NEGATIVE_BANNER,
        ),
        list = listOf(
            LinkedAccountModel(
                type = LoginType.WECHAT,
            ),
            LinkedAccountModel(
                type = LoginType.GOOGLE,
                isLinked = true,
            ),
        ),
    )
}
