/*
 * Declares the injection entry point for ClearEntryCodesFragment, installed in Hilt's
 * FragmentComponent. Hilt_ClearEntryCodesFragment casts its component to this type and calls it
 * once per instance.
 */
package com.brabefen.luna.ui.settings.enrollment.view;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = ClearEntryCodesFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface ClearEntryCodesFragment_GeneratedInjector {
  void injectClearEntryCodesFragment(ClearEntryCodesFragment clearEntryCodesFragment);
}
