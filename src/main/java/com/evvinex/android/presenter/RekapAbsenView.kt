/*
 * These are the callbacks through which RekapAbsenPresenter hands back an attendance recap or an
 * error message.
 */
package com.evvinex.android.presenter

import com.evvinex.android.model.RekapAbsenResponse

interface RekapAbsenView {
    fun onSuccessGetRekapAbsen(rekapAbsenModel : RekapAbsenResponse)
    fun onBadRequest(errorMessage : String)
    fun onFailedRequest(errorMessage : String)
}
