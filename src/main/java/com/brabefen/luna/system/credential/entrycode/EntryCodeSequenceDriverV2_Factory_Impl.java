/*
 * Implements EntryCodeSequenceDriverV2.Factory by forwarding each create call to
 * EntryCodeSequenceDriverV2_Factory.get with the same five arguments in the same order. The
 * delegate supplies the injected services. The static methods wrap one instance in an
 * InstanceFactory, so the returned provider hands out that single object every time.
 */
package com.brabefen.luna.system.credential.entrycode;

import com.brabefen.luna.model.Lock;
import com.brabefen.luna.model.entrycode.EntryCodeUser;
import com.brabefen.luna.system.credential.CredentialCommandPair;
import com.brabefen.luna.system.credential.transportMode.TransportMode;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

import java.util.Deque;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class EntryCodeSequenceDriverV2_Factory_Impl implements EntryCodeSequenceDriverV2.Factory {
  public final EntryCodeSequenceDriverV2_Factory delegateFactory;

  public EntryCodeSequenceDriverV2_Factory_Impl(EntryCodeSequenceDriverV2_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public EntryCodeSequenceDriverV2 create(Lock l, EntryCodeUser entryCodeUser,
      Deque<CredentialCommandPair> queue, boolean enableMultiClaim, TransportMode transportMode) {
    return delegateFactory.get(l, entryCodeUser, queue, enableMultiClaim, transportMode);
  }

  public static javax.inject.Provider<EntryCodeSequenceDriverV2.Factory> create(
      EntryCodeSequenceDriverV2_Factory delegateFactory) {
    return InstanceFactory.create(new EntryCodeSequenceDriverV2_Factory_Impl(delegateFactory));
  }

  // Identical to create above except that it returns the dagger.internal Provider type instead of
  // javax.inject.Provider.
  public static Provider<EntryCodeSequenceDriverV2.Factory> createFactoryProvider(
      EntryCodeSequenceDriverV2_Factory delegateFactory) {
    return InstanceFactory.create(new EntryCodeSequenceDriverV2_Factory_Impl(delegateFactory));
  }
}
