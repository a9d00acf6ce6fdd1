/*
 * Receives MainPresenter's results, with one success callback for each request type and two
 * separate failure paths.
 */
package com.evvinex.android.presenter

import com.evvinex.android.model.LimitInfoResponse
import com.evvinex.android.model.LogoutResponse
import com.evvinex.android.model.ProfileResponse
import com.evvinex.android.model.TppResponse
import com.evvinex.android.model.User

interface MainView {
    fun onSuccessInitUser(user: User)
    fun onSuccessInitProfile(profileResponse: ProfileResponse)
    fun onSuccessInitTpp(tppResponse: TppResponse)
    fun onSuccessInitInfoLimit(limitInfoResponse: LimitInfoResponse)
    fun onSuccessLogout(logoutResponse: LogoutResponse)
    fun onFailedRequest(message: String)
    /**
     * MainPresenter calls this only when a request could not complete; HTTP error statuses go to
     * onFailedRequest instead.
     */
    fun onBadRequest(message: String)
}
