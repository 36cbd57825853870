/*
 * Hilt entry point in the activity component whose one method sets the injected fields of an
 * OtaActivity. Hilt_OtaActivity.inject casts the component to this interface to call it.
 */
package com.brabefen.luna.ui.setup.lock.ota;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
@OriginatingElement(
    topLevelClass = OtaActivity.class
)
public interface OtaActivity_GeneratedInjector {
  void injectOtaActivity(OtaActivity otaActivity);
}
