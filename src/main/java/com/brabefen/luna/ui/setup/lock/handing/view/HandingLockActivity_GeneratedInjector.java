/*
 * Entry point installed in Hilt's activity component; the component implements it, and calling
 * injectHandingLockActivity fills the activity's injected fields.
 */
package com.brabefen.luna.ui.setup.lock.handing.view;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = HandingLockActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface HandingLockActivity_GeneratedInjector {
  void injectHandingLockActivity(HandingLockActivity handingLockActivity);
}
