/*
 * Immutable value holder whose three properties are all nullable and default to null, so it can be
 * built with no arguments.
 */
package com.evvinex.android.model

data class DataItem(
    val created_at: String? = null,
    val id: Int? = null,
    val judul: String? = null
)
