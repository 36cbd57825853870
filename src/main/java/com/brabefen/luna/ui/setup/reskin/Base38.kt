package com.brabefen.luna.ui.setup.reskin

private const val BASE38_ALPHABET = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ-."
private const val BASE38_RADIX = 38L

/**
 * Decodes the Base-38 text of a Matter onboarding payload (the part after "MT:") into its bytes.
 * Every 5 characters carry 3 bytes; a shorter last chunk of 4 or 2 characters carries 2 or 1 bytes.
 * Within a chunk the first character is the least significant digit, and the bytes come out
 * little-endian. An unknown character, a chunk of another length, or a chunk whose value does not
 * fit its bytes throws [OnboardingPayloadException].
 */
fun base38Decode(base38: String): MutableList<Byte> {
    val decoded = mutableListOf<Byte>()
    var position = 0
    while (position < base38.length) {
        val charsInChunk = minOf(5, base38.length - position)
        val bytesInChunk = when (charsInChunk) {
            5 -> 3
            4 -> 2
            2 -> 1
            else -> throw OnboardingPayloadException("Invalid Base38 length")
        }
        var value = 0L
        for (i in charsInChunk - 1 downTo 0) {
            val digit = BASE38_ALPHABET.indexOf(base38[position + i])
            if (digit < 0) {
                throw OnboardingPayloadException("Invalid Base38 character: ${base38[position + i]}")
            }
            value = value * BASE38_RADIX + digit
        }
        repeat(bytesInChunk) {
            decoded.add((value and 0xFF).toByte())
            value = value shr 8
        }
        if (value > 0) {
            throw OnboardingPayloadException("Base38 chunk out of range")
        }
        position += charsInChunk
    }
    return decoded
}
