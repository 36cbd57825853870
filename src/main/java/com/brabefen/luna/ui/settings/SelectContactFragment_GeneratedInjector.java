/*
 * Hilt entry point in the fragment component; a component implementing it injects the members of a
 * SelectContactFragment.
 */
package com.brabefen.luna.ui.settings;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = SelectContactFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface SelectContactFragment_GeneratedInjector {
  void injectSelectContactFragment(SelectContactFragment selectContactFragment);
}
