/*
 * Hands out a SetupStep by calling SetupModule's static provider, and checkNotNullFromProvides
 * throws if that provider returns null. The factory holds no state, so create() returns one shared
 * instance from the nested InstanceHolder. The JVM initializes that holder only on first access.
 */
package com.brabefen.luna.dagger;

import com.brabefen.luna.ui.setup.SetupStep;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SetupModule_ProvideSetupStepFactory implements Factory<SetupStep> {
  @Override
  public SetupStep get() {
    return provideSetupStep();
  }

  public static SetupModule_ProvideSetupStepFactory create() {
    return InstanceHolder.getInstance();
  }

  public static SetupStep provideSetupStep() {
    return Preconditions.checkNotNullFromProvides(SetupModule.provideSetupStep());
  }

  public static final class InstanceHolder {
    public static final SetupModule_ProvideSetupStepFactory INSTANCE = new SetupModule_ProvideSetupStepFactory();

    public static SetupModule_ProvideSetupStepFactory getInstance() {
      return INSTANCE;
    }
  }
}
