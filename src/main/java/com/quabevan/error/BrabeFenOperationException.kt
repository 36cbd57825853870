/*
 * Classifies server and lock failures into OperationErrorCode entries. Each entry carries an
 * internal code (1000 plus its external code), an external code, the error string the server or
 * lock sends, an HTTP status for server entries (0 for lock entries) and properties naming the
 * likely source. The exception keeps the raw code and codeStr in BrabeFenError and resolves
 * errorCode once, at construction, through the companion's resolve. Its three lookup tables are
 * built lazily on first use.
 */
package com.quabevan.error

/**
 * An operation failed at the server or at the lock. [errorCode] is resolved from the error
 * string the server or lock gave (codeStr), else from the code as one of ours (internalCode),
 * else from the code as an HTTP status; anything else is [OperationErrorCode.UnknownErrorCode].
 */
class BrabeFenOperationException(
    code: Int,
    codeStr: String?,
    msg: String?,
    cause: Throwable?
) : BrabeFenError(code, codeStr, msg, cause) {

    /**
     * errorCode is separate from the raw values: a code that matches nothing still reaches
     * BrabeFenError as given, while errorCode becomes UnknownErrorCode.
     */
    val errorCode: OperationErrorCode = OperationErrorCode.resolve(code, codeStr)

    /**
     * The server and lock helpers give each entry exactly one source; UnknownErrorCode alone lists
     * SERVER, LOCK and APP.
     */
    enum class OperationErrorSource : ErrorSource { SERVER, LOCK, NETWORK, APP }

    enum class OperationErrorKey : ErrorKey { AUTHORIZATION, REQUEST, LOCK_MECHANISM, LOCK_POWER, KEYCODE, WIFI, UNKNOWN }

    data class OperationErrorProperties(
        override val userMessageAction: String,
        override val errorKey: OperationErrorKey,
        override val description: String,
        override val possibleErrorSources: List<OperationErrorSource>
    ) : ErrorProperties<OperationErrorKey, OperationErrorSource>

    /**
     * httpCode equals externalCode for the server entries and is 0 for the lock entries and
     * UnknownErrorCode.
     */
    enum class OperationErrorCode(
        override val internalCode: Int,
        override val externalCode: Int,
        override val errorString: String,
        val httpCode: Int,
        override val properties: OperationErrorProperties
    ) : ErrorCode<OperationErrorKey, OperationErrorSource, OperationErrorProperties> {
        /**
         * Error strings are matched exactly; NotFound and WifiSsidNotFound both use "NOT_FOUND",
         * so that string resolves to whichever of the two ErrorStringMapBuilder keeps.
         */
        BadRequest(1400, 400, "BAD_REQUEST", 400, server(OperationErrorKey.REQUEST, "Check the request and try again", "The server could not accept the request")),
        NotAuthorized(1401, 401, "NOT_AUTHORIZED", 401, server(OperationErrorKey.AUTHORIZATION, "Sign in again", "The user is not authorized for this operation")),
        Forbidden(1403, 403, "FORBIDDEN", 403, server(OperationErrorKey.AUTHORIZATION, "Ask the owner for access", "The user has no access to this resource")),
        NotFound(1404, 404, "NOT_FOUND", 404, server(OperationErrorKey.REQUEST, "Refresh and try again", "The resource does not exist")),
        Conflict(1409, 409, "CONFLICT", 409, server(OperationErrorKey.REQUEST, "Refresh and try again", "The resource changed in the meantime")),
        TooManyRequests(1429, 429, "TOO_MANY_REQUESTS", 429, server(OperationErrorKey.REQUEST, "Wait a moment and try again", "Too many requests were made")),
        ServerError(1500, 500, "SERVER_ERROR", 500, server(OperationErrorKey.UNKNOWN, "Try again later", "The server failed to process the request")),
        ServiceUnavailable(1503, 503, "SERVICE_UNAVAILABLE", 503, server(OperationErrorKey.UNKNOWN, "Try again later", "The service is unavailable")),
        WrongKey(1601, 601, "WRONG_KEY", 0, lock(OperationErrorKey.AUTHORIZATION, "Repair the lock connection", "The lock refused the key")),
        BatteryLow(1602, 602, "VBAT_LOW", 0, lock(OperationErrorKey.LOCK_POWER, "Replace the lock's batteries", "The lock's batteries are too low")),
        OverTemperature(1603, 603, "OVERTEMP", 0, lock(OperationErrorKey.LOCK_POWER, "Wait and try again", "The lock's motor is too hot")),
        MechanismPosition(1604, 604, "MECH_POSITION", 0, lock(OperationErrorKey.LOCK_MECHANISM, "Check that the door is aligned", "The bolt did not reach its position")),
        MechanismTimeout(1605, 605, "MECH_TIMEOUT", 0, lock(OperationErrorKey.LOCK_MECHANISM, "Check that the door is aligned", "The bolt did not move in time")),
        MechanismBackoff(1606, 606, "MECH_BACKOFF", 0, lock(OperationErrorKey.LOCK_MECHANISM, "Calibrate the lock", "The motor backed off")),
        MechanismCalibrationTimeout(1607, 607, "MECH_TIMEOUT_CAL", 0, lock(OperationErrorKey.LOCK_MECHANISM, "Calibrate the lock again", "Calibration did not finish in time")),
        ParameterNotPaired(1608, 608, "PARAM_NOT_PAIRED", 0, lock(OperationErrorKey.REQUEST, "Set the lock up again", "The lock is not paired for this setting")),
        ParameterNotReadable(1609, 609, "PARAM_NOT_READABLE", 0, lock(OperationErrorKey.REQUEST, "Try again", "The lock can not read this setting")),
        KeycodeExisting(1610, 610, "KEYCODE_EXISTING_KEY", 0, lock(OperationErrorKey.KEYCODE, "Choose another code", "The code is already on the lock")),
        KeycodeSlotInUse(1611, 611, "KEYCODE_SLOT_IN_USE", 0, lock(OperationErrorKey.KEYCODE, "Choose another slot", "The slot is already in use")),
        KeycodeTimeout(1612, 612, "KEYCODE_TIMEOUT", 0, lock(OperationErrorKey.KEYCODE, "Try again", "The lock did not store the code in time")),
        KeycodeNoSpace(1613, 613, "KEYCODE_NOSPACE", 0, lock(OperationErrorKey.KEYCODE, "Delete a code first", "The lock has no room for another code")),
        KeycodeInvalidAccess(1614, 614, "KEYCODE_INVALID_ACCESS", 0, lock(OperationErrorKey.KEYCODE, "Check the schedule", "The code's access schedule is invalid")),
        WifiBusy(1615, 615, "BUSY", 0, lock(OperationErrorKey.WIFI, "Try again", "The lock is busy with Wi-Fi setup")),
        WifiSsidNotFound(1616, 616, "NOT_FOUND", 0, lock(OperationErrorKey.WIFI, "Check the network name", "The lock can not find the network")),
        WifiSsidIs5Ghz(1617, 617, "SSID_IS_5GHZ", 0, lock(OperationErrorKey.WIFI, "Choose a 2.4 GHz network", "The network is 5 GHz only")),
        UnknownErrorCode(1999, 999, "UNKNOWN", 0, OperationErrorProperties("Try again", OperationErrorKey.UNKNOWN, "An unknown error occurred", listOf(OperationErrorSource.SERVER, OperationErrorSource.LOCK, OperationErrorSource.APP)));

        companion object {
            /**
             * Kotlin's lazy is synchronized by default, so each table is built once, at its first
             * lookup, even when several threads resolve at the same time.
             */
            private val byErrorString by lazy { ErrorStringMapBuilder() }
            private val byInternalCode by lazy { InternalCodeMapBuilder() }
            private val byHttpCode by lazy { HttpCodeGroupBuilder() }

            /**
             * The code whose errorString is [errorString], or UnknownErrorCode.
             */
            @JvmStatic
            fun resolveErrorString(errorString: String?): OperationErrorCode =
                errorString?.let { byErrorString[it] } ?: UnknownErrorCode

            /**
             * The string the server or lock sent wins over any number, so a response with status
             * 409 and codeStr "KEYCODE_SLOT_IN_USE" resolves by string whenever the string table
             * holds it.
             */
            @JvmStatic
            fun resolve(code: Int, codeStr: String?): OperationErrorCode {
                codeStr?.let { byErrorString[it] }?.let { return it }
                // Next the code is looked up as one of this enum's own numbers, before any reading
                // as an HTTP status.
                byInternalCode[code]?.let { return it }
                // Only codes in the HTTP status range are tried as a status; the table gives a
                // group for the code, and ErrorCodeFirstPicker picks the result from it.
                if (code in 100..599) byHttpCode[code]?.let { return ErrorCodeFirstPicker.pickFirst(code, it) }
                // For example, a code of 700 that neither map knows skips the HTTP step and ends
                // here.
                return UnknownErrorCode
            }
        }
    }
}

/**
 * Builds properties for an entry the server reports, with SERVER as its only source; lock does the
 * same with LOCK.
 */
private fun server(key: BrabeFenOperationException.OperationErrorKey, action: String, description: String) =
    BrabeFenOperationException.OperationErrorProperties(action, key, description, listOf(BrabeFenOperationException.OperationErrorSource.SERVER))

private fun lock(key: BrabeFenOperationException.OperationErrorKey, action: String, description: String) =
    BrabeFenOperationException.OperationErrorProperties(action, key, description, listOf(BrabeFenOperationException.OperationErrorSource.LOCK))
