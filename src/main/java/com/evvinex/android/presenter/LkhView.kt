/*
 * Callbacks through which LkhPresenter reports results. Failures arrive as text: via
 * onFailedRequest for session and server errors, and via onBadRequest for connection failures and
 * 400 messages.
 */
package com.evvinex.android.presenter

import com.evvinex.android.model.DataItemJenisKegiatanLkh
import com.evvinex.android.model.LkhByIdResponse
import com.evvinex.android.model.RekapLkhResponse

interface LkhView {
    fun onFailedRequest(message: String)
    fun onBadRequest(message: String)
    fun onSuccessGetLkhById(lkhById: LkhByIdResponse)
    fun onSuccessGetJenisKegiatanLkh(jenisKegiatanLkh: List<DataItemJenisKegiatanLkh?>?)
    fun onSuccessGetPreviewCopyLkh(rekapLkhResponse: RekapLkhResponse)
    fun onSuccessRequest(message: String)
}
