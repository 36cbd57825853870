/*
 * Hilt entry point in FragmentComponent through which AbstractWifiProvisionFragment receives its
 * injected fields, via its one inject method.
 */
package com.brabefen.luna.ui.setup.common;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = AbstractWifiProvisionFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface AbstractWifiProvisionFragment_GeneratedInjector {
  void injectAbstractWifiProvisionFragment(AbstractWifiProvisionFragment abstractWifiProvisionFragment);
}
