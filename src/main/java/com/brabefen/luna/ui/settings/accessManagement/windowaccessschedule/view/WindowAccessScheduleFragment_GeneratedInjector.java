/*
 * Declares the entry point Hilt installs in the fragment component; the fragment's base class
 * casts its component to this interface and calls its one method to inject the fragment's fields.
 */
package com.brabefen.luna.ui.settings.accessManagement.windowaccessschedule.view;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
        topLevelClass = WindowAccessScheduleFragment.class
)
@GeneratedEntryPoint
@InstallIn({FragmentComponent.class})
public interface WindowAccessScheduleFragment_GeneratedInjector {

    void injectWindowAccessScheduleFragment(WindowAccessScheduleFragment fragment);
}
