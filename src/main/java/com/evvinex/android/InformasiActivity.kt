/*
 * Shows info items, fetched through InfoPresenter with the stored access token, in a RecyclerView.
 * init sends the request at startup and again on each swipe-to-refresh. onSuccessRequest replaces
 * the held list and attaches a new adapter. A failed request alerts and then, after 4 seconds,
 * removes the token and opens LoginActivity. A bad request only alerts.
 */
package com.evvinex.android

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.evvinex.android.adapter.InfoAdapter
import com.evvinex.android.databinding.ActivityInformasiBinding
import com.evvinex.android.library.Theme
import com.evvinex.android.model.DataInfoResponse
import com.evvinex.android.model.InfoResponse
import com.evvinex.android.presenter.InfoPresenter
import com.evvinex.android.presenter.InfoView
import com.evvinex.android.storage.SessionManager
import com.tapadoo.alerter.Alerter

class InformasiActivity : AppCompatActivity(),InfoView {

    private lateinit var binding: ActivityInformasiBinding
    private lateinit var sessionManager: SessionManager
    private lateinit var infoPresenter: InfoPresenter
    private lateinit var informasiAdapter: InfoAdapter
    /**
     * Holds the items last received; a refresh clears it before requesting again.
     */
    private var dataInfoResponse: MutableList<DataInfoResponse> = arrayListOf()
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private var theme = Theme(this)


    override fun onCreate(savedInstanceState: Bundle?) {
        binding = ActivityInformasiBinding.inflate(layoutInflater)
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        theme.fixedTheme()
        // Shows the up arrow, which onSupportNavigateUp handles as Back.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        swipeRefreshLayout = binding.refresh
        swipeRefreshLayout.setColorSchemeResources(
            R.color.app_bar_color,
        )
        // The spinner is hidden after a fixed 2000 ms, whether or not the response has arrived by
        // then.
        swipeRefreshLayout.setOnRefreshListener {
            dataInfoResponse.clear()
            init()
            Handler().postDelayed({
                swipeRefreshLayout.isRefreshing = false
            }, 2000)
        }
        // These are assigned after the refresh listener is registered but before any swipe can
        // happen, so init never sees them uninitialized.
        sessionManager= SessionManager(this)
        infoPresenter= InfoPresenter(this,this)
        init()
    }
    private fun init(){
        infoPresenter.getData(sessionManager.accessToken.toString())
    }
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }
    override fun onSuccessRequest(infoResponse: InfoResponse) {
        // The cast uses the response's own list object, so the clear() in a later refresh empties
        // that same list.
        dataInfoResponse = infoResponse.data as MutableList<DataInfoResponse>
        binding.recycleViewData.apply {
            // Each successful response creates a new adapter and layout manager instead of
            // updating the existing ones.
            informasiAdapter=InfoAdapter(this@InformasiActivity)
            adapter = informasiAdapter
            layoutManager = LinearLayoutManager(this@InformasiActivity)
            informasiAdapter.setDataList(dataInfoResponse)
        }
    }
    override fun onFailedRequest(message: String) {
        Alerter.create(this).setTitle("Info").setText(message).setDuration(3000).setBackgroundColorRes(R.color.danger).show()
        Handler().postDelayed({
            sessionManager.removeToken()
            startActivity(
                Intent(
                    this,
                    LoginActivity::class.java
                )
            )
            finish()
        },4000)
    }

    /**
     * This only alerts; unlike onFailedRequest, the session and screen stay as they are.
     */
    override fun onBadRequest(message: String) {
        Alerter.create(this).setTitle("Info").setText(message).setDuration(3000).setBackgroundColorRes(R.color.danger).show()
    }

}
