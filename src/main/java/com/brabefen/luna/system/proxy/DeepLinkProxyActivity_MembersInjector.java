/*
 * Performs field injection for DeepLinkProxyActivity. injectMembers fetches a DeepLinkHandlers
 * from the provider and stores it straight into the activity's deepLinkHandlers field. The static
 * injectDeepLinkHandlers makes the same assignment with a value the caller already has. Because
 * another class assigns the field directly, the field cannot be private.
 */
package com.brabefen.luna.system.proxy;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DeepLinkProxyActivity_MembersInjector implements MembersInjector<DeepLinkProxyActivity> {
  public final Provider<DeepLinkHandlers> deepLinkHandlersProvider;

  public DeepLinkProxyActivity_MembersInjector(
      Provider<DeepLinkHandlers> deepLinkHandlersProvider) {
    this.deepLinkHandlersProvider = deepLinkHandlersProvider;
  }

  public static MembersInjector<DeepLinkProxyActivity> create(
      Provider<DeepLinkHandlers> deepLinkHandlersProvider) {
    return new DeepLinkProxyActivity_MembersInjector(deepLinkHandlersProvider);
  }

  @Override
  public void injectMembers(DeepLinkProxyActivity instance) {
    injectDeepLinkHandlers(instance, deepLinkHandlersProvider.get());
  }

  @InjectedFieldSignature("com.brabefen.luna.system.proxy.DeepLinkProxyActivity.deepLinkHandlers")
  public static void injectDeepLinkHandlers(DeepLinkProxyActivity instance,
      DeepLinkHandlers deepLinkHandlers) {
    instance.deepLinkHandlers = deepLinkHandlers;
  }
}
