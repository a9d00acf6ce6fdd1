/*
 * Wraps one DataItemLkh and a success flag, each defaulting to null.
 */
package com.evvinex.android.model

data class LkhByIdResponse(
	val data: DataItemLkh? = null,
	val success: Boolean? = null
)
