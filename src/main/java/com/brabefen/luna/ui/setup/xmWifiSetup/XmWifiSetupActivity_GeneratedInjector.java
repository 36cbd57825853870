/*
 * Entry point in the activity component: the activity's inject casts its component to this type
 * and calls injectXmWifiSetupActivity to fill its fields.
 */
package com.brabefen.luna.ui.setup.xmWifiSetup;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(

    topLevelClass = XmWifiSetupActivity.class

)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface XmWifiSetupActivity_GeneratedInjector {
  void injectXmWifiSetupActivity(XmWifiSetupActivity xmWifiSetupActivity);
}
