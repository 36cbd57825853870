/*
 * Shared formatter for showing times in the locale's short style.
 */
@file:JvmName("CameraSchedulesViewModelKt")

package com.brabefen.luna.cameras.settings.schedules

import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

val shortTimeFormatter : DateTimeFormatter = DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT)
