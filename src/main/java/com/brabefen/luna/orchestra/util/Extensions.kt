/*
 * Returns the app brand, which is fixed to AppBrand.YALE.
 */
package com.brabefen.luna.orchestra.util

fun getAppBrand() : AppBrand
{
    return AppBrand.YALE
}
