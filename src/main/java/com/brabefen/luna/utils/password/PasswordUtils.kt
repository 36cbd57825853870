/*
 * Checks a password against five rules: at least eight characters, a digit, a lowercase letter, an
 * uppercase letter and a punctuation character from a fixed set. missingPasswordComponents lists
 * every failed rule, while passwordStrength counts the character classes present, but only after
 * passing ASCII and length gates.
 */
package com.brabefen.luna.utils.password

import java.nio.charset.Charset

class PasswordUtils {

    companion object {
        /**
         * Builds a new encoder on each call; canEncode is false as soon as any character falls
         * outside ASCII.
         */
        private fun isAsciiOnly(password: String): Boolean {
            val asciiEncoder = Charset.forName("US-ASCII").newEncoder()
            return asciiEncoder.canEncode(password)
        }

        fun missingPasswordComponents(password: String): List<PasswordComponent> {
            val missingPasswordComponents = mutableListOf<PasswordComponent>()
            if (password.length < 8) {
                missingPasswordComponents.add(PasswordComponent.EightCharactersLong)
            }
            // matches must cover the whole string, so the lazy .*? on both sides turn this into a
            // contains-a-digit test; for example "abc1" passes.
            if (!password.matches(".*?[0-9].*?".toRegex())) {
                missingPasswordComponents.add(PasswordComponent.Numbers)
            }
            if (!password.matches(".*?[a-z].*?".toRegex())) {
                missingPasswordComponents.add(PasswordComponent.LowerCaseLetters)
            }
            if (!password.matches(".*?[A-Z].*?".toRegex())) {
                missingPasswordComponents.add(PasswordComponent.UpperCaseLetters)
            }
            if (!password.matches(".*?[!@#\$%^&*()_+|~=`{}\\[\\]:\";'<>?,./-].*?".toRegex())) {
                missingPasswordComponents.add(PasswordComponent.SpecialCharacters)
            }
            return missingPasswordComponents.toList()
        }

        /**
         * Returns 0 to 4. For example, "Abcdefg1" is ASCII and 8 long with a digit, a lowercase
         * and an uppercase letter but no special character, so it scores 3; "Ab1!" scores 0 on
         * length alone.
         */
        fun passwordStrength(password: String): Int {
            if (!isAsciiOnly(password)) {
                return 0
            }
            if (password.length < 8) {
                return 0
            }

            var strength = 0
            if (password.matches(".*?[0-9].*?".toRegex())) {
                strength++
            }
            if (password.matches(".*?[a-z].*?".toRegex())) {
                strength++
            }
            if (password.matches(".*?[A-Z].*?".toRegex())) {
                strength++
            }
            if (password.matches(".*?[!@#\$%^&*()_+|~=`{}\\[\\]:\";'<>?,./-].*?".toRegex())) {
                strength++
            }
            return strength
        }
    }
}
