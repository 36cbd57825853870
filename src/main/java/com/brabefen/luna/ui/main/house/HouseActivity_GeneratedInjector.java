/*
 * Declares the entry point, installed in the activity component, through which HouseActivity
 * receives its injected fields.
 */
package com.brabefen.luna.ui.main.house;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = HouseActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface HouseActivity_GeneratedInjector {
  void injectHouseActivity(HouseActivity houseActivity);
}
