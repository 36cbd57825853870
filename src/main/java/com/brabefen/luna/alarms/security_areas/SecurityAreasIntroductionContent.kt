/*
 * Lays out the security areas introduction screen as one top-aligned column: a full-width
 * illustration, then a header and an instruction paragraph. Both texts are inset horizontally by
 * the theme's spacing16. The caller's padding is applied to the column before it fills the
 * remaining space.
 */
package com.brabefen.luna.alarms.security_areas

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.brabefen.luna.R
import com.pelnetro.design.composables.PelneTroHeaderSmallText
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroVerticalSpacer24
import com.pelnetro.design.composables.PelneTroVerticalSpacer8
import com.pelnetro.design.theme.MainTheme

object SecurityAreasIntroductionContent {
    @Composable
    fun content(paddingValues: PaddingValues) {

        // Padding comes before fillMaxSize, so the column fills only the area inside the caller's
        // padding.
        Column(modifier = Modifier
            .padding(paddingValues)
            .fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start) {

            // A null contentDescription marks the image as decorative for accessibility. FillWidth
            // scales it to the full width and keeps its aspect ratio, so the width sets its
            // height.
            Image(
                painter = painterResource(id = R.drawable.img_security_areas_intro),
                contentDescription = null,
                modifier = Modifier.fillMaxWidth(),
                contentScale = ContentScale.FillWidth
            )
            PelneTroVerticalSpacer24()
            // Vertical padding is zero, so the spacers alone set the gaps between items.
            PelneTroHeaderSmallText(
                modifier = Modifier.padding(
                    horizontal = MainTheme.dimens.spacing16,
                    vertical = 0.dp
                ),
                text = stringResource(R.string.security_areas_intro_header)
            )
            PelneTroVerticalSpacer8()
            // This uses the same horizontal inset as the header, so the two texts line up while
            // the image stays edge to edge.
            PelneTroParagraphMediumText(
                modifier = Modifier.padding(
                    horizontal = MainTheme.dimens.spacing16,
                    vertical = 0.dp),
                text = stringResource(R.string.security_areas_intro_instructions)
            )
        }
    }
}
