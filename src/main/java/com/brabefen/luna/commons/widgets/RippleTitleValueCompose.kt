/*
 * A View-based wrapper hosts a Compose row with a title, an optional value line and a trailing
 * chevron, and the whole row is clickable with a ripple. The setters write Compose state that
 * Content reads, so each call recomposes the row with the new title, value or click handler. Two
 * previews render the row with and without a value.
 */
package com.brabefen.luna.commons.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp
import com.brabefen.luna.commons.R
import com.pelnetro.design.composables.PelneTroIcon
import com.pelnetro.design.composables.PelneTroVerticalSpacer4
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainFontFamilies
import com.pelnetro.design.theme.MainTheme

class RippleTitleValueCompose constructor(context: Context, attrs: AttributeSet? = null) :
    AbstractComposeView(context, attrs) {

    /**
     * Each field is backed by mutableStateOf, so changing it from the View side triggers
     * recomposition of Content.
     */
    private var titleText by mutableStateOf("")

    private var valueText by mutableStateOf<String?>(null)

    /**
     * The default is an empty lambda, so clicks show the ripple but do nothing until
     * setOnClickListener is called.
     */
    private var onClickAction: (() -> Unit) by mutableStateOf<() -> Unit>({})

    init {
        // Composition is disposed when the view tree's lifecycle owner is destroyed, not when the
        // view is detached, so content survives detach and reattach within that lifecycle.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
    }

    @Composable
    override fun Content() {
        RippleTitleValue(title = titleText, value = valueText, onClick = onClickAction)
    }

    fun setOnClickListener(onClick: () -> Unit) {
        onClickAction = onClick
    }

    fun setTitle(title: String) {
        titleText = title
    }

    /**
     * Passing null switches RippleTitleValue to its single-line layout.
     */
    fun setValue(value: String?) {
        valueText = value
    }
}

@Composable
internal fun RippleTitleValue(
  title: String = "",
  value: String? = null,
  onClick: () -> Unit) {
  Row(
      modifier = Modifier
          .clickable(
              interactionSource = remember { MutableInteractionSource() },
              indication = ripple(),
              onClick = onClick
          )
          .padding(
              end = MainTheme.dimens.spacing16
          ),
      verticalAlignment = Alignment.CenterVertically,
      horizontalArrangement = Arrangement.SpaceBetween
  ) {
    Column(
        modifier = Modifier.padding(vertical = MainTheme.dimens.spacing12),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top
    ) {
      // With no value, spacers go both above and below the title (see the matching check after
      // it), so the title sits padded on both sides instead of on top.
      if(value == null) PelneTroVerticalSpacer4()
      Text(
          text = title,
          color = Color(LocalContext.current.getColor(R.color.aug_dark_gray)),
          fontFamily = MainFontFamilies.proximaNova,
          fontSize = 17.sp,
      )
      if(value != null) {
        PelneTroVerticalSpacer4()
        Text(
            text = value,
            color = Color(LocalContext.current.getColor(R.color.aug_lightish_gray)),
            fontFamily = MainFontFamilies.proximaNova,
            fontSize = 13.sp,
            fontWeight = FontWeight.SemiBold,
        )
      }
      if(value == null) PelneTroVerticalSpacer4()
    }
    // Arrangement.SpaceBetween on the Row pushes this chevron to the end, away from the text
    // column.
    PelneTroIcon(
        icon = Icons.CHEVRON_RIGHT,
        tint = MainTheme.colors.contentInverseTertiary
    )
  }
}

@Composable
@Preview(showBackground = true)
internal fun RippleTitleValueComposePreview() {
  RippleTitleValue("Title", "Value") {  }
}

@Composable
@Preview(showBackground = true)
internal fun RippleTitleValueComposeSingleLinePreview() {
  RippleTitleValue("Title") {  }
}
