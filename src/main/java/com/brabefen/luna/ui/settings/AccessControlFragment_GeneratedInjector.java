/*
 * Entry point on Hilt's fragment component through which an AccessControlFragment has its injected
 * fields filled in.
 */
package com.brabefen.luna.ui.settings;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = AccessControlFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface AccessControlFragment_GeneratedInjector {
  void injectAccessControlFragment(AccessControlFragment accessControlFragment);
}
