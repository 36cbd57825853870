/*
 * Hilt wrapper module that includes AnalyticsModule and installs it into SingletonComponent,
 * making its bindings available application-wide.
 */
package com.brabefen.luna.analytics.helper;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;

@dagger.Module(
    includes = AnalyticsModule.class
)
@InstallIn(SingletonComponent.class)
@OriginatingElement(
    topLevelClass = AnalyticsModule.class
)
public final class HiltWrapper_AnalyticsModule {
}
