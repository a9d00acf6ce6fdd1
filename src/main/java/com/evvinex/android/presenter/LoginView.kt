/*
 * Callbacks through which LoginPresenter reports request outcomes back to the screen.
 */
package com.evvinex.android.presenter

import com.evvinex.android.model.UpdateCheckResponse

interface LoginView {
    fun onFailedRequest(message: String)
    fun onSuccessLogin(access_token: String)
    fun onUpdateCheckResult(updateCheckResponse: UpdateCheckResponse)
}
