/*
 * Renders the same full-width signup hero image and title description as EnableHeroImageLambda,
 * with the string resolved inline instead of in a local value, through a shared companion
 * instance.
 */
package com.brabefen.luna.orchestra.v1.enrollment.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R

class FirstHeroImageLambda {
    @Composable
    fun drawHeroImage(modifier: Modifier) {
        // fillMaxWidth is chained after the caller's modifier, so whatever the caller passes
        // applies first.
        Image(painter = painterResource(
            id = R.drawable.ihs_signup_hero),
            contentDescription = stringResource(R.string.orihs_signup_title),
            modifier = modifier.fillMaxWidth(),
            contentScale = ContentScale.FillWidth
        )
    }
    companion object {
        val instance = FirstHeroImageLambda()
    }
}
