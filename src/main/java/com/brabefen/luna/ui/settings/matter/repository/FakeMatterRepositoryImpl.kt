/*
 * Stands in for the network-backed repository by returning fixed in-memory data with no I/O. Both
 * methods treat a blank serial number as not found and any other value as valid. Only the
 * commissioning lookup is delayed, by one second, to imitate latency.
 */
package com.brabefen.luna.ui.settings.matter.repository

import com.brabefen.luna.ui.settings.matter.model.FabricInfo
import com.brabefen.luna.ui.settings.matter.model.MatterCommissioningResponse
import com.brabefen.luna.utils.AuResult
import kotlinx.coroutines.delay

class FakeMatterRepositoryImpl : MatterRepository {

    override suspend fun getMatterCommissioningInfo(serialNumber: String): AuResult<MatterCommissioningResponse> {
        // delay suspends rather than blocks, so cancelling the calling coroutine ends the wait
        // early.
        delay(1_000)
        return if (serialNumber.isNotBlank()) {
            AuResult.Success(fakeCommissioningResponse)
        } else {
            AuResult.Failure(Exception("Serial number not found"))
        }
    }

    override suspend fun getMatterInfo(serialNumber: String): AuResult<List<FabricInfo>> {
        return if (serialNumber.isNotBlank()) {
            AuResult.Success(fakeFabrics)
        } else {
            AuResult.Failure(Exception("Serial number not found"))
        }
    }

    companion object {
        /**
         * These objects are held in the companion object, so every instance of the fake returns
         * the very same objects.
         */
        val fakeCommissioningResponse = MatterCommissioningResponse(
            pairingCode = "1234-567-8901",
            matterImageLogo = "https://csa-iot.org/wp-content/uploads/2022/09/matter_lkup_rgb_night.png",
        )
        /**
         * Two fabrics with local ids 0 and 1. Any non-blank serial, such as "A1", yields this
         * two-item list.
         */
        val fakeFabrics: List<FabricInfo> = listOf(
            FabricInfo(
                deviceLocalFabricId = 0,
                vendorId = 1123,
                vendorName = "Some Manufacturer",
            ),
            FabricInfo(
                deviceLocalFabricId = 1,
                vendorId = 3646,
                vendorName = "Another Manufacturer",
            ),
        )
    }
}
