/*
 * Answer holding a message and a success flag, each null unless given.
 */
package com.evvinex.android.model

data class CutiResponse(
	val message: String? = null,
	val success: Boolean? = null
)
