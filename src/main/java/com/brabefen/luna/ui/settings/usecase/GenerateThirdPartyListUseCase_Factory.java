/*
 * Supplies GenerateThirdPartyListUseCase objects to Dagger. The factory holds two providers, and
 * each get() call pulls one UserRepository and one ThirdPartyAccountAuthHelper from them and hands
 * both to newInstance, which runs the constructor. create() builds the factory from those
 * providers, while newInstance can be called directly when both dependencies are already in hand.
 */
package com.brabefen.luna.ui.settings.usecase;

import com.brabefen.luna.repository.UserRepository;
import com.brabefen.luna.ui.firstRun.thirdparty.ThirdPartyAccountAuthHelper;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class GenerateThirdPartyListUseCase_Factory implements Factory<GenerateThirdPartyListUseCase> {
  public final Provider<UserRepository> userRepositoryProvider;

  public final Provider<ThirdPartyAccountAuthHelper> thirdPartyAccountAuthHelperProvider;

  public GenerateThirdPartyListUseCase_Factory(Provider<UserRepository> userRepositoryProvider,
      Provider<ThirdPartyAccountAuthHelper> thirdPartyAccountAuthHelperProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.thirdPartyAccountAuthHelperProvider = thirdPartyAccountAuthHelperProvider;
  }

  @Override
  public GenerateThirdPartyListUseCase get() {
    // The providers are read in constructor-argument order, repository first, and are queried
    // again on every call, so whether two use cases share a dependency depends only on how each
    // provider is scoped.
    return newInstance(userRepositoryProvider.get(), thirdPartyAccountAuthHelperProvider.get());
  }

  public static GenerateThirdPartyListUseCase_Factory create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<ThirdPartyAccountAuthHelper> thirdPartyAccountAuthHelperProvider) {
    return new GenerateThirdPartyListUseCase_Factory(userRepositoryProvider, thirdPartyAccountAuthHelperProvider);
  }

  // Bypasses the providers entirely, passing the given objects straight into the constructor in
  // the same order.
  public static GenerateThirdPartyListUseCase newInstance(UserRepository userRepository,
      ThirdPartyAccountAuthHelper thirdPartyAccountAuthHelper) {
    return new GenerateThirdPartyListUseCase(userRepository, thirdPartyAccountAuthHelper);
  }
}
