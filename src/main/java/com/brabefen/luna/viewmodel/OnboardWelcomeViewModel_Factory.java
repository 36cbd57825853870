/*
 * Creates OnboardWelcomeViewModel using both injection styles. The IODispatcher-qualified
 * dispatcher and the upgrade info repository go through the constructor, and the debug mode
 * manager is set afterwards as a field. Each get() resolves all three providers and returns a new
 * instance.
 */
package com.brabefen.luna.viewmodel;

import com.brabefen.luna.repository.upgrade.UpgradeInfoRepository;
import com.brabefen.luna.system.debug.DebugModeManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata("com.brabefen.luna.dagger.IODispatcher")
@DaggerGenerated
public final class OnboardWelcomeViewModel_Factory implements Factory<OnboardWelcomeViewModel> {
  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public final Provider<UpgradeInfoRepository> upgradeInfoRepositoryProvider;

  public final Provider<DebugModeManager> debugModeManagerProvider;

  public OnboardWelcomeViewModel_Factory(Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<UpgradeInfoRepository> upgradeInfoRepositoryProvider,
      Provider<DebugModeManager> debugModeManagerProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.upgradeInfoRepositoryProvider = upgradeInfoRepositoryProvider;
    this.debugModeManagerProvider = debugModeManagerProvider;
  }

  @Override
  public OnboardWelcomeViewModel get() {
    // Only two of the three providers feed the constructor; debugModeManager is absent from this
    // parameter list.
    OnboardWelcomeViewModel instance = newInstance(dispatcherProvider.get(), upgradeInfoRepositoryProvider.get());
    // Runs after construction, so the view model's constructor and initialisers see
    // debugModeManager unset; anything that needs it must wait until get() returns.
    OnboardWelcomeViewModel_MembersInjector.injectDebugModeManager(instance, debugModeManagerProvider.get());
    return instance;
  }

  public static OnboardWelcomeViewModel_Factory create(
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<UpgradeInfoRepository> upgradeInfoRepositoryProvider,
      Provider<DebugModeManager> debugModeManagerProvider) {
    return new OnboardWelcomeViewModel_Factory(dispatcherProvider, upgradeInfoRepositoryProvider, debugModeManagerProvider);
  }

  /**
   * Takes just the constructor-injected pair, so a view model built through this alone has no
   * debug mode manager.
   */
  public static OnboardWelcomeViewModel newInstance(CoroutineDispatcher dispatcher,
      UpgradeInfoRepository upgradeInfoRepository) {
    return new OnboardWelcomeViewModel(dispatcher, upgradeInfoRepository);
  }
}
