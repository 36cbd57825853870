/*
 * Builds the clickable privacy and terms text for account setup as a Compose AnnotatedString.
 * invoke picks a string resource by build flavor and message type. buildAnnotatedMessage reads
 * that resource with its annotation spans, and resolveUrlForAnnotation maps each annotation value
 * to a branded URL. createUrlLink then turns each URL into a bold, underlined link whose clicks go
 * to the caller's onClickUrl.
 */
package com.brabefen.luna.onboard.common.usecase

import android.app.Application
import android.text.Annotation
import android.text.SpannedString
import androidx.annotation.StringRes
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import com.brabefen.luna.BuildConfig
import com.brabefen.luna.R
import com.brabefen.luna.constants.Urls
import com.brabefen.luna.network.http.BrandedUrlCreator
import com.brabefen.luna.utils.FlavorType
import javax.inject.Inject

class PrivacyMessageUseCase @Inject constructor(
    application: Application,
    val brandedUrlCreator: BrandedUrlCreator,
) {
    private val context = application.applicationContext

    operator fun invoke(
        annotatedType: PrivacyPolicyAnnotatedType = PrivacyPolicyAnnotatedType.COMMON,
        onClickUrl: (String) -> Unit,
    ): AnnotatedString {
        // GATEMAN has its own two texts. YALE_CHINA and every other flavor share the Yale alert
        // text for ALERTS and differ only in the COMMON text; for example, YALE_CHINA with COMMON
        // selects the yale_china message.
        return when (BuildConfig.FLAVOR_TYPE) {
            FlavorType.GATEMAN -> {
                if (annotatedType == PrivacyPolicyAnnotatedType.ALERTS) {
                    buildAnnotatedMessage(
                        R.string.setup_create_account_privacy_message_gateman_alert,
                        onClickUrl,
                    )
                } else {
                    buildAnnotatedMessage(
                        R.string.setup_create_account_privacy_message_gateman,
                        onClickUrl,
                    )
                }
            }

            FlavorType.YALE_CHINA -> {
                if (annotatedType == PrivacyPolicyAnnotatedType.ALERTS) {
                    buildAnnotatedMessage(
                        R.string.setup_create_account_privacy_message_yale_alert,
                        onClickUrl,
                    )
                } else {
                    buildAnnotatedMessage(
                        R.string.setup_create_account_privacy_message_yale_china,
                        onClickUrl,
                    )
                }
            }

            else -> {
                if (annotatedType == PrivacyPolicyAnnotatedType.ALERTS) {
                    buildAnnotatedMessage(
                        R.string.setup_create_account_privacy_message_yale_alert,
                        onClickUrl,
                    )
                } else {
                    buildAnnotatedMessage(
                        R.string.setup_create_account_privacy_message_yale_global,
                        onClickUrl,
                    )
                }
            }
        }
    }

    private fun buildAnnotatedMessage(
        @StringRes messageResId: Int,
        onClickUrl: (String) -> Unit
    ): AnnotatedString {
        // Precondition: the chosen resource must contain annotation markup so that getText returns
        // a SpannedString. A plain string would come back as a String, and this cast would throw
        // ClassCastException.
        val spannableText = context.getText(messageResId) as SpannedString
        val annotations = spannableText.getSpans(0, spannableText.length, Annotation::class.java)
        return buildAnnotatedString {
            append(spannableText)

            // Span offsets from spannableText are reused as they are, because the text was
            // appended at position 0 of a fresh builder. An annotation covering 12..26 becomes a
            // link over 12..26, and annotations without a URL stay plain text.
            annotations.forEach { annotation ->
                resolveUrlForAnnotation(annotation)?.let { url ->
                    addLink(
                        createUrlLink(onClickUrl, url),
                        start = spannableText.getSpanStart(annotation),
                        end = spannableText.getSpanEnd(annotation)
                    )
                }
            }
        }
    }

    private fun resolveUrlForAnnotation(annotation: Annotation): String? {
        // Only these three values map to a URL, each through brandedUrlCreator. A null return
        // leaves that span unlinked.
        return when (annotation.value) {
            "privacy_policy" -> brandedUrlCreator.getBrandedUri(Urls.PRIVACY_POLICY).toString()
            "product_terms" -> brandedUrlCreator.getBrandedUri(Urls.TERM_OF_SERVICE).toString()
            "user_terms" -> brandedUrlCreator.getBrandedUri(Urls.EULA).toString()
            else -> null
        }
    }

    /**
     * The linkInteractionListener replaces Compose's default link handling, so a click only calls
     * onClickUrl with the URL. The cast holds because the listener is attached to this Url
     * annotation.
     */
    private fun createUrlLink(onClickUrl: (String) -> Unit, privacyUrl: String) =
        LinkAnnotation.Url(
            url = privacyUrl,
            styles = TextLinkStyles(
                style = SpanStyle(
                    fontWeight = FontWeight.Bold,
                    textDecoration = TextDecoration.Underline,
                )
            ),
            linkInteractionListener = {
                onClickUrl((it as LinkAnnotation.Url).url)
            })
}
