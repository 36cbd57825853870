/*
 * Empty type; UnityVolumeTypeAdapter's public constructor takes one and ignores it.
 */
package com.brabefen.luna.model.capability;

public final class UnityVolumeAdapterTag {}
