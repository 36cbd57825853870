/*
 * Declares the entry point, installed in the activity component, that
 * Hilt_InstallationInstructionReskinnedActivity.inject() casts to in order to inject an
 * InstallationInstructionReskinnedActivity.
 */
package com.brabefen.luna.ui.setup.reskin.installation;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
@OriginatingElement(
    topLevelClass = InstallationInstructionReskinnedActivity.class
)
public interface InstallationInstructionReskinnedActivity_GeneratedInjector {
  void injectInstallationInstructionReskinnedActivity(InstallationInstructionReskinnedActivity installationInstructionReskinnedActivity);
}
