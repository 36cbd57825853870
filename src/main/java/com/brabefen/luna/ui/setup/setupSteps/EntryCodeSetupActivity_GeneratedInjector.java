/*
 * Entry point in the activity component; Hilt_EntryCodeSetupActivity casts its component to this
 * interface and calls injectEntryCodeSetupActivity to populate the activity's injected fields.
 */
package com.brabefen.luna.ui.setup.setupSteps;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = EntryCodeSetupActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface EntryCodeSetupActivity_GeneratedInjector {
  void injectEntryCodeSetupActivity(EntryCodeSetupActivity entryCodeSetupActivity);
}
