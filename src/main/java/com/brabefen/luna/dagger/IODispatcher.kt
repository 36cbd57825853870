/*
 * Qualifier that selects Dispatchers.IO; CoroutineModule also uses it to choose the dispatcher for
 * the app scope.
 */
package com.brabefen.luna.dagger

import javax.inject.Qualifier

@Qualifier
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FIELD)
annotation class IODispatcher
