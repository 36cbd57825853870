/*
 * Declares the activity-component entry point that Hilt_KeyByAmazonPartnerActivity.inject() casts
 * its component to, so that KeyByAmazonPartnerActivity gets its members injected once.
 */
package com.brabefen.luna.ui.setup.brabeFenAccessV2.amazon;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(ActivityComponent.class)
@OriginatingElement(
    topLevelClass = KeyByAmazonPartnerActivity.class
)
@GeneratedEntryPoint
public interface KeyByAmazonPartnerActivity_GeneratedInjector {
  void injectKeyByAmazonPartnerActivity(KeyByAmazonPartnerActivity keyByAmazonPartnerActivity);
}
