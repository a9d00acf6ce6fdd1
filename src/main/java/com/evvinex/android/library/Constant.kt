/*
 * Exposes a development-mode flag whose getter returns 1 on every read.
 */
package com.evvinex.android.library

object Constant {
    private const val DEBUG_MODE = 0
    val devMode: Int
        get() = 1
}
