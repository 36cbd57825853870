/*
 * Builds PaymentCheckoutScreenViewModel for Dagger from six providers: saved-state handle, lock
 * repository, subscription repository, AliPayDelegate, WechatPaymentHelper and BrandedUrlCreator.
 * The constructor and create only store the providers. get resolves all six at call time and
 * forwards them to newInstance, which calls the view model constructor in the same order and can
 * be used directly when the objects are already built.
 */
package com.brabefen.luna.settings.subscriptions.vm;

import androidx.lifecycle.SavedStateHandle;

import com.brabefen.luna.network.http.BrandedUrlCreator;
import com.brabefen.luna.repository.LockRepository;
import com.brabefen.luna.settings.subscriptions.SubscriptionRepository;
import com.brabefen.luna.settings.subscriptions.pay.AliPayDelegate;
import com.brabefen.luna.settings.subscriptions.utils.WechatPaymentHelper;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class PaymentCheckoutScreenViewModel_Factory implements Factory<PaymentCheckoutScreenViewModel> {
  public final Provider<SavedStateHandle> savedStateHandleProvider;

  public final Provider<LockRepository> lockRepositoryProvider;

  public final Provider<SubscriptionRepository> subscriptionRepositoryProvider;

  /**
   * Typed as AliPayDelegate, so the object handed over is whatever the component binds to that
   * type.
   */
  public final Provider<AliPayDelegate> aliPayDelegateProvider;

  /**
   * Each get asks this provider again, so whether the view model shares a helper with others
   * depends on how the component scopes it.
   */
  public final Provider<WechatPaymentHelper> wechatPaymentHelperProvider;

  public final Provider<BrandedUrlCreator> brandedUrlCreatorProvider;

  public PaymentCheckoutScreenViewModel_Factory(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<LockRepository> lockRepositoryProvider,
      Provider<SubscriptionRepository> subscriptionRepositoryProvider,
      Provider<AliPayDelegate> aliPayDelegateProvider,
      Provider<WechatPaymentHelper> wechatPaymentHelperProvider,
      Provider<BrandedUrlCreator> brandedUrlCreatorProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.lockRepositoryProvider = lockRepositoryProvider;
    this.subscriptionRepositoryProvider = subscriptionRepositoryProvider;
    this.aliPayDelegateProvider = aliPayDelegateProvider;
    this.wechatPaymentHelperProvider = wechatPaymentHelperProvider;
    this.brandedUrlCreatorProvider = brandedUrlCreatorProvider;
  }

  @Override
  public PaymentCheckoutScreenViewModel get() {
    // All six providers are read left to right before construction; a provider that throws leaves
    // no partly built view model.
    return newInstance(savedStateHandleProvider.get(), lockRepositoryProvider.get(), subscriptionRepositoryProvider.get(), aliPayDelegateProvider.get(), wechatPaymentHelperProvider.get(), brandedUrlCreatorProvider.get());
  }

  public static PaymentCheckoutScreenViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<LockRepository> lockRepositoryProvider,
      Provider<SubscriptionRepository> subscriptionRepositoryProvider,
      Provider<AliPayDelegate> aliPayDelegateProvider,
      Provider<WechatPaymentHelper> wechatPaymentHelperProvider,
      Provider<BrandedUrlCreator> brandedUrlCreatorProvider) {
    return new PaymentCheckoutScreenViewModel_Factory(savedStateHandleProvider, lockRepositoryProvider, subscriptionRepositoryProvider, aliPayDelegateProvider, wechatPaymentHelperProvider, brandedUrlCreatorProvider);
  }

  /**
   * Lock repository comes before subscription repository here, the reverse of the CloudVideo and
   * SubscriptionStatus factories, so hand-written calls must follow this order.
   */
  public static PaymentCheckoutScreenViewModel newInstance(SavedStateHandle savedStateHandle,
      LockRepository lockRepository, SubscriptionRepository subscriptionRepository,
      AliPayDelegate aliPayDelegate, WechatPaymentHelper wechatPaymentHelper,
      BrandedUrlCreator brandedUrlCreator) {
    return new PaymentCheckoutScreenViewModel(savedStateHandle, lockRepository, subscriptionRepository, aliPayDelegate, wechatPaymentHelper, brandedUrlCreator);
  }
}
