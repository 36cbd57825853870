/*
 * Entry-point interface installed in ActivityComponent; its single method lets the component
 * inject the @Inject fields of MercurySetupActivity.
 */
package com.brabefen.luna.ui.settings;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = MercurySetupActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface MercurySetupActivity_GeneratedInjector {
  void injectMercurySetupActivity(MercurySetupActivity mercurySetupActivity);
}
