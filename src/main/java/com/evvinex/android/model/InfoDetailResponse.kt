/*
 * Holds one DataInfoDetail and a success flag; both default to null.
 */
package com.evvinex.android.model

data class InfoDetailResponse(
	val data: DataInfoDetail? = null,
	val success: Boolean? = null
)
