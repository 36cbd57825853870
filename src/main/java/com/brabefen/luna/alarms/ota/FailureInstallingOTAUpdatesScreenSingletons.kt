/*
 * Holds one shared composable wrapper around FailureTitleLambda. It is built once under a fixed
 * key and exposed through its raw Composer-and-Int call form.
 */
package com.brabefen.luna.alarms.ota

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

public object FailureInstallingOTAUpdatesScreenSingletons {
  internal val `lambda-1`: Function2<Composer, Int, Unit> = composableLambdaInstance(
    key = -1719721689,
    tracked = false,
    block = FailureTitleLambda
  ) as Function2<Composer, Int, Unit>
}
