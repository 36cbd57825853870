package com.brabefen.luna.alarms.security_areas;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn({FragmentComponent.class})
@OriginatingElement(
    topLevelClass = RemoveAreaFragment.class
)
@GeneratedEntryPoint
public interface RemoveAreaFragment_GeneratedInjector {
  // Hilt uses this entry point to inject the fragment's members from FragmentComponent.
  void injectRemoveAreaFragment(RemoveAreaFragment removeAreaFragment);
}
