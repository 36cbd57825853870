/*
 * Maps a successful load result into a ListMultimap keyed by entry code state. As a side effect,
 * it hands that same multimap to the driver's updateCodes before returning it, so each invocation
 * updates the driver.
 */
package com.brabefen.luna.system.credential.entrycode

import biweekly.util.ListMultimap
import com.brabefen.luna.model.credential.Credential
import com.brabefen.luna.model.entrycode.EntryCodeState
import com.brabefen.luna.utils.AuResult

class SuccessMultimapMapper(
    private val driver: EntryCodeSequenceDriverV2
) : Function1<AuResult.Success<out Map<EntryCodeState, List<Credential>>>, ListMultimap<EntryCodeState, Credential>> {
    override fun invoke(it: AuResult.Success<out Map<EntryCodeState, List<Credential>>>): ListMultimap<EntryCodeState, Credential> {
        return ListMultimap(it.value).also { listMMap ->
            driver.updateCodes(listMMap)
        }
    }
}
