/*
 * Lays out the body of the Matter introduction inside a ConstraintLayout. A product image is
 * pinned to the top, the info message sits directly under it, and a reminder to keep the lock
 * powered on and nearby is pinned to the bottom. Each child is constrained only vertically. The
 * image URL is fixed when the object is built and may be null; it is passed through unchanged to
 * ProductImage.
 */
package com.brabefen.luna.ui.settings.matter.screen

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.constraintlayout.compose.ConstraintLayout
import com.brabefen.luna.R
import com.brabefen.luna.ui.common.ProductImage
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroParagraphSmallText
import com.pelnetro.design.theme.dimens

class ScaffoldTitleContent(
    private val imageUrl: String?,
) {
    @Composable
    fun layoutContent(paddingValues: PaddingValues) {
        // Applying the caller's padding keeps the filled area inside the insets it supplies.
        val modifier = Modifier
            .padding(paddingValues)
            .fillMaxSize()

        ConstraintLayout(
            modifier = modifier
        ) {
            // Each ref is a handle that a child binds to with constrainAs so other children can
            // link to its edges.
            val (titleTextRef, descriptionTextRef, infoTextRef, imageRef) = createRefs()

            ProductImage(
                modifier = Modifier
                    .constrainAs(imageRef) {
                        top.linkTo(parent.top)
                    },
                imageUrl = imageUrl
            )
            PelneTroParagraphMediumText(
                modifier = Modifier
                    .padding(dimens().spacing16)
                    .constrainAs(titleTextRef) {
                        // Anchoring to the image's bottom keeps the message below the image
                        // whatever height the image ends up with.
                        top.linkTo(imageRef.bottom)
                    },
                text = stringResource(id = R.string.matter_introduction_screen_info_message)
            )
            PelneTroParagraphSmallText(
                modifier = Modifier
                    .padding(dimens().spacing16)
                    .constrainAs(infoTextRef) {
                        // Anchored to the parent's bottom independently of the image and message
                        // above.
                        bottom.linkTo(parent.bottom)
                    },
                text = stringResource(
                    id = R.string.before_you_begin_make_sure_your_lock_is_powered_on_and_nearby
                )
            )
        }
    }
}
