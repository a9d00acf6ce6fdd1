/*
 * These are the callbacks through which RekapCutiPresenter returns a leave recap list, which may
 * be null, or an error message.
 */
package com.evvinex.android.presenter

import com.evvinex.android.model.DataItemRekapCuti

interface RekapCutiView {
    fun onSuccessRequest(listRekapCuti : List<DataItemRekapCuti>?)
    fun onBadRequest(errorMessage : String)
    fun onFailedRequest(errorMessage : String)
}
