/*
 * Implements Promo.Factory by forwarding each create call to a Promo_Factory.
 */
package com.brabefen.luna.promt.promo;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

@DaggerGenerated
public final class Promo_Factory_Impl implements Promo.Factory {
  public final Promo_Factory delegateFactory;

  public Promo_Factory_Impl(Promo_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public Promo create(PromoKey promoKey) {
    return delegateFactory.get(promoKey);
  }

  public static javax.inject.Provider<Promo.Factory> create(Promo_Factory delegateFactory) {
    // Both static methods wrap one new Promo_Factory_Impl in an InstanceFactory, whose provider
    // returns that same object each time; they differ only in the Provider type returned.
    return InstanceFactory.create(new Promo_Factory_Impl(delegateFactory));
  }

  public static Provider<Promo.Factory> createFactoryProvider(Promo_Factory delegateFactory) {
    return InstanceFactory.create(new Promo_Factory_Impl(delegateFactory));
  }
}
