/*
 * Carries only a message and a success flag, both defaulting to null.
 */
package com.evvinex.android.model

data class IzinResponse(
	val message: String? = null,
	val success: Boolean? = null
)
