/*
 * Holds a nullable is_lembur flag and message; null is distinct from false, so callers must handle
 * three states.
 */
package com.evvinex.android.model

data class StatusLemburResponse(
    val is_lembur: Boolean? = null,
    val message: String? = null
)
