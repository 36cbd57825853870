/*
 * Pairs a house row with the image-info row whose url equals the house's imageInfoUrl, so Room
 * loads both together.
 */
package com.brabefen.db.relations

import androidx.room.Embedded
import androidx.room.Relation
import com.brabefen.db.entities.HouseEntity
import com.brabefen.db.entities.ImageInfoEntity

data class HouseAndImageInfo(
    @Embedded
    val houseEntity: HouseEntity,
    @Relation(
        parentColumn = "imageInfoUrl",
        entityColumn = "url"
    )
    val imageInfoEntity: ImageInfoEntity
)
