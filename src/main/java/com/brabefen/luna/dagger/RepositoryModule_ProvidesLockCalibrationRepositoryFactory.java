/*
 * Supplies a LockCalibrationRepository that needs no dependencies, so the factory has no state. A
 * single shared instance serves every create() call through the nested holder class.
 */
package com.brabefen.luna.dagger;

import com.brabefen.luna.ui.settings.calibration.LockCalibrationRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class RepositoryModule_ProvidesLockCalibrationRepositoryFactory implements Factory<LockCalibrationRepository> {
  @Override
  public LockCalibrationRepository get() {
    return providesLockCalibrationRepository();
  }

  public static RepositoryModule_ProvidesLockCalibrationRepositoryFactory create() {
    // Returns the same object each time; no new factory is allocated per request.
    return InstanceHolder.getInstance();
  }

  public static LockCalibrationRepository providesLockCalibrationRepository() {
    return Preconditions.checkNotNullFromProvides(RepositoryModule.providesLockCalibrationRepository());
  }

  public static final class InstanceHolder {
    /**
     * The JVM initializes InstanceHolder only when it is first touched, so this instance is built
     * lazily on the first create() call and exactly once.
     */
    public static final RepositoryModule_ProvidesLockCalibrationRepositoryFactory INSTANCE = new RepositoryModule_ProvidesLockCalibrationRepositoryFactory();

    public static RepositoryModule_ProvidesLockCalibrationRepositoryFactory getInstance() {
      return INSTANCE;
    }
  }
}
