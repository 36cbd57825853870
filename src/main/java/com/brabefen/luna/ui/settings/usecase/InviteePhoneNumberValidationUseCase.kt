package com.brabefen.luna.ui.settings.usecase

import com.brabefen.luna.model.User
import com.brabefen.luna.repository.HouseRepository
import com.brabefen.luna.utils.BrabeFenUtils
import javax.inject.Inject

class InviteePhoneNumberValidationUseCase @Inject constructor(
    val houseRepository: HouseRepository
) {

    /**
     * Validates a phone number for invitee operations within a specific house context.
     *
     * This use case performs comprehensive validation including:
     * - Phone number format validation and normalization
     * - House existence verification
     * - Duplicate user detection across all locks in the house
     *
     * @param houseId The unique identifier of the house context for validation
     * @param phoneNumber The raw phone number string to be validated
     * @param country Optional country code for phone number formatting (default: null)
     *
     * @return String The formatted phone number if validation succeeds
     *
     * @throws InviteePhoneNumberValidationException.PhoneNumberFormatException if phone number format is invalid
     * @throws InviteePhoneNumberValidationException.HouseNotFoundException if the specified house doesn't exist
     * @throws InviteePhoneNumberValidationException.PhoneNumberUsedByAnotherUserException if the phone number is already registered to another user
     */
    @Throws(InviteePhoneNumberValidationException::class)
    operator fun invoke(houseId: String?, phoneNumber: String?, country: String? = null): String {
        // A null or empty number is rejected before any formatting, with no cause attached.
        if (phoneNumber.isNullOrEmpty()) throw InviteePhoneNumberValidationException.PhoneNumberFormatException(
            null
        )

        // Either failure path becomes PhoneNumberFormatException. A formatter that throws passes
        // its exception on as the cause, and a null result gets no cause.
        val formatPhoneNumber = runCatching {
            // With a country, the number is formatted for that country. Without one, it is handled
            // as a possibly international number taken from contacts.
            if (country != null) {
                BrabeFenUtils.formatPhoneNumberToBrabeFen(
                    phoneNumber,
                    country
                )
            } else {
                BrabeFenUtils.handlePotentialInternationalNumberFromContacts(
                    phoneNumber
                )
            }
        }.onFailure {
            throw InviteePhoneNumberValidationException.PhoneNumberFormatException(it)
        }.getOrNull() ?: throw InviteePhoneNumberValidationException.PhoneNumberFormatException(
            null
        )

        // The house is checked only after the number is formatted, so a malformed number is
        // reported ahead of a missing house.
        if (houseId.isNullOrEmpty()) {
            throw InviteePhoneNumberValidationException.HouseNotFoundException
        }

        val targetHouse = houseRepository.houseFromDB(houseId)
            ?: throw InviteePhoneNumberValidationException.HouseNotFoundException

        // Matching uses exact string equality on the formatted number. A user on any lock of the
        // house counts, and the first match found is the one reported.
        val usedUser: User? = targetHouse.houseLocks()
            .firstNotNullOfOrNull { lock -> lock.allUsers.find { it.phoneNumber == formatPhoneNumber } }

        if (usedUser != null) {
            throw InviteePhoneNumberValidationException.PhoneNumberUsedByAnotherUserException(
                user = usedUser
            )
        }

        // The formatted number is returned, not the raw input.
        return formatPhoneNumber
    }

    companion object {
        sealed class InviteePhoneNumberValidationException(msg: String, cause: Throwable?) :
            Exception(msg, cause) {

            /**
             * The exception is a single shared object with no cause, since it carries no per-call
             * data.
             */
            object HouseNotFoundException : InviteePhoneNumberValidationException(
                msg = "House not found",
                cause = null
            )

            class PhoneNumberFormatException(override val cause: Throwable?) :
                InviteePhoneNumberValidationException(
                    msg = "Phone number formatted error",
                    cause = cause
                )

            class PhoneNumberUsedByAnotherUserException(val user: User) :
                InviteePhoneNumberValidationException(
                    msg = "Phone number already used",
                    cause = null
                )
        }
    }
}
