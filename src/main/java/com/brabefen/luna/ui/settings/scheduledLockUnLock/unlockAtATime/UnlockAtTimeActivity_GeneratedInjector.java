/*
 * Entry point installed in the activity component; Hilt_UnlockAtTimeActivity.inject() casts its
 * component to this type to inject the activity's fields.
 */
package com.brabefen.luna.ui.settings.scheduledLockUnLock.unlockAtATime;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(topLevelClass = UnlockAtTimeActivity.class)
@GeneratedEntryPoint
@InstallIn({ActivityComponent.class})
public interface UnlockAtTimeActivity_GeneratedInjector {
    void injectUnlockAtTimeActivity(UnlockAtTimeActivity unlockAtTimeActivity);
}
