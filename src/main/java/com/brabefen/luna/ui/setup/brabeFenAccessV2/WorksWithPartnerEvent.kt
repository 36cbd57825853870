/*
 * Defines the closed set of events for the partner setup screen. One event carries display data
 * built from a partner, one carries an error title and message, and the rest carry a URL, an app
 * target, a cancel confirmation, a link flag or nothing. Because the class is sealed, a `when`
 * over these events can be exhaustive, so adding a subclass makes every exhaustive handler fail to
 * compile until it covers the new case.
 */
package com.brabefen.luna.ui.setup.brabeFenAccessV2

import com.brabefen.luna.model.brabeFenAccess.BrabeFenAccessPartner
import com.brabefen.luna.utils.GooglePlayUriWrapper

sealed class WorksWithPartnerEvent {

    data class PartnerViewState(
        val partnerId: String,
        val partnerName: CharSequence?,
        val wordMarkUrl: CharSequence?,
        val heroImageUrl: CharSequence?,
        val heroContentDescription: CharSequence?,
        val heroImageVisibility: Boolean,
        val partnerDescription: CharSequence?,
        val partnerDescriptionVisibility: Boolean,
        val jointDescription: CharSequence?,
        val jointDescriptionVisibility: Boolean,
        val learnMoreVisibility: Boolean,
        val singleActionType: SingleActionType,
        val negativeActionType: NegativeActionType
    ) : WorksWithPartnerEvent() {
        companion object {
            /**
             * Each visibility flag is true only when its text is non-null and not blank. The hero
             * description uses jointTagline unless it is null or blank; for example, a
             * jointTagline of "  " falls back to partnerTagline.
             */
            fun fromPartner(
                partner: BrabeFenAccessPartner,
                singleActionType: SingleActionType,
                negativeActionType: NegativeActionType

            ): PartnerViewState {

                // Inside `with`, unqualified right-hand names such as heroImageUrl resolve to the
                // partner's properties, not to the named parameters.
                return with(partner) {
                    PartnerViewState(
                        partnerId = id,
                        partnerName = name,
                        wordMarkUrl = wordmarkUrl,
                        heroImageUrl = heroImageUrl,
                        heroContentDescription = if (jointTagline.isNullOrBlank()) partnerTagline else jointTagline,
                        heroImageVisibility = !heroImageUrl.isNullOrBlank(),
                        partnerDescription = partnerDescription,
                        partnerDescriptionVisibility = !partnerDescription.isNullOrBlank(),
                        jointDescription = jointDescription,
                        jointDescriptionVisibility = !jointDescription.isNullOrBlank(),
                        learnMoreVisibility = !learnMoreUrl.isNullOrBlank(),
                        singleActionType = singleActionType,
                        negativeActionType = negativeActionType
                    )
                }
            }
        }
    }

    data class CannotSetupWithPartner(
        val errorTitle: String,
        val errorMessage: String
    ) : WorksWithPartnerEvent()

    /**
     * Objects carry no data, so each is a single shared instance.
     */
    object LinkToAlexa : WorksWithPartnerEvent()

    object UnLinkToAlexa : WorksWithPartnerEvent()

    data class OpenApplication(
        val googlePlayUriWrapper: GooglePlayUriWrapper
    ) : WorksWithPartnerEvent()

    data class Follow(
        val url: String
    ) : WorksWithPartnerEvent()

    data class AppLinks(
        val url: String
    ) : WorksWithPartnerEvent()

    object AppLinksDisconnect : WorksWithPartnerEvent()

    /**
     * verifiedToCancelByUser is false when the caller omits it.
     */
    data class Canceled(
        val partnerTitle: String,
        val verifiedToCancelByUser: Boolean = false
    ) : WorksWithPartnerEvent()

    data class AlexaLinkedStatus(val hasLinked: Boolean) : WorksWithPartnerEvent()

    object ShowAirbnbListings : WorksWithPartnerEvent()
}
