/*
 * Declares the entry point, installed in the activity component, through which Hilt injects fields
 * into EditWindowGroupActivity. The activity's base class casts its component to this type and
 * calls the method at most once.
 */
package com.brabefen.luna.windowactuators.group;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = EditWindowGroupActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface EditWindowGroupActivity_GeneratedInjector {
  void injectEditWindowGroupActivity(EditWindowGroupActivity editWindowGroupActivity);
}
