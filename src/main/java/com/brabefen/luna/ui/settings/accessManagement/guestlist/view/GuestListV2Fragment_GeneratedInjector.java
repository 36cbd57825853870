/*
 * Declares the entry point through which the fragment-level Hilt component injects a
 * GuestListV2Fragment; Hilt_GuestListV2Fragment casts its component to this interface and calls
 * its single method.
 */
package com.brabefen.luna.ui.settings.accessManagement.guestlist.view;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = GuestListV2Fragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface GuestListV2Fragment_GeneratedInjector {
  void injectGuestListV2Fragment(GuestListV2Fragment guestListV2Fragment);
}
