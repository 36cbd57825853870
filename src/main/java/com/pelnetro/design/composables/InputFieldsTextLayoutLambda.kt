/*
 * Holds a private text-layout callback that takes a TextLayoutResult and ignores it.
 */
package com.pelnetro.design.composables

import androidx.compose.ui.text.TextLayoutResult

private val InputFieldsTextLayoutLambda = { _: TextLayoutResult -> }
