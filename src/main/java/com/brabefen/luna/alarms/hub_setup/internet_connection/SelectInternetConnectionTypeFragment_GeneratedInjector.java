/*
 * Entry point installed in FragmentComponent. Hilt_SelectInternetConnectionTypeFragment.inject()
 * casts the fragment's component to this interface and calls its one method to fill
 * SelectInternetConnectionTypeFragment's fields.
 */
package com.brabefen.luna.alarms.hub_setup.internet_connection;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = SelectInternetConnectionTypeFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface SelectInternetConnectionTypeFragment_GeneratedInjector {
  void injectSelectInternetConnectionTypeFragment(SelectInternetConnectionTypeFragment fragment);
}
