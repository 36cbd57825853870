/*
 * Declares the Hilt entry point, installed in the activity component, through which an
 * IncompatiblePhoneForSetupActivity receives its injected BrandedUrlCreator; the activity's Hilt
 * base class casts its component to this interface.
 */
package com.brabefen.luna.ui.setup.lock;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = IncompatiblePhoneForSetupActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface IncompatiblePhoneForSetupActivity_GeneratedInjector {
  void injectIncompatiblePhoneForSetupActivity(
      IncompatiblePhoneForSetupActivity incompatiblePhoneForSetupActivity);
}
