package com.brabefen.luna.alarms.armDisarm

import com.brabefen.luna.alarms.model.SecurityArea

// Maps a security area to its name.
private val AreaNameTransform: (SecurityArea) -> CharSequence = { it.name }
