/*
 * Hilt entry point installed in the fragment component. Hilt_AddFavoritesFragment casts its
 * component to this interface and calls injectAddFavoritesFragment to run the fragment's member
 * injection.
 */
package com.brabefen.luna.ui.common.dashboard;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = AddFavoritesFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface AddFavoritesFragment_GeneratedInjector {
  void injectAddFavoritesFragment(AddFavoritesFragment addFavoritesFragment);
}
