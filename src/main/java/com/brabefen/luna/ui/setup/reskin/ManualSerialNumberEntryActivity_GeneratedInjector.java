/*
 * Declares the activity-component entry point that Hilt_ManualSerialNumberEntryActivity.inject()
 * casts its component to, so the manual serial number screen can receive its injected fields.
 */
package com.brabefen.luna.ui.setup.reskin;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = ManualSerialNumberEntryActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface ManualSerialNumberEntryActivity_GeneratedInjector {
  void injectManualSerialNumberEntryActivity(
      ManualSerialNumberEntryActivity manualSerialNumberEntryActivity);
}
