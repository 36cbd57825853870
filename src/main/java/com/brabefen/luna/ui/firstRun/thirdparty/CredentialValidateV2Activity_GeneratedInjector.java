/*
 * Hilt entry point in the activity component: Hilt_CredentialValidateV2Activity casts its
 * generated component to this type and calls the method to fill the activity's fields.
 */
package com.brabefen.luna.ui.firstRun.thirdparty;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = CredentialValidateV2Activity.class
)
@InstallIn(ActivityComponent.class)
@GeneratedEntryPoint
public interface CredentialValidateV2Activity_GeneratedInjector {
  void injectCredentialValidateV2Activity(CredentialValidateV2Activity credentialValidateV2Activity);
}
