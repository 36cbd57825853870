/*
 * Entry point installed in Hilt's ActivityComponent; Hilt_LinkedAccountActivity.inject() casts its
 * component to this type and passes the activity here to have its fields set.
 */
package com.brabefen.luna.ui.settings.user.linkedAccount;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = LinkedAccountActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface LinkedAccountActivity_GeneratedInjector {
  void injectLinkedAccountActivity(LinkedAccountActivity linkedAccountActivity);
}
