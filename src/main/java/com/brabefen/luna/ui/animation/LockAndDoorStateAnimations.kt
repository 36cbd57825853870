/*
 * Gives the asset file names of the lock and door Lottie animations as string constants, so the
 * lock view and animation finders can refer to each file by shape and colour. The names fall into
 * four groups by file prefix: steady states, pulsing states, transitions between states, and
 * filling-up animations.
 */
package com.brabefen.luna.ui.animation

/**
 * Filenames of the Lottie Animation json files used to represent the lock states.
 *
 * Most are states. A few are transitions to states.
 */
class LockAndDoorStateAnimations {
    /**
     * The members are const vals in a companion, so they can be imported one by one and compared
     * against strings without creating an instance; the class holds nothing else.
     */
    companion object {
        /**
         * "s" files are steady states; the number after the prefix matches the pulsing "r" file of
         * the same shape, for example s1 and r1 for the green donut.
         */
        const val GRAY_CIRCLE = "s0.json"
        const val GREEN_DONUT = "s1.json"
        const val RED_CIRCLE = "s2.json"
        const val GREEN_DASHED_DONUT = "s3.json"
        const val RED_DASHED_DONUT = "s4.json"
        const val RED_BULLS_EYE = "s5.json"
        const val OPEN_GREEN_DONUT = "s6.json"
        const val RED_ROUNDED_SQUARE = "s7.json"
        const val RED_CIRCLE_SQUARE = "s8.json"

        /**
         * LottieLockView treats exactly these seven file names as pulsing and loops them
         * indefinitely; every other file here plays once.
         */
        const val GREEN_PULSING_DONUT = "r1.json"
        const val RED_PULSING_CIRCLE = "r2.json"
        const val GRAY_PULSING_CIRCLE = "r0.json"
        const val GREEN_DASHED_PULSING_DONUT = "r3.json"
        const val RED_DASHED_PULSING_DONUT = "r4.json"
        const val RED_PULSING_BULLS_EYE = "r5.json"
        const val RED_PULSING_ROUNDED_SQUARE = "r7.json"

        /**
         * "t" files animate from the state named before TO to the state named after it.
         */
        const val GREEN_DONUT_TO_RED_CIRCLE = "t1.json"
        const val RED_CIRCLE_TO_GREEN_DONUT = "t2.json"
        const val GREEN_DASHED_DONUT_TO_GREEN_DONUT = "t6.json"
        const val RED_BULLS_EYE_TO_GREEN_DONUT = "t7.json"
        const val GREEN_DASHED_DONUT_TO_RED_CIRCLE = "t28.json"
        const val OPEN_GREEN_DONUT_TO_RED_CIRCLE = "t29.json"
        const val RED_DASHED_DONUT_TO_RED_CIRCLE = "t30.json"
        const val GREEN_DONUT_TO_GREEN_DASHED_DONUT = "t5.json"
        const val GREEN_DASHED_DONUT_TO_RED_DASHED_DONUT = "t3.json"
        const val RED_DASHED_DONUT_TO_GREEN_DASHED_DONUT = "t4.json"
        const val RED_CIRCLE_TO_RED_BULLS_EYE = "t20.json"
        const val GREEN_DONUT_TO_RED_BULLS_EYE = "t8.json"
        const val GREEN_DASHED_DONUT_TO_RED_BULLS_EYE = "t19.json"
        const val RED_BULLS_EYE_TO_RED_CIRCLE = "t15.json"
        const val GREEN_DONUT_TO_RED_ROUNDED_SQUARE = "t12.json"
        const val RED_BULLS_EYE_TO_RED_ROUNDED_SQUARE = "t16.json"
        const val RED_ROUNDED_SQUARE_TO_GREEN_DONUT = "t11.json"
        const val RED_CIRCLE_TO_ROUNDED_RED_SQUARE = "t14.json"
        const val RED_CIRCLE_TO_OPEN_GREEN_DONUT = "t13.json"
        const val RED_ROUNDED_SQUARE_TO_OPEN_GREEN_DONUT = "t18.json"
        const val RED_BULLS_EYE_TO_OPEN_GREEN_DONUT = "t10.json"
        const val OPEN_GREEN_DONUT_TO_GREEN_DASHED_DONUT = "t17.json"
        const val RED_BULLS_EYE_TO_GREEN_DASHED_DONUT = "t27.json"

        /**
         * OPEN_GREEN_DONUT_FILLING_UP is the one LottieLockView queues after a transition into the
         * open green donut, and its playback speed follows latchPullTime.
         */
        const val GREEN_DONUT_SECURE_TRACK_FILLING_UP = "i2.json"
        const val RED_CIRCLE_SECURE_TRACK_FILLING_UP = "i3.json"
        const val RED_BULLS_EYE_SECURE_TRACK_FILLING_UP = "i4.json"
        const val OPEN_GREEN_DONUT_FILLING_UP = "i1.json"
    }
}
