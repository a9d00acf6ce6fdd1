/*
 * These are the callbacks through which RekapLkcbPresenter delivers the full recap response or an
 * error message.
 */
package com.evvinex.android.presenter

import com.evvinex.android.model.RekapLkcbResponse

interface RekapLkcbView {
    fun onSuccessGetRekapLkcb(rekapLkcbResponse : RekapLkcbResponse)
    fun onBadRequest(errorMessage : String)
    fun onFailedRequest(errorMessage : String)
}
