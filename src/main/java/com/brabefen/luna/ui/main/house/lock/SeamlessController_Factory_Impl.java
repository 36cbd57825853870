/*
 * Implements SeamlessController.Factory by passing each create call, with its lock, listener and
 * model, to a wrapped SeamlessController_Factory, which resolves the injected services.
 */
package com.brabefen.luna.ui.main.house.lock;

import com.brabefen.luna.dot.model.DotContent;
import com.brabefen.luna.model.Lock;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SeamlessController_Factory_Impl implements SeamlessController.Factory {
  public final SeamlessController_Factory delegateFactory;

  public SeamlessController_Factory_Impl(SeamlessController_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public SeamlessController create(Lock lock, LockOperationListener lockOperationListener,
      DotContent model) {
    return delegateFactory.get(lock, lockOperationListener, model);
  }

  // Both static methods wrap a new forwarding factory in an InstanceFactory, a provider that
  // returns that same object on every get. They differ only in whether the result is typed as a
  // javax.inject Provider or a Dagger Provider.
  public static javax.inject.Provider<SeamlessController.Factory> create(
      SeamlessController_Factory delegateFactory) {
    return InstanceFactory.create(new SeamlessController_Factory_Impl(delegateFactory));
  }

  public static Provider<SeamlessController.Factory> createFactoryProvider(
      SeamlessController_Factory delegateFactory) {
    return InstanceFactory.create(new SeamlessController_Factory_Impl(delegateFactory));
  }
}
