package com.brabefen.luna.alarms.security_areas;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Generated entry point for an @AndroidEntryPoint fragment.
 * <p>
 * Hilt internal use only.
 */
@InstallIn(FragmentComponent.class)
@OriginatingElement(
    topLevelClass = EditAreaNameFragment.class
)
@GeneratedEntryPoint
public interface EditAreaNameFragment_GeneratedInjector {
  /**
   * Hilt fills EditAreaNameFragment's injected members from the fragment component through this
   * entry point.
   */
  void injectEditAreaNameFragment(EditAreaNameFragment editAreaNameFragment);
}
