/*
 * Bundles optional Jamkerja, UserProfile and success values, each defaulting to null, so callers
 * must null-check.
 */
package com.evvinex.android.model

data class ProfileResponse(
    val jamkerja: Jamkerja? = null,
    val success: Boolean? = null,
    val user: UserProfile? = null
)
