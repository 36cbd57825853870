/*
 * Declares the injection method that Hilt installs into the activity component;
 * Hilt_InstallationInstructionActivity casts its component to this type to inject the activity.
 */
package com.brabefen.luna.ui.setup;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
@OriginatingElement(
    topLevelClass = InstallationInstructionActivity.class
)
public interface InstallationInstructionActivity_GeneratedInjector {
  void injectInstallationInstructionActivity(
      InstallationInstructionActivity installationInstructionActivity);
}
