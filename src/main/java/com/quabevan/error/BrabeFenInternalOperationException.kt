/*
 * Defines the SDK's own failure codes and the exception that carries one. Each
 * InternalOperationErrorCode pairs a number from 2000 to 2022 with properties built by props: a
 * key grouping the failure, a suggested user action, a description and exactly one possible
 * source. Constructing the exception passes the code's internalCode and enum name to
 * BrabeFenError, so for HANDSHAKE_KEY_WRITE_FAILURE the base error gets 2006 and
 * "HANDSHAKE_KEY_WRITE_FAILURE". The cause defaults to null, and @JvmOverloads also gives Java a
 * two-argument constructor.
 */
package com.quabevan.error

/**
 * A step inside the SDK failed (a BLE command, a required value, a call the SDK makes on the
 * user's behalf). The code is [internalErrorCode]'s internalCode and codeStr its name.
 */
class BrabeFenInternalOperationException @JvmOverloads constructor(
    val internalErrorCode: InternalOperationErrorCode,
    msg: String?,
    cause: Throwable? = null
) : BrabeFenError(internalErrorCode.internalCode, internalErrorCode.name, msg, cause) {

    /**
     * SDK marks failures found on the phone, such as having no Bluetooth connection or a setting
     * without a value; LOCK and SERVER mark failures reported by the lock or the server.
     */
    enum class InternalErrorSource : ErrorSource { SDK, LOCK, SERVER }

    /**
     * The key groups codes by area: API covers the server calls 2015 to 2021, CREDENTIAL the
     * keycode commands 2008 to 2014, LOCK_COMMAND the other lock commands 2002 to 2007, and
     * BLUETOOTH, SETTING and UNKNOWN one code each.
     */
    enum class InternalErrorKey : ErrorKey { BLUETOOTH, LOCK_COMMAND, CREDENTIAL, API, SETTING, UNKNOWN }

    /**
     * Field order is action, key, description, sources, while props takes the key first; props
     * reorders them when it builds this object.
     */
    data class InternalErrorProperties(
        override val userMessageAction: String,
        override val errorKey: InternalErrorKey,
        override val description: String,
        override val possibleErrorSources: List<InternalErrorSource>
    ) : ErrorProperties<InternalErrorKey, InternalErrorSource>

    /**
     * Codes run without gaps from 2000 to 2022 and no two share a number, so a number identifies
     * exactly one entry.
     */
    enum class InternalOperationErrorCode(
        override val internalCode: Int,
        override val properties: InternalErrorProperties
    ) : ErrorCode<InternalErrorKey, InternalErrorSource, InternalErrorProperties> {
        LOCK_UNKNOWN_ERROR(2000, props(InternalErrorKey.UNKNOWN, "Try again", "The lock's reply could not be read", InternalErrorSource.LOCK)),
        BLUETOOTH_STATE_CLOSED(2001, props(InternalErrorKey.BLUETOOTH, "Move closer to the lock and try again", "There is no Bluetooth connection to the lock", InternalErrorSource.SDK)),
        UNSUPPORTED_COMMAND(2002, props(InternalErrorKey.LOCK_COMMAND, "Update the app", "The lock connection does not support this command", InternalErrorSource.SDK)),
        LOCK_OPERATION_COMMAND_FAILURE(2003, props(InternalErrorKey.LOCK_COMMAND, "Try again", "The lock did not carry out the operation", InternalErrorSource.LOCK)),
        LOCK_EVENT_COUNT_READ_FAILURE(2004, props(InternalErrorKey.LOCK_COMMAND, "Try again", "The number of unread lock events could not be read", InternalErrorSource.LOCK)),
        LOCK_EVENT_READ_FAILURE(2005, props(InternalErrorKey.LOCK_COMMAND, "Try again", "The lock's events could not be read", InternalErrorSource.LOCK)),
        HANDSHAKE_KEY_WRITE_FAILURE(2006, props(InternalErrorKey.LOCK_COMMAND, "Repair the lock connection", "An offline key could not be written to the lock", InternalErrorSource.LOCK)),
        HANDSHAKE_KEY_DELETE_FAILURE(2007, props(InternalErrorKey.LOCK_COMMAND, "Repair the lock connection", "An offline key could not be deleted from the lock", InternalErrorSource.LOCK)),
        CMD_KEYCODE_SET_FAILED(2008, props(InternalErrorKey.CREDENTIAL, "Try again", "The credential could not be set on the lock", InternalErrorSource.LOCK)),
        CMD_KEYCODE_SCHEDULE_FAILED(2009, props(InternalErrorKey.CREDENTIAL, "Try again", "The credential's schedule could not be set on the lock", InternalErrorSource.LOCK)),
        CMD_KEYCODE_CLEAR_FAILED(2010, props(InternalErrorKey.CREDENTIAL, "Try again", "The credential could not be cleared from the lock", InternalErrorSource.LOCK)),
        CMD_KEYCODE_COMMIT_FAILED(2011, props(InternalErrorKey.CREDENTIAL, "Try again", "The credential could not be committed on the lock", InternalErrorSource.LOCK)),
        CMD_KEYCODE_COMMIT_FAILED_KEYCODE_SLOT_IN_USE(2012, props(InternalErrorKey.CREDENTIAL, "Choose another slot", "The credential's slot is already in use", InternalErrorSource.LOCK)),
        CMD_KEYCODE_COMMIT_FAILED_KEYCODE_TIMEOUT(2013, props(InternalErrorKey.CREDENTIAL, "Try again", "The lock timed out storing the credential", InternalErrorSource.LOCK)),
        CMD_KEYCODE_COMMIT_FAILED_NO_SPACE(2014, props(InternalErrorKey.CREDENTIAL, "Delete a credential first", "The lock has no room for another credential", InternalErrorSource.LOCK)),
        CREDENTIAL_LOAD_INTENT_API_FAILED(2015, props(InternalErrorKey.API, "Try again", "The server did not accept the credential's load intent", InternalErrorSource.SERVER)),
        CREDENTIAL_LOAD_COMMIT_FAILED(2016, props(InternalErrorKey.API, "Try again", "The server did not accept the credential's load commit", InternalErrorSource.SERVER)),
        DELETE_LOAD_INTENT_FAILED(2017, props(InternalErrorKey.API, "Try again", "The server did not accept the credential's delete intent", InternalErrorSource.SERVER)),
        DELETE_LOAD_COMMIT_FAILED(2018, props(InternalErrorKey.API, "Try again", "The server did not accept the credential's delete commit", InternalErrorSource.SERVER)),
        GENERATE_CREDENTIALS_API_FAILED(2019, props(InternalErrorKey.API, "Try again", "The server did not generate the credential", InternalErrorSource.SERVER)),
        UNVERIFIED_USER_CREATION_FAILURE(2020, props(InternalErrorKey.API, "Check the user's details", "The unverified user could not be created", InternalErrorSource.SDK)),
        API_FAILURE(2021, props(InternalErrorKey.API, "Try again", "A server request failed", InternalErrorSource.SERVER)),
        SETTING_VALUE_IS_NULL(2022, props(InternalErrorKey.SETTING, "Read the setting from the lock first", "The setting has no value", InternalErrorSource.SDK));

        /**
         * externalCode repeats internalCode, so CMD_KEYCODE_COMMIT_FAILED_KEYCODE_SLOT_IN_USE
         * reports 2012 both ways.
         */
        override val externalCode: Int get() = internalCode
        /**
         * errorString is the enum name itself, so renaming an entry changes the string reported
         * for it.
         */
        override val errorString: String get() = name
    }
}

/**
 * Wraps the single source in a list, so each internal code names exactly one possible source.
 */
private fun props(
    key: BrabeFenInternalOperationException.InternalErrorKey,
    action: String,
    description: String,
    source: BrabeFenInternalOperationException.InternalErrorSource
) = BrabeFenInternalOperationException.InternalErrorProperties(action, key, description, listOf(source))
