/*
 * Fills the injected field wechatPaymentHelper of VideoStreamingSubscriptionActivity.
 * injectMembers takes a value from the provider and passes it to the static
 * injectWechatPaymentHelper, which does the assignment. The static setter can also be called with
 * a ready value, bypassing the provider.
 */
package com.brabefen.luna.settings.subscriptions;

import com.brabefen.luna.settings.subscriptions.utils.WechatPaymentHelper;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
public final class VideoStreamingSubscriptionActivity_MembersInjector implements MembersInjector<VideoStreamingSubscriptionActivity> {
  public final Provider<WechatPaymentHelper> wechatPaymentHelperProvider;

  public VideoStreamingSubscriptionActivity_MembersInjector(
      Provider<WechatPaymentHelper> wechatPaymentHelperProvider) {
    this.wechatPaymentHelperProvider = wechatPaymentHelperProvider;
  }

  public static MembersInjector<VideoStreamingSubscriptionActivity> create(
      Provider<WechatPaymentHelper> wechatPaymentHelperProvider) {
    return new VideoStreamingSubscriptionActivity_MembersInjector(wechatPaymentHelperProvider);
  }

  @Override
  public void injectMembers(VideoStreamingSubscriptionActivity instance) {
    // Asks the provider afresh each time, so injecting the same activity twice may assign a
    // different helper unless the binding is scoped.
    injectWechatPaymentHelper(instance, wechatPaymentHelperProvider.get());
  }

  /**
   * Writes the field directly, so the field must not be private. The signature annotation records
   * which field this setter targets.
   */
  @InjectedFieldSignature("com.brabefen.luna.settings.subscriptions.VideoStreamingSubscriptionActivity.wechatPaymentHelper")
  public static void injectWechatPaymentHelper(VideoStreamingSubscriptionActivity instance,
      WechatPaymentHelper wechatPaymentHelper) {
    instance.wechatPaymentHelper = wechatPaymentHelper;
  }
}
