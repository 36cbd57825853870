/*
 * Entry point installed in the activity component. The activity's base class casts the component
 * to this interface and calls injectKeypadUpdateActivity to fill the activity's injected fields.
 */
package com.brabefen.luna.keypads.keypadUpdate;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
@OriginatingElement(
    topLevelClass = KeypadUpdateActivity.class
)
public interface KeypadUpdateActivity_GeneratedInjector {
  void injectKeypadUpdateActivity(KeypadUpdateActivity activity);
}
