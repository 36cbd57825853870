/*
 * Declares the fragment-component entry point that Hilt_BaseByAmazonFragment.inject() casts its
 * component to, so that BaseByAmazonFragment receives its dependencies.
 */
package com.brabefen.luna.ui.setup.brabeFenAccessV2.amazon;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(FragmentComponent.class)
@OriginatingElement(
    topLevelClass = BaseByAmazonFragment.class
)
@GeneratedEntryPoint
public interface BaseByAmazonFragment_GeneratedInjector {
  void injectBaseByAmazonFragment(BaseByAmazonFragment baseByAmazonFragment);
}
