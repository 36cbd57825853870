/*
 * Hilt entry point installed in the fragment component; its single method receives a
 * SelectPinOnlyContactFragment and injects its members, including the phone validation use case.
 */
package com.brabefen.luna.ui.settings.entrycode;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = SelectPinOnlyContactFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface SelectPinOnlyContactFragment_GeneratedInjector {
  void injectSelectPinOnlyContactFragment(SelectPinOnlyContactFragment fragment);
}
