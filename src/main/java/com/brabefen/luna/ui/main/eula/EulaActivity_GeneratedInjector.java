/*
 * Activity-component entry point; Hilt_EulaActivity casts its component to this type and calls
 * injectEulaActivity once, when the context becomes available.
 */
package com.brabefen.luna.ui.main.eula;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = EulaActivity.class
)
@InstallIn(ActivityComponent.class)
@GeneratedEntryPoint
public interface EulaActivity_GeneratedInjector {
  void injectEulaActivity(EulaActivity eulaActivity);
}
