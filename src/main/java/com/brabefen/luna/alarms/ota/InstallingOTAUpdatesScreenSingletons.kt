/*
 * Holds one shared composable wrapper around InstallingTitleLambda. It is built once under a fixed
 * key and exposed through its raw Composer-and-Int call form.
 */
package com.brabefen.luna.alarms.ota

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

public object InstallingOTAUpdatesScreenSingletons {
  internal val `lambda-1`: Function2<Composer, Int, Unit> = composableLambdaInstance(
    key = 884041228,
    tracked = false,
    block = InstallingTitleLambda
  ) as Function2<Composer, Int, Unit>
}
