package com.brabefen.luna.alarms.common

import java.util.Locale

/**
 * The text in title case, each word starting with an upper-case letter and going on in lower
 * case: "JAN" gives "Jan", "panic BUTTON pressed" gives "Panic Button Pressed".
 */
fun String.toTitleCase(): String =
    lowercase(Locale.getDefault()).split(" ").joinToString(" ") { word ->
        word.replaceFirstChar { it.titlecase(Locale.getDefault()) }
    }

@JvmName("titleCaseOf")
fun toTitleCase(text: String): String = text.toTitleCase()
