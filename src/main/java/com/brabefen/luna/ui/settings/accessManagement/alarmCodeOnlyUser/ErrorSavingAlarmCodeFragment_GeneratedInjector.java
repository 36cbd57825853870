/*
 * Entry point installed in Hilt's fragment component; the fragment's base class casts its
 * component to this interface and calls the inject method once when the fragment attaches.
 */
package com.brabefen.luna.ui.settings.accessManagement.alarmCodeOnlyUser;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(FragmentComponent.class)
@OriginatingElement(
    topLevelClass = ErrorSavingAlarmCodeFragment.class
)
@GeneratedEntryPoint
public interface ErrorSavingAlarmCodeFragment_GeneratedInjector {
  void injectErrorSavingAlarmCodeFragment(ErrorSavingAlarmCodeFragment errorSavingAlarmCodeFragment);
}
