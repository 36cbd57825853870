/*
 * Hilt entry point in the activity component. The activity base class casts its component to this
 * interface to inject SetupFlowWifiTestActivity.
 */
package com.brabefen.luna.ui.settings.bridge;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
   topLevelClass = SetupFlowWifiTestActivity.class
)
@GeneratedEntryPoint
@InstallIn({ActivityComponent.class})
public interface SetupFlowWifiTestActivity_GeneratedInjector {
   void injectSetupFlowWifiTestActivity(SetupFlowWifiTestActivity activity);
}
