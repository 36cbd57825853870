/*
 * Loads a user row together with two image-info rows, each matched by url: one through
 * originalImageInfoUrl and one through thumbnailImageInfoUrl. Room fills each of the two relations
 * separately.
 */
package com.brabefen.db.relations

import androidx.room.Embedded
import androidx.room.Relation
import com.brabefen.db.entities.ImageInfoEntity
import com.brabefen.db.entities.UserEntity

data class UserAndImageInfo(
    @Embedded
    val userEntity: UserEntity,
    @Relation(
        parentColumn = "originalImageInfoUrl",
        entityColumn = "url"
    )
    val originalImageInfoEntity: ImageInfoEntity,
    @Relation(
        parentColumn = "thumbnailImageInfoUrl",
        entityColumn = "url"
    )
    val thumbnailImageInfoEntity: ImageInfoEntity
)
