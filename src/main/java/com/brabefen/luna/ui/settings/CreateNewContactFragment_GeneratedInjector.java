/*
 * Declares the one method that Hilt's fragment component implements to fill
 * CreateNewContactFragment's @Inject fields, such as its validation use case.
 */
package com.brabefen.luna.ui.settings;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Entry point in FragmentComponent through which Hilt fills CreateNewContactFragment's injected
 * fields.
 */
@OriginatingElement(
    topLevelClass = CreateNewContactFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface CreateNewContactFragment_GeneratedInjector {
  /**
   * Takes the concrete fragment type, so the component can assign its fields directly.
   */
  void injectCreateNewContactFragment(CreateNewContactFragment createNewContactFragment);
}
