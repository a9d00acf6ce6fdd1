/*
 * Holds a reply body that pairs a nullable success flag with a DataUnitKerjaDetail payload.
 */
package com.evvinex.android.model

data class UnitKerjaByIdResponse(
    val `data`: DataUnitKerjaDetail? = null,
    val success: Boolean? = null
)
