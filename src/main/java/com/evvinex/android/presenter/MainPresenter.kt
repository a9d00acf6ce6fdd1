/*
 * Loads the signed-in user's data and performs logout through the service from NetworkConfig,
 * forwarding each asynchronous result to a MainView. Each method enqueues one call carrying the
 * access token and returns at once, so callers only get results through the view callbacks. All
 * five handlers share one mapping. A transport failure goes to onBadRequest with the
 * connection-error string, error statuses go to onFailedRequest, and only a 200 with a usable body
 * reaches the matching success callback. The code enforces no order between the calls, and the ids
 * for initUserProfile and initTpp come from the caller.
 */
package com.evvinex.android.presenter

import android.content.Context
import com.evvinex.android.R
import com.evvinex.android.model.LimitInfoResponse
import com.evvinex.android.model.LogoutResponse
import com.evvinex.android.model.ProfileResponse
import com.evvinex.android.model.TppResponse
import com.evvinex.android.model.User
import com.evvinex.android.model.UserResponse
import com.evvinex.android.network.NetworkConfig
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MainPresenter(val mainView: MainView, val context: Context) {

    /**
     * The success callback receives the user nested inside the response, not the whole
     * UserResponse.
     */
    fun initUserByToken(access_token: String) {
        val apiService = NetworkConfig.getService()
        apiService.getUserByToken(access_token)
            .enqueue(object : Callback<UserResponse> {
                override fun onFailure(call: Call<UserResponse>, t: Throwable) {
                    mainView.onBadRequest(context.getString(R.string.connection_bad_message))
                }

                override fun onResponse(
                    call: Call<UserResponse>,
                    response: Response<UserResponse>
                ) {
                    // A 401 means the token was rejected and gets a session-expired message; any
                    // other error status, such as 500, gets a fixed text.
                    if(!response.isSuccessful) {
                        if(response.code() == 401) {
                            mainView.onFailedRequest("Sesi anda telah habis, silahkan login ulang")
                        } else {
                            mainView.onFailedRequest("Internal Server Error")
                        }
                    } else {
                        // A 2xx status other than 200 is reported as an error, and a 200 whose
                        // body or user field is null triggers no callback at all.
                        if(response.code() == 200) {
                            response.body()?.user?.let {
                                mainView.onSuccessInitUser(it)
                            }
                        } else {
                            mainView.onFailedRequest("Internal Server Error")
                        }
                    }
                }

            })
    }

    /**
     * Passes both ids through unchanged with the token, and the view receives the whole
     * ProfileResponse.
     */
    fun initUserProfile(pegawai_id: Int, jamkerja_id: Int, access_token: String) {
        val apiService = NetworkConfig.getService()
        apiService.getUserProfile(pegawai_id, jamkerja_id, access_token)
            .enqueue(object : Callback<ProfileResponse> {
                override fun onFailure(call: Call<ProfileResponse>, t: Throwable) {
                    mainView.onBadRequest(context.getString(R.string.connection_bad_message))
                }

                override fun onResponse(
                    call: Call<ProfileResponse>,
                    response: Response<ProfileResponse>
                ) {
                    // Uses the same status mapping as initUserByToken, so an expired token and a
                    // server error reach the view as different messages.
                    if(!response.isSuccessful) {
                        if(response.code() == 401) {
                            mainView.onFailedRequest("Sesi anda telah habis, silahkan login ulang")
                        } else {
                            mainView.onFailedRequest("Internal Server Error")
                        }
                    } else {
                        // Only a null body is silent here, since the entire response is forwarded
                        // instead of a nested field.
                        if(response.code() == 200) {
                            response.body()?.let {
                                mainView.onSuccessInitProfile(it)
                            }
                        } else {
                            mainView.onFailedRequest("Internal Server Error")
                        }
                    }
                }
            })
    }

    /**
     * Follows the same mapping, and the whole TppResponse goes to onSuccessInitTpp.
     */
    fun initTpp(pegawai_id: Int, access_token: String) {
        val apiService = NetworkConfig.getService()
        apiService.getTpp(pegawai_id, access_token)
            .enqueue(object : Callback<TppResponse> {
                override fun onFailure(call: Call<TppResponse>, t: Throwable) {
                    mainView.onBadRequest(context.getString(R.string.connection_bad_message))
                }

                override fun onResponse(
                    call: Call<TppResponse>,
                    response: Response<TppResponse>
                ) {
                    if(!response.isSuccessful) {
                        if(response.code() == 401) {
                            mainView.onFailedRequest("Sesi anda telah habis, silahkan login ulang")
                        } else {
                            mainView.onFailedRequest("Internal Server Error")
                        }
                    } else {
                        if(response.code() == 200) {
                            response.body()?.let {
                                mainView.onSuccessInitTpp(it)
                            }
                        } else {
                            mainView.onFailedRequest("Internal Server Error")
                        }
                    }
                }
            })
    }

    fun initInfoLimit(access_token: String) {
        val apiService = NetworkConfig.getService()
        // Sends the same fixed 3 that LoginPresenter passes to login and checkUpdate, and takes no
        // id from the caller.
        apiService.getInfoLimit(3, access_token)
            .enqueue(object : Callback<LimitInfoResponse> {
                override fun onResponse(
                    call: Call<LimitInfoResponse>,
                    response: Response<LimitInfoResponse>
                ) {
                    if(!response.isSuccessful) {
                        if(response.code() == 401) {
                            mainView.onFailedRequest("Sesi anda telah habis, silahkan login ulang")
                        } else {
                            mainView.onFailedRequest("Internal Server Error")
                        }
                    } else {
                        // A 200 with a body is the only case that calls onSuccessInitInfoLimit;
                        // other 2xx statuses count as errors.
                        if(response.code() == 200) {
                            response.body()?.let {
                                mainView.onSuccessInitInfoLimit(it)
                            }
                        } else {
                            mainView.onFailedRequest("Internal Server Error")
                        }
                    }
                }

                override fun onFailure(call: Call<LimitInfoResponse>, t: Throwable) {
                    mainView.onBadRequest(context.getString(R.string.connection_bad_message))
                }
            })
    }

    /**
     * Logout has no 401 case, so every error status, including a rejected token, gets the generic
     * message.
     */
    fun logoutUser(access_token: String) {
        val apiService = NetworkConfig.getService()
        apiService.logout(access_token)
            .enqueue(object : Callback<LogoutResponse> {
                override fun onResponse(
                    call: Call<LogoutResponse>,
                    response: Response<LogoutResponse>
                ) {
                    if(!response.isSuccessful) {
                        mainView.onFailedRequest("Internal Server Error")
                    } else {
                        if(response.code() == 200) {
                            // A 200 without a body produces no callback of any kind.
                            response.body()?.let { mainView.onSuccessLogout(it) }
                        } else {
                            mainView.onFailedRequest("Internal Server Error")
                        }
                    }
                }

                override fun onFailure(call: Call<LogoutResponse>, t: Throwable) {
                    // Transport failures go to onBadRequest rather than onFailedRequest, as in
                    // every other handler here.
                    mainView.onBadRequest(context.getString(R.string.connection_bad_message))
                }

            })
    }

}
