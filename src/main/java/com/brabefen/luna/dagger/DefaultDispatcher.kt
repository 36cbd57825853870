/*
 * Qualifier that selects Dispatchers.Default wherever a CoroutineDispatcher is injected; it can be
 * placed on functions, parameters and fields.
 */
package com.brabefen.luna.dagger

import javax.inject.Qualifier

@Qualifier
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FIELD)
annotation class DefaultDispatcher
