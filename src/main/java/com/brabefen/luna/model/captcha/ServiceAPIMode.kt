/*
 * Chooses the service API variant; getToken defaults to OLD.
 */
package com.brabefen.luna.model.captcha

enum class ServiceAPIMode  {
    V2,OLD
}
