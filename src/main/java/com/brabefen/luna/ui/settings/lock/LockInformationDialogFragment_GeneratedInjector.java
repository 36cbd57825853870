/*
 * Declares the Hilt entry point, installed in the fragment component, through which
 * LockInformationDialogFragment receives its injected fields; the component implements its single
 * method.
 */
package com.brabefen.luna.ui.settings.lock;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = LockInformationDialogFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface LockInformationDialogFragment_GeneratedInjector {
  void injectLockInformationDialogFragment(LockInformationDialogFragment lockInformationDialogFragment);
}
