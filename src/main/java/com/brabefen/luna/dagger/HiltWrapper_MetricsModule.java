/*
 * Pulls MetricsModule's bindings into Hilt's SingletonComponent through an empty wrapper module
 * that only includes it.
 */
package com.brabefen.luna.dagger;

import dagger.Module;
import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;

@Module(
    includes = {
      MetricsModule.class
    }
)
@InstallIn(SingletonComponent.class)
@OriginatingElement(
    topLevelClass = MetricsModule.class
)
public final class HiltWrapper_MetricsModule {
}
