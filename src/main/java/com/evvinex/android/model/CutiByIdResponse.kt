/*
 * Answer holding one DataCutiDetail and a success flag, each null unless given.
 */
package com.evvinex.android.model

data class CutiByIdResponse(
    val data: DataCutiDetail? = null,
    val success: Boolean? = null
)
