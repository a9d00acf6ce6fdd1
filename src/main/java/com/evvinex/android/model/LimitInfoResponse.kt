/*
 * Holds a nullable list of nullable DataItem entries and a success flag.
 */
package com.evvinex.android.model

data class LimitInfoResponse(
    val data: List<DataItem?>? = null,
    val success: Boolean? = null
)
