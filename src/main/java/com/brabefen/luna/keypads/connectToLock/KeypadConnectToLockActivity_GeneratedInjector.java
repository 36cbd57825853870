/*
 * Entry point installed in the activity component. The Hilt base activity casts its component to
 * this interface and calls its method to inject fields into KeypadConnectToLockActivity.
 */
package com.brabefen.luna.keypads.connectToLock;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = KeypadConnectToLockActivity.class
)
@InstallIn(ActivityComponent.class)
@GeneratedEntryPoint
public interface KeypadConnectToLockActivity_GeneratedInjector {
  void injectKeypadConnectToLockActivity(KeypadConnectToLockActivity keypadConnectToLockActivity);
}
