/*
 * Wraps one DataIzinDetail with a success flag, and either may be null.
 */
package com.evvinex.android.model

data class IzinByIdResponse(
    val data: DataIzinDetail? = null,
    val success: Boolean? = null
)
