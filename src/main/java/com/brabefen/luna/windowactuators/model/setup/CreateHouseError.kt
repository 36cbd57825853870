package com.brabefen.luna.windowactuators.model.setup

/**
 * A model class contains checking create house errors, including when length error, network error
 */
sealed class CreateHouseError : Throwable() {

    /**
     * When the house name length is not valid
     */
    object LengthError : CreateHouseError()

    /**
     * When there has a network issue during create house
     */
    object NetworkError : CreateHouseError()
}
