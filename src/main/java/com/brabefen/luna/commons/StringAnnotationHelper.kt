/*
 * Builds one styled CharSequence from several string resources by turning their annotation tags
 * into spans. The resource texts are loaded once, at construction. getAnnotated joins them in the
 * given order. For each part that carries spans, it passes every Annotation's key and value to the
 * mapper and applies any span the mapper returns over that annotation's range.
 */
package com.brabefen.luna.commons

import android.content.Context
import android.text.Annotation
import android.text.ParcelableSpan
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import androidx.annotation.StringRes
import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
class StringAnnotationHelper(
    ctx: Context,
    annotationSpanMapper: Function2<String, String?, ParcelableSpan?>,
    @StringRes vararg markupStringIds: Int
) {
    private val annotatedParts = markupStringIds.asList().mapNotNull { ctx.getText(it) }

    private val spanMapper: Function2<String, String?, ParcelableSpan?> = annotationSpanMapper

    fun getAnnotated(): CharSequence = SpannableStringBuilder().also {
        annotatedParts.forEach { charSequence ->
            when (charSequence) {
                is SpannedString -> {
                    // The text is copied into a mutable SpannableString because a SpannedString
                    // cannot take new spans. The copy keeps the existing spans at the same
                    // offsets.
                    val spanned = SpannableString(charSequence)
                    // When the mapper returns null, that annotation gets no span. Parts that are
                    // not SpannedString, such as plain text without markup, are appended
                    // unchanged.
                    charSequence.getSpans(0, charSequence.length, Annotation::class.java).forEach { annotation ->
                        spanMapper(annotation.key, annotation.value)?.let { span ->
                            spanned.setSpan(
                                span,
                                charSequence.getSpanStart(annotation),
                                charSequence.getSpanEnd(annotation),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                        }
                    }
                    it.append(spanned)
                }
                else -> it.append(charSequence)
            }
        }

    }
}
