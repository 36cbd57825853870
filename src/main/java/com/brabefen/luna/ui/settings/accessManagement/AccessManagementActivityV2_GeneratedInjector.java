/*
 * Hilt entry point, installed in the activity component, that injects an
 * AccessManagementActivityV2; Hilt_AccessManagementActivityV2.inject casts the object from
 * generatedComponent() to this interface and calls it.
 */
package com.brabefen.luna.ui.settings.accessManagement;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(ActivityComponent.class)
@OriginatingElement(
    topLevelClass = AccessManagementActivityV2.class
)
@GeneratedEntryPoint
public interface AccessManagementActivityV2_GeneratedInjector {
  void injectAccessManagementActivityV2(AccessManagementActivityV2 accessManagementActivityV2);
}
