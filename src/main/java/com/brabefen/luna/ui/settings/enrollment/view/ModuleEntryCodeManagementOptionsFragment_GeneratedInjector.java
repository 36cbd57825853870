/*
 * Hilt entry point installed in the fragment component; its single method lets that component
 * inject the fields of a ModuleEntryCodeManagementOptionsFragment, and @OriginatingElement names
 * that fragment as its source.
 */
package com.brabefen.luna.ui.settings.enrollment.view;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = ModuleEntryCodeManagementOptionsFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface ModuleEntryCodeManagementOptionsFragment_GeneratedInjector {
  void injectModuleEntryCodeManagementOptionsFragment(
      ModuleEntryCodeManagementOptionsFragment moduleEntryCodeManagementOptionsFragment);
}
