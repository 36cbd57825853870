package com.brabefen.luna.utils

import org.slf4j.Logger

/** Logs a failed operation's error code with its cause as an error. */
fun Logger.logErrorCode(errorCode: Any, error: Throwable?) {
    this.error("Operation failed with error code {}", errorCode, error)
}

@JvmName("logErrorCodeTo")
fun logErrorCode(logger: Logger, errorCode: Any, error: Throwable?) = logger.logErrorCode(errorCode, error)

/** Logs an error code with its cause as a warning, for failures the flow can go on after. */
fun Logger.logWarningCode(errorCode: Any, error: Throwable?) {
    this.warn("Operation failed with error code {}", errorCode, error)
}

@JvmName("logWarningCodeTo")
fun logWarningCode(logger: Logger, errorCode: Any, error: Throwable?) = logger.logWarningCode(errorCode, error)

/** Logs that a fragment with [tag] is already shown, so a second one is not added. */
fun logFragmentAlreadyExistsWarning(logger: Logger, tag: String) {
    logger.warn("A fragment tagged {} already exists; not adding another", tag)
}
