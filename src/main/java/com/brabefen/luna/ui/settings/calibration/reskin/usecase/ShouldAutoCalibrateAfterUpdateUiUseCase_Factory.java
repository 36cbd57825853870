/*
 * Supplies ShouldAutoCalibrateAfterUpdateUiUseCase instances through the Dagger Factory interface.
 * The use case takes no dependencies, so get builds a new one through newInstance, and create
 * returns one shared factory from InstanceHolder.
 */
package com.brabefen.luna.ui.settings.calibration.reskin.usecase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@DaggerGenerated
@QualifierMetadata
public final class ShouldAutoCalibrateAfterUpdateUiUseCase_Factory implements Factory<ShouldAutoCalibrateAfterUpdateUiUseCase> {
  @Override
  public ShouldAutoCalibrateAfterUpdateUiUseCase get() {
    // Nothing is cached here, so each get call returns a distinct use case object.
    return newInstance();
  }

  public static ShouldAutoCalibrateAfterUpdateUiUseCase_Factory create() {
    return InstanceHolder.getInstance();
  }

  public static ShouldAutoCalibrateAfterUpdateUiUseCase newInstance() {
    return new ShouldAutoCalibrateAfterUpdateUiUseCase();
  }

  public static final class InstanceHolder {
    /**
     * Built once, when InstanceHolder is first loaded.
     */
    public static final ShouldAutoCalibrateAfterUpdateUiUseCase_Factory INSTANCE = new ShouldAutoCalibrateAfterUpdateUiUseCase_Factory();

    public static ShouldAutoCalibrateAfterUpdateUiUseCase_Factory getInstance() {
      return INSTANCE;
    }
  }
}
