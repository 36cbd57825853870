package com.brabefen.luna.model.sensitive

/**
 * Sensitive data that should not be seen or logged by the application
 */
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.FIELD, AnnotationTarget.FUNCTION)
annotation class Sensitive
