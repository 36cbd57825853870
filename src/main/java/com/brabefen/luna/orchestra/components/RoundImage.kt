/*
 * Shows an image loaded from a URI with Coil, clipped to a circle, with a placeholder drawable in
 * its place when the URI is null or the load fails; the preview puts one 32 dp instance at the
 * top-start of a row.
 */
package com.brabefen.luna.orchestra.components

import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.brabefen.luna.R

@Composable
fun RoundImage(uri: Uri?, modifier: Modifier = Modifier) {
    val description = stringResource(R.string.product_image)
    // Fallback covers a null model and error covers a failed load, so both draw the same
    // placeholder. The clip is chained after the caller's modifier, so the caller's size and
    // padding apply first. With Fit, a non-square image can leave empty space inside the circle.
    AsyncImage(
        model = uri,
        contentDescription = description,
        contentScale = ContentScale.Fit,
        fallback = painterResource(R.drawable.round_placeholder),
        error = painterResource(R.drawable.round_placeholder),
        modifier = modifier.clip(CircleShape)
    )
}

@Composable
@Preview
fun RoundImagePreview() {

    Row(
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start
    ) {
        RoundImage(
            uri = Uri.parse("https://images.example/test/catpaw.png"),
            modifier = Modifier
                .padding(
                    top = 16.dp,
                    start = 8.dp
                )
                .size(32.dp)
        )

    }

}
