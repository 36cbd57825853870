/*
 * Supplies ShowInstallationOptionalUseCase objects through one shared factory. The use case takes
 * no constructor arguments, so each get call just builds a new instance through newInstance.
 */
package com.brabefen.luna.ui.setup.reskin.usecase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ShowInstallationOptionalUseCase_Factory implements Factory<ShowInstallationOptionalUseCase> {
  @Override
  public ShowInstallationOptionalUseCase get() {
    return newInstance();
  }

  public static ShowInstallationOptionalUseCase_Factory create() {
    return InstanceHolder.getInstance();
  }

  public static ShowInstallationOptionalUseCase newInstance() {
    return new ShowInstallationOptionalUseCase();
  }

  /**
   * Lazy holder idiom: INSTANCE is built when this nested class first loads, so create returns the
   * same factory every time without locking.
   */
  public static final class InstanceHolder {
    public static final ShowInstallationOptionalUseCase_Factory INSTANCE = new ShowInstallationOptionalUseCase_Factory();

    public static ShowInstallationOptionalUseCase_Factory getInstance() {
      return INSTANCE;
    }
  }
}
