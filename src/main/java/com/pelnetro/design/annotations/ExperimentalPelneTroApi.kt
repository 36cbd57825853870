package com.pelnetro.design.annotations

/**
 * Marks design-system API that may still change; a caller opts in to use it.
 */
@RequiresOptIn(
    message = "This design-system API is experimental and may change.",
    level = RequiresOptIn.Level.WARNING
)
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.CLASS, AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY)
annotation class ExperimentalPelneTroApi
