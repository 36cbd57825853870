package com.brabefen.luna.system;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;

/**
 * This module is declared, with Dagger, as a dependency of the set of modules in the component
 * that we want to add the generated module to.
 * 
 * <p>For example, if the annotation used was {@code @InstallIn(ActivityComponent.class)}, then the
 * {@code @Module} we generate would be added to the Dagger ActivityComponent.
 */
@dagger.Module(
    includes = GlobalPrivacyConsentHandlerModule.class
)
@InstallIn(SingletonComponent.class)
@OriginatingElement(
    topLevelClass = GlobalPrivacyConsentHandlerModule.class
)
public final class HiltWrapper_GlobalPrivacyConsentHandlerModule {
}
