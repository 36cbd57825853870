/*
 * Entry point installed in the fragment component; Hilt_UnlockAtATimeFragment.inject() casts its
 * component to this type to inject UnlockAtATimeFragment's fields.
 */
package com.brabefen.luna.ui.settings.scheduledLockUnLock.unlockAtATime;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(topLevelClass = UnlockAtATimeFragment.class)
@GeneratedEntryPoint
@InstallIn({FragmentComponent.class})
public interface UnlockAtATimeFragment_GeneratedInjector {
    void injectUnlockAtATimeFragment(UnlockAtATimeFragment unlockAtATimeFragment);
}
