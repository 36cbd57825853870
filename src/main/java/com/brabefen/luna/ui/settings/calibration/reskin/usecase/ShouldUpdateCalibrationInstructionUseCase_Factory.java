/*
 * Supplies ShouldUpdateCalibrationInstructionUseCase instances through the Dagger Factory
 * interface. The use case takes no dependencies, so get builds a new one through newInstance, and
 * create returns one shared factory from InstanceHolder.
 */
package com.brabefen.luna.ui.settings.calibration.reskin.usecase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@DaggerGenerated
@QualifierMetadata
public final class ShouldUpdateCalibrationInstructionUseCase_Factory implements Factory<ShouldUpdateCalibrationInstructionUseCase> {
  @Override
  public ShouldUpdateCalibrationInstructionUseCase get() {
    // Nothing is cached here, so each get call returns a distinct use case object.
    return newInstance();
  }

  public static ShouldUpdateCalibrationInstructionUseCase_Factory create() {
    return InstanceHolder.getInstance();
  }

  public static ShouldUpdateCalibrationInstructionUseCase newInstance() {
    return new ShouldUpdateCalibrationInstructionUseCase();
  }

  public static final class InstanceHolder {
    /**
     * Built once, when InstanceHolder is first loaded.
     */
    public static final ShouldUpdateCalibrationInstructionUseCase_Factory INSTANCE = new ShouldUpdateCalibrationInstructionUseCase_Factory();

    public static ShouldUpdateCalibrationInstructionUseCase_Factory getInstance() {
      return INSTANCE;
    }
  }
}
