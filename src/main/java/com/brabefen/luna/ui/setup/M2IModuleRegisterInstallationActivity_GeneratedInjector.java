/*
 * Declares the injection method that Hilt installs into the activity component;
 * Hilt_M2IModuleRegisterInstallationActivity casts its component to this type to fill the
 * activity's fields.
 */
package com.brabefen.luna.ui.setup;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
@OriginatingElement(
    topLevelClass = M2IModuleRegisterInstallationActivity.class
)
public interface M2IModuleRegisterInstallationActivity_GeneratedInjector {
  void injectM2IModuleRegisterInstallationActivity(
      M2IModuleRegisterInstallationActivity m2IModuleRegisterInstallationActivity);
}
