/*
 * Dagger factory for UserPromptManager, holding one Provider for each constructor dependency. The
 * constructor and create only store the eight Providers. get resolves them at call time and passes
 * the results to newInstance in the same order as the UserPromptManager constructor parameters.
 * The factory keeps no built manager, so this class does not itself apply the activity-retained
 * scope named in its metadata.
 */
package com.brabefen.luna.promt;

import com.brabefen.luna.brandproxy.RemoteConfigDelegate;
import com.brabefen.luna.crashlytics.CrashlyticsHelper;
import com.brabefen.luna.promt.promo.PromoHelper;
import com.brabefen.luna.promt.review.LunaHelper;
import com.brabefen.luna.promt.review.LunaHelperDelegate;
import com.brabefen.luna.promt.review.ReviewHelper;
import com.brabefen.luna.repository.LockRepository;
import com.brabefen.luna.repository.capabilities.LockCapabilitiesRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("dagger.hilt.android.scopes.ActivityRetainedScoped")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class UserPromptManager_Factory implements Factory<UserPromptManager> {
  // Stored Providers are resolved lazily: none is called until get runs, and each get call asks
  // every Provider again.
  public final Provider<LockRepository> lockRepositoryProvider;

  public final Provider<LockCapabilitiesRepository> lockCapabilitiesRepositoryProvider;

  public final Provider<RemoteConfigDelegate> remoteConfigDelegateProvider;

  public final Provider<LunaHelperDelegate> lunaHelperDelegateProvider;

  public final Provider<CrashlyticsHelper> crashlyticsHelperProvider;

  public final Provider<LunaHelper> lunaHelperProvider;

  public final Provider<ReviewHelper> reviewHelperProvider;

  public final Provider<PromoHelper> promoHelperProvider;

  // Each Provider is kept as given with no null check, so a null Provider fails only when get
  // calls it.
  public UserPromptManager_Factory(Provider<LockRepository> lockRepositoryProvider,
      Provider<LockCapabilitiesRepository> lockCapabilitiesRepositoryProvider,
      Provider<RemoteConfigDelegate> remoteConfigDelegateProvider,
      Provider<LunaHelperDelegate> lunaHelperDelegateProvider,
      Provider<CrashlyticsHelper> crashlyticsHelperProvider,
      Provider<LunaHelper> lunaHelperProvider, Provider<ReviewHelper> reviewHelperProvider,
      Provider<PromoHelper> promoHelperProvider) {
    this.lockRepositoryProvider = lockRepositoryProvider;
    this.lockCapabilitiesRepositoryProvider = lockCapabilitiesRepositoryProvider;
    this.remoteConfigDelegateProvider = remoteConfigDelegateProvider;
    this.lunaHelperDelegateProvider = lunaHelperDelegateProvider;
    this.crashlyticsHelperProvider = crashlyticsHelperProvider;
    this.lunaHelperProvider = lunaHelperProvider;
    this.reviewHelperProvider = reviewHelperProvider;
    this.promoHelperProvider = promoHelperProvider;
  }

  // Builds a new manager on every call. Java evaluates the arguments left to right, so the lock
  // repository is resolved first and the promo helper last.
  @Override
  public UserPromptManager get() {
    return newInstance(lockRepositoryProvider.get(), lockCapabilitiesRepositoryProvider.get(), remoteConfigDelegateProvider.get(), lunaHelperDelegateProvider.get(), crashlyticsHelperProvider.get(), lunaHelperProvider.get(), reviewHelperProvider.get(), promoHelperProvider.get());
  }

  // Static alternative to the constructor that takes the same Providers in the same order.
  public static UserPromptManager_Factory create(
      Provider<LockRepository> lockRepositoryProvider,
      Provider<LockCapabilitiesRepository> lockCapabilitiesRepositoryProvider,
      Provider<RemoteConfigDelegate> remoteConfigDelegateProvider,
      Provider<LunaHelperDelegate> lunaHelperDelegateProvider,
      Provider<CrashlyticsHelper> crashlyticsHelperProvider,
      Provider<LunaHelper> lunaHelperProvider, Provider<ReviewHelper> reviewHelperProvider,
      Provider<PromoHelper> promoHelperProvider) {
    return new UserPromptManager_Factory(lockRepositoryProvider, lockCapabilitiesRepositoryProvider, remoteConfigDelegateProvider, lunaHelperDelegateProvider, crashlyticsHelperProvider, lunaHelperProvider, reviewHelperProvider, promoHelperProvider);
  }

  // Builds the manager from dependencies already in hand, with no Provider involved; the arguments
  // go straight to the UserPromptManager constructor in the same order.
  public static UserPromptManager newInstance(LockRepository lockRepository,
      LockCapabilitiesRepository lockCapabilitiesRepository,
      RemoteConfigDelegate remoteConfigDelegate, LunaHelperDelegate lunaHelperDelegate,
      CrashlyticsHelper crashlyticsHelper, LunaHelper lunaHelper, ReviewHelper reviewHelper,
      PromoHelper promoHelper) {
    return new UserPromptManager(lockRepository, lockCapabilitiesRepository, remoteConfigDelegate, lunaHelperDelegate, crashlyticsHelper, lunaHelper, reviewHelper, promoHelper);
  }
}
