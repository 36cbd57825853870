/*
 * Supplies the DBFlow DirectModelNotifier as an injectable dependency by delegating to
 * RepositoryModule.providesDirectModelNotifier, with no inputs and no per-factory state.
 */
package com.brabefen.luna.dagger;

import com.raizlabs.android.dbflow.runtime.DirectModelNotifier;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class RepositoryModule_ProvidesDirectModelNotifierFactory implements Factory<DirectModelNotifier> {
  @Override
  public DirectModelNotifier get() {
    return providesDirectModelNotifier();
  }

  /**
   * Always returns the same factory object, the one held by InstanceHolder.
   */
  public static RepositoryModule_ProvidesDirectModelNotifierFactory create() {
    return InstanceHolder.getInstance();
  }

  /**
   * If the module method returns null, checkNotNullFromProvides throws NullPointerException.
   */
  public static DirectModelNotifier providesDirectModelNotifier() {
    return Preconditions.checkNotNullFromProvides(RepositoryModule.providesDirectModelNotifier());
  }

  /**
   * Lazy holder: INSTANCE is built when this class is first initialized, and reused from then on.
   */
  public static final class InstanceHolder {
    public static final RepositoryModule_ProvidesDirectModelNotifierFactory INSTANCE = new RepositoryModule_ProvidesDirectModelNotifierFactory();

    public static RepositoryModule_ProvidesDirectModelNotifierFactory getInstance() {
      return INSTANCE;
    }
  }
}
