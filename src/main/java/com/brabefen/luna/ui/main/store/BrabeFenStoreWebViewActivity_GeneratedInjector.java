package com.brabefen.luna.ui.main.store;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = BrabeFenStoreWebViewActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface BrabeFenStoreWebViewActivity_GeneratedInjector {
  /**
   * The activity component implements this. Hilt_BrabeFenStoreWebViewActivity.inject casts the
   * component to this type to fill the activity's fields.
   */
  void injectBrabeFenStoreWebViewActivity(
      BrabeFenStoreWebViewActivity brabeFenStoreWebViewActivity);
}
