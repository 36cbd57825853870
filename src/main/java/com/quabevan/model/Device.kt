package com.quabevan.model

/**
 * Base of the devices a user reaches through the SDK.
 */
abstract class Device
