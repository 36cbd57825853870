/*
 * Qualifier that tags the app-lifetime CoroutineScope provided by CoroutineModule.
 */
package com.brabefen.luna.dagger

import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class ApplicationScope
