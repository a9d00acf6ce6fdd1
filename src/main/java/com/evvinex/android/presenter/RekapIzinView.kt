/*
 * These are the callbacks through which RekapIzinPresenter returns a permission recap list, which
 * may be null, or an error message.
 */
package com.evvinex.android.presenter

import com.evvinex.android.model.DataItemRekapIzin

interface RekapIzinView {
    fun onSuccessRequest(listRekapIzin  : List<DataItemRekapIzin>?)
    fun onBadRequest(errorMessage : String)
    fun onFailedRequest(errorMessage : String)
}
