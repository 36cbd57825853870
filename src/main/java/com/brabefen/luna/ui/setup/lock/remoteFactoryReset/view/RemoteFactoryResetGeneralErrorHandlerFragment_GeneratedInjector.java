/*
 * Declares the Hilt entry point, installed in the fragment component, whose single method injects
 * the fields of a RemoteFactoryResetGeneralErrorHandlerFragment when called on a component cast to
 * this interface.
 */
package com.brabefen.luna.ui.setup.lock.remoteFactoryReset.view;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = RemoteFactoryResetGeneralErrorHandlerFragment.class
)
@InstallIn(FragmentComponent.class)
@GeneratedEntryPoint
public interface RemoteFactoryResetGeneralErrorHandlerFragment_GeneratedInjector {
  void injectRemoteFactoryResetGeneralErrorHandlerFragment(
      RemoteFactoryResetGeneralErrorHandlerFragment remoteFactoryResetGeneralErrorHandlerFragment);
}
