package com.brabefen.luna.ui.setup.common.wifiProvision.view;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = HandleErrorFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface HandleErrorFragment_GeneratedInjector {
  void injectHandleErrorFragment(HandleErrorFragment handleErrorFragment);
}
