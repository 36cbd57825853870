/*
 * Installs SignInWithGoogleModule into Hilt's singleton component by including it from a module
 * marked for that component.
 */
package com.brabefen.luna.onboard.common.usecase;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;

@OriginatingElement(
    topLevelClass = SignInWithGoogleModule.class
)
@InstallIn({SingletonComponent.class})
@dagger.Module(includes = SignInWithGoogleModule.class)
public final class HiltWrapper_SignInWithGoogleModule {
}
