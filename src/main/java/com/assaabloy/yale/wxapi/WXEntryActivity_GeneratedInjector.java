/*
 * Entry point installed in the activity component; Hilt_WXEntryActivity casts its generated
 * component to this type and calls this one method to fill the activity's fields.
 */
package com.assaabloy.yale.wxapi;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = WXEntryActivity.class
)
@InstallIn(ActivityComponent.class)
@GeneratedEntryPoint
public interface WXEntryActivity_GeneratedInjector {
  void injectWXEntryActivity(WXEntryActivity wXEntryActivity);
}
