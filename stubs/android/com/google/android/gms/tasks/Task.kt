// Stand-in for com.google.android.gms.tasks (play-services-tasks), part of the Google Play
// services stand-ins: a task that already holds its result and hands it over on the main looper.
package com.google.android.gms.tasks

import android.app.Activity
import android.os.Handler
import android.os.Looper

fun interface OnSuccessListener<T> {
    fun onSuccess(result: T)
}

class Task<T> internal constructor(private val result: T) {
    fun addOnSuccessListener(activity: Activity, listener: OnSuccessListener<in T>): Task<T> = apply {
        Handler(Looper.getMainLooper()).post { if (!activity.isDestroyed) listener.onSuccess(result) }
    }
}
