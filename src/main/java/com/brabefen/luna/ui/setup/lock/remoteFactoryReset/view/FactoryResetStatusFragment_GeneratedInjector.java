/*
 * Declares the injection method Hilt's fragment component implements, so
 * FactoryResetStatusFragment can have its injected fields filled once the component exists.
 */
package com.brabefen.luna.ui.setup.lock.remoteFactoryReset.view;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = FactoryResetStatusFragment.class
)
@InstallIn(FragmentComponent.class)
@GeneratedEntryPoint
public interface FactoryResetStatusFragment_GeneratedInjector {
  void injectFactoryResetStatusFragment(FactoryResetStatusFragment factoryResetStatusFragment);
}
