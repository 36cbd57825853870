package com.brabefen.luna.ui.settings;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * This interface should only be referenced by generated code.
 */
@OriginatingElement(
    topLevelClass = ChooseUserAlarmSecurityAreaFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface ChooseUserAlarmSecurityAreaFragment_GeneratedInjector {
  /**
   * The fragment component calls this to inject a ChooseUserAlarmSecurityAreaFragment. It is installed in
   * FragmentComponent, so it is only reachable from a fragment's scope.
   */
  void injectChooseUserAlarmSecurityAreaFragment(ChooseUserAlarmSecurityAreaFragment chooseUserAlarmSecurityAreaFragment);
}
