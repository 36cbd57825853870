/*
 * Qualifier that selects Dispatchers.Main, the Android main-thread dispatcher, for injected
 * CoroutineDispatcher values.
 */
package com.brabefen.luna.dagger

import javax.inject.Qualifier

@Qualifier
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FIELD)
annotation class MainDispatcher
