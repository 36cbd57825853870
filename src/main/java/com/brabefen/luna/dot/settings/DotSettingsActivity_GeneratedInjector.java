/*
 * Entry point installed in the activity component whose single method fills the injected members
 * of a DotSettingsActivity; the base class reaches it by casting its component.
 */
package com.brabefen.luna.dot.settings;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = DotSettingsActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface DotSettingsActivity_GeneratedInjector {
  void injectDotSettingsActivity(DotSettingsActivity dotSettingsActivity);
}
