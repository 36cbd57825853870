package com.brabefen.luna.utils

import android.util.Base64
import java.io.IOException
import java.util.Locale
import org.unbescape.html.HtmlEscape

const val SEMICOLON_STRING = "; "
const val COMMA_STRING = ", "
const val AND_STRING = " and "
const val PERSISTENT = "persistent"
const val ASYNC = "async"
const val SYNC = "sync"
const val UTF_8 = "UTF-8"
const val TEXT_HTML = "text/html"
const val DEFAULT_DATE_TIME_STRING = "2005-03-25"
const val EMPTY_STRING = ""
const val PACKAGE = "package" // package keyword of java
const val REDACTED = "REDACTED"
const val UNKNOWN = "UNKNOWN"
const val NEW_LINE = "\n"
/**
 * Two characters, a backslash and an n, for writing NEW_LINE in escaped form.
 */
const val NEW_LINE_ESCAPING = "\\n"

/**
 * Whitespace is dropped everywhere, not only at the ends, so "a b\n" and "ab" compare equal.
 */
@Throws(IOException::class)
fun compareStringWithoutWhitespace(content1: String, content2: String): Boolean {
    val buffer1 = StringBuilder()
    for (i in content1.indices) {
        val ch = content1[i]
        if (!ch.isWhitespace()) {
            buffer1.append(ch)
        }
    }
    val stringWithoutWhiteSpace1 = buffer1.toString()

    val buffer2 = StringBuilder()
    for (i in content2.indices) {
        val ch = content2[i]
        if (!ch.isWhitespace()) {
            buffer2.append(ch)
        }
    }
    val stringWithoutWhiteSpace2 = buffer2.toString()
    return stringWithoutWhiteSpace1 == stringWithoutWhiteSpace2
}

@Suppress("MagicNumber")
fun getStringFromNameList(nameList: List<String>): String {
    // Format the string so it looks like following:
    // No names: ""
    // One name: "name1"
    // Two names: "name1 and name2"
    // 3 or more names: "name1, name2, ... and nameN"
    if (nameList.isEmpty()) {
        return EMPTY_STRING
    }

    val nameCombinedString = with(StringBuilder()) {
        // Every name except the last is appended here; the last one always follows " and ", e.g.
        // ["A", "B", "C"] gives "A, B and C".
        for (n in 0 until nameList.size - 1) {
            append(nameList[n])
            // Add commas to separate 3 or more names
            if (nameList.size > 2 && n < nameList.size - 2) {
                append(COMMA_STRING)
            }
        }

        // insert "and" if there are more than one name.
        if (nameList.size > 1) {
            append(AND_STRING)
        }
        append(nameList[nameList.size - 1])
        toString()
    }

    return nameCombinedString
}

/** The text with its HTML entities decoded, as names arrive from the server: "A &amp; B" gives "A & B". */
fun String.unescape(): String = HtmlEscape.unescapeHtml(this)

@JvmName("unescapeText")
fun unescape(text: String): String = text.unescape()

/** The text with its first letter in upper case: "locked" gives "Locked". */
fun String.capitalized(): String =
    replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }

@JvmName("capitalizedText")
fun capitalized(text: String): String = text.capitalized()

/** URL-safe Base64 of the UTF-8 text, fit to travel in a navigation route. */
fun String.encodeBase64Url(): String =
    Base64.encodeToString(toByteArray(Charsets.UTF_8), Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)

/** The text that [encodeBase64Url] encoded. */
fun String.decodeBase64Url(): String =
    String(Base64.decode(this, Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING), Charsets.UTF_8)
