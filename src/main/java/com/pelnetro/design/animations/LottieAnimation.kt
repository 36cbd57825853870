package com.pelnetro.design.animations

import com.pelnetro.design.R

/**
 * Each constant holds an R.raw resource ID in resId, and each raw file name is its constant's name
 * in lower case.
 */
enum class LottieAnimation(val resId: Int) {
    WA_CLOSE_HALF(R.raw.wa_close_half),
    WA_CLOSE_OPEN(R.raw.wa_close_open),
    WA_CLOSE_VENT(R.raw.wa_close_vent),
    WA_HALF_CLOSE(R.raw.wa_half_close),
    WA_HALF_OPEN(R.raw.wa_half_open),
    WA_HALF_VENT(R.raw.wa_half_vent),
    /**
     * MIX is only ever the first word of a name: no constant ends in MIX, and no name repeats a
     * word.
     */
    WA_MIX_CLOSE(R.raw.wa_mix_close),
    WA_MIX_OPEN(R.raw.wa_mix_open),
    WA_MIX_HALF(R.raw.wa_mix_half),
    WA_MIX_VENT(R.raw.wa_mix_vent),
    WA_OPEN_CLOSE(R.raw.wa_open_close),
    WA_OPEN_HALF(R.raw.wa_open_half),
    WA_OPEN_VENT(R.raw.wa_open_vent),
    WA_VENT_CLOSE(R.raw.wa_vent_close),
    WA_VENT_HALF(R.raw.wa_vent_half),
    WA_VENT_OPEN(R.raw.wa_vent_open)
}
