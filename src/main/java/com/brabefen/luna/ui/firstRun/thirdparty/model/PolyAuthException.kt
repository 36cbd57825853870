/*
 * Defines a closed set of authentication failures as Throwable subtypes, so a when over
 * PolyAuthException can match every case exhaustively. Cases that carry a nullable errorMessage
 * are data classes, and the rest are singleton objects compared by identity.
 */
package com.brabefen.luna.ui.firstRun.thirdparty.model

/**
 * Extends Throwable directly rather than Exception, so a catch block for Exception will not catch
 * these.
 */
sealed class PolyAuthException : Throwable() {
    //Validation Phone
    data class ValidationPhoneAssociated(val errorMessage: String?) : PolyAuthException()
    /**
     * Data-class cases compare by their errorMessage, so two instances with equal messages are
     * equal.
     */
    data class ValidationPhoneMessageTooMany(val errorMessage: String?) : PolyAuthException()

    // Validation Email
    object ValidationInvalidEmail : PolyAuthException()

    // Validation Common
    object ValidationInvalidPhone : PolyAuthException()
    /**
     * ValidationUnknownError and ValidationUnknownErrorException are separate objects, so a when
     * must handle each one.
     */
    object ValidationUnknownError : PolyAuthException()
    object ValidationUnknownErrorException: PolyAuthException()

    //Send Fail
    data class SendFailException(val errorMessage: String?) : PolyAuthException()

    //Validate Code
    data class ValidateCodeErrorException(val errorMessage: String?): PolyAuthException()
    object ValidateCodeExpiredException : PolyAuthException()

    //Validate Email
    object ValidateEmailNotInSystem  : PolyAuthException()
    object ValidateEmailUnknownErrorException: PolyAuthException()

    //Validate Phone
    data class ValidateInvalidPhoneException(val errorMessage: String?) : PolyAuthException()
    object ValidateInvalidPhone : PolyAuthException()
    data class ValidatePhoneErrorException(val errorMessage: String?) : PolyAuthException()
    object ValidatePhoneNumberNotInSystem : PolyAuthException()
    object ValidateUnknownErrorException  : PolyAuthException()
    /**
     * Unlike ValidateUnknownErrorException above, this case carries a message, and the two names
     * differ by one letter.
     */
    data class ValidateUnknowErrorException(val errorMessage: String?) : PolyAuthException()

    // Validate WeChat
    object ValidateWechatUnknownErrorException : PolyAuthException()


    //Validate Account
    data class VerifyPolyAuthFailedOperationException(val errorMessage: String?): PolyAuthException()
    data class VerifyPolyAuthOperationTimeOutException(val errorMessage: String?): PolyAuthException()

    object ValidateAccountNotBind : PolyAuthException()
    data class VerifyPolyAuthWrongPasswordException(val errorMessage: String?): PolyAuthException()
    object LoginErrorPromptException :PolyAuthException()
    object LoginErrorTooMuchException : PolyAuthException()
    object GetAccessTokenFailed: PolyAuthException()
}
