/*
 * Fills the single helper field of WXEntryActivity: create wraps a provider, injectMembers asks
 * that provider for a helper on each call and passes it to the static setter, which assigns the
 * field directly.
 */
package com.assaabloy.yale.wxapi;

import com.brabefen.luna.ui.firstRun.thirdparty.ThirdPartyAccountAuthHelper;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

/**
 * Sets the injected field of WXEntryActivity, the lateinit property's backing field.
 */
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class WXEntryActivity_MembersInjector implements MembersInjector<WXEntryActivity> {
  public final Provider<ThirdPartyAccountAuthHelper> wechatAccountAuthHelperProvider;

  public WXEntryActivity_MembersInjector(
      Provider<ThirdPartyAccountAuthHelper> wechatAccountAuthHelperProvider) {
    this.wechatAccountAuthHelperProvider = wechatAccountAuthHelperProvider;
  }

  public static MembersInjector<WXEntryActivity> create(
      Provider<ThirdPartyAccountAuthHelper> wechatAccountAuthHelperProvider) {
    return new WXEntryActivity_MembersInjector(wechatAccountAuthHelperProvider);
  }

  @Override
  public void injectMembers(WXEntryActivity instance) {
    // A new get() runs on every injection; whether it yields a fresh or a shared helper is decided
    // by the binding, not by this class.
    injectWechatAccountAuthHelper(instance, wechatAccountAuthHelperProvider.get());
  }

  @InjectedFieldSignature("com.assaabloy.yale.wxapi.WXEntryActivity.wechatAccountAuthHelper")
  public static void injectWechatAccountAuthHelper(WXEntryActivity instance,
      ThirdPartyAccountAuthHelper wechatAccountAuthHelper) {
    // Plain field assignment, so the target field cannot be private; the static form can be called
    // without an injector instance.
    instance.wechatAccountAuthHelper = wechatAccountAuthHelper;
  }
}
