/*
 * Entry point installed in the fragment component, declaring the one method through which
 * Hilt_OmniAccessLevelFragment.inject hands over the fragment for member injection.
 */
package com.brabefen.luna.ui.settings.accessManagement.omniAccessLevel.view;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = OmniAccessLevelFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface OmniAccessLevelFragment_GeneratedInjector {
  void injectOmniAccessLevelFragment(OmniAccessLevelFragment omniAccessLevelFragment);
}
