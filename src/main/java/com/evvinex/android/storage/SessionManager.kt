/*
 * Keeps the logged-in user's session values in one private SharedPreferences file and reads them
 * back, through getter and setter pairs and properties that wrap them. Every setter writes through
 * the single editor made at construction and commits synchronously. A key that was never written
 * reads as its default: an empty string, 0 or false.
 */
package com.evvinex.android.storage

import android.content.Context
import android.content.SharedPreferences

class SessionManager(var context: Context) {

    private var PRIVATE_MODE:Int = Context.MODE_PRIVATE

    private val PREF_NAME ="SESSION_TOKEN_USER"

    var pref: SharedPreferences? = context.getSharedPreferences(PREF_NAME,PRIVATE_MODE)

    var editor: SharedPreferences.Editor? = pref?.edit()

    fun setAccessToken(accessToken:String){
        // The prefix is stored with the token, so setAccessToken("abc") makes getAccessToken()
        // return "Bearer abc". Writing that value back would store "Bearer Bearer abc".
        editor?.putString("access_token","Bearer $accessToken")
        editor?.commit()

    }

    fun setPegawaiID(pegawaiID:Int){
        editor?.putInt("pegawai_id",pegawaiID)
        editor?.commit()

    }
    fun setJamKerjaID(jamkerjaID:Int){
        editor?.putInt("jamkerja_id",jamkerjaID)
        editor?.commit()

    }

    fun setUnitKerjaID(unitkerjaID:Int){
        editor?.putInt("unitkerja_id",unitkerjaID)
        editor?.commit()
    }

    fun setStatusWfh(statusWfh: Boolean){
        editor?.putBoolean("status_wfh",statusWfh)
        editor?.commit()
    }

    fun setFoto(foto:String){
        editor?.putString("foto",foto)
        editor?.commit()
    }

    fun getAccessToken():String?{
        return pref?.getString("access_token","")
    }

    fun getPegawaiID():Int?{
        return pref?.getInt("pegawai_id",0)
    }

    fun getJamKerjaID():Int?{
        return pref?.getInt("jamkerja_id",0)
    }

    fun getUnitKerjaID():Int?{
        return pref?.getInt("unitkerja_id",0)
    }

    fun getStatusWfh():Boolean?{
        return pref?.getBoolean("status_wfh",false)
    }

    fun getFoto():String?{
        return pref?.getString("foto","")
    }

    /*
     * The screens read and write the values above as properties; each property goes through its
     * getter and setter.
     */
    var accessToken: String?
        @JvmName("accessToken") get() = getAccessToken()
        /**
         * Assigning null throws at value!!, so these properties never pass a null to the store.
         */
        @JvmName("accessToken") set(value) = setAccessToken(value!!)

    var pegawaiID: Int?
        @JvmName("pegawaiID") get() = getPegawaiID()
        @JvmName("pegawaiID") set(value) = setPegawaiID(value!!)

    var jamKerjaID: Int?
        @JvmName("jamKerjaID") get() = getJamKerjaID()
        @JvmName("jamKerjaID") set(value) = setJamKerjaID(value!!)

    var unitKerjaID: Int?
        @JvmName("unitKerjaID") get() = getUnitKerjaID()
        @JvmName("unitKerjaID") set(value) = setUnitKerjaID(value!!)

    var statusWfh: Boolean?
        @JvmName("statusWfh") get() = getStatusWfh()
        @JvmName("statusWfh") set(value) = setStatusWfh(value!!)

    var foto: String?
        @JvmName("foto") get() = getFoto()
        @JvmName("foto") set(value) = setFoto(value!!)

    fun removeToken(){
        // Clears every key in the file, not just the token, so the ids, WFH status and photo are
        // gone too.
        editor?.clear()
        editor?.commit()
    }

}
