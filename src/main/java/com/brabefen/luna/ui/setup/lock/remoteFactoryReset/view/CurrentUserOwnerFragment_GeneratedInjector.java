/*
 * Declares the injection method Hilt's fragment component implements, so CurrentUserOwnerFragment
 * can have its injected fields filled once that component is available.
 */
package com.brabefen.luna.ui.setup.lock.remoteFactoryReset.view;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = CurrentUserOwnerFragment.class
)
@InstallIn(FragmentComponent.class)
@GeneratedEntryPoint
public interface CurrentUserOwnerFragment_GeneratedInjector {
  void injectCurrentUserOwnerFragment(CurrentUserOwnerFragment currentUserOwnerFragment);
}
