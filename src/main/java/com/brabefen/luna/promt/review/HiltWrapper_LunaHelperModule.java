/*
 * Pulls LunaHelperModule into Hilt's singleton component by including it, so its bindings are
 * available application-wide; the class itself has no members.
 */
package com.brabefen.luna.promt.review;

import dagger.Module;
import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;

@Module(
    includes = {
        LunaHelperModule.class
    }
)
@InstallIn(SingletonComponent.class)
@OriginatingElement(
    topLevelClass = LunaHelperModule.class
)
public final class HiltWrapper_LunaHelperModule {
}
