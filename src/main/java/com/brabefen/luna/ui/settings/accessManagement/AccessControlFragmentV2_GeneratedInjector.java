/*
 * Hilt entry point, installed in the fragment component, that injects an AccessControlFragmentV2;
 * Hilt_AccessControlFragmentV2.inject casts its component to this interface and calls it.
 */
package com.brabefen.luna.ui.settings.accessManagement;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(FragmentComponent.class)
@OriginatingElement(
    topLevelClass = AccessControlFragmentV2.class
)
@GeneratedEntryPoint
public interface AccessControlFragmentV2_GeneratedInjector {
  void injectAccessControlFragmentV2(AccessControlFragmentV2 accessControlFragmentV2);
}
