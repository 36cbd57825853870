package com.brabefen.luna.utils

/**
 * Decides which responses count as success; every strategy requires the success code.
 */
enum class SuccessDeterminationStrategy {
    /**
     * The success code must be present with either some response, or no response at all.
     */
    ACCEPT_NO_CONTENT,

    /**
     * The success code and any response content must be present.
     */
    EXPECT_CONTENT,

    /**
     * The success code must be present, but response must be empty.
     */
    EXPECT_NO_CONTENT
}
