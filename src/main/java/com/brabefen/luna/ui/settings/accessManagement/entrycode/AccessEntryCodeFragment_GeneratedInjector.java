/*
 * Declares the call through which the fragment component injects an AccessEntryCodeFragment;
 * Hilt_AccessEntryCodeFragment.inject casts its component to this type and invokes it.
 */
package com.brabefen.luna.ui.settings.accessManagement.entrycode;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = AccessEntryCodeFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface AccessEntryCodeFragment_GeneratedInjector {
  void injectAccessEntryCodeFragment(AccessEntryCodeFragment accessEntryCodeFragment);
}
