/*
 * Builds a report export URL from the session's unit and employee ids plus intent extras, and
 * loads it in a WebView. Each time a page finishes loading, the rendered page is handed to the
 * Android print framework. A "type_print" of "lkh" selects the LKH export with the "s" and "f"
 * extras. Any other value, including none, selects the LKCB export with "month". Swipe-to-refresh
 * reloads the same URL, which opens the print flow again.
 */
package com.evvinex.android

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintManager
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.evvinex.android.databinding.ActivityWvPrintLkhBinding
import com.evvinex.android.library.snackbar
import com.evvinex.android.network.NetworkConfig
import com.evvinex.android.storage.SessionManager

class WvPrintActivity : AppCompatActivity() {
	private lateinit var binding: ActivityWvPrintLkhBinding
	private lateinit var swipeRefreshLayout: SwipeRefreshLayout
	private lateinit var sessionManager: SessionManager
	private lateinit var webView: WebView
	private var url: String = ""


	override fun onCreate(savedInstanceState: Bundle?) {
		binding = ActivityWvPrintLkhBinding.inflate(layoutInflater)
		super.onCreate(savedInstanceState)
		setContentView(binding.root)

		supportActionBar!!.setDisplayHomeAsUpEnabled(true)

		sessionManager = SessionManager(this)
		swipeRefreshLayout = binding.refresh

		if (intent.getStringExtra("type_print") == "lkh") {

			supportActionBar?.title = this.resources.getString(R.string.app_bar_cetak_lkh)
			sessionManager.apply {
				// Values are inserted without URL encoding, and a missing extra or id becomes the
				// text "null" in the query.
				url =
					"${NetworkConfig.baseUrl}lkh/export?q=${unitKerjaID.toString()}"+
						"&s=${intent.getStringExtra("s")}"+
						"&f=${intent.getStringExtra("f")}"+
						"&p=${pegawaiID.toString()}"
			}

			init(url)

		} else {
			supportActionBar?.title = resources.getString(R.string.app_bar_cetak_lkcb)
			sessionManager.apply {
				url =
					"${NetworkConfig.baseUrl}lkcb/export?"+
							"q=${unitKerjaID.toString()}&month=${intent.getStringExtra("month")}"+
							"&p=${pegawaiID.toString()}"
			}

			init(url)
		}

		swipeRefreshLayout.setColorSchemeResources(R.color.app_bar_color);
		swipeRefreshLayout.setOnRefreshListener {
			// The refresh indicator is cleared after a fixed 2000 ms, whether or not loading has
			// finished.
			init(url)
			Handler().postDelayed({
				swipeRefreshLayout.isRefreshing = false
			}, 2000)

		}
	}

	/**
	 * Each call reapplies the settings and installs a new client on the same bound WebView.
	 */
	private fun init(url: String) {

		webView = binding.webView
		webView.settings.javaScriptEnabled = true
		webView.settings.loadWithOverviewMode = true
		webView.settings.useWideViewPort = true
		webView.settings.builtInZoomControls = true
		webView.webViewClient = object : WebViewClient() {

			override fun onPageFinished(wv: WebView, url: String) {
				// Printing starts from every finished page load, so each refresh queues another
				// print job.
				createWebPrintJob(wv)
			}

			override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
				snackbar(binding.root, "Loading...")
			}
		}

		webView.loadUrl(url)
	}

	private fun createWebPrintJob(webView: WebView) {
		val printManager: PrintManager? = this
			.getSystemService(Context.PRINT_SERVICE) as? PrintManager

		// The safe cast yields null when no print service is available; then no job is created,
		// but form data is still cleared.
		if (printManager != null) {
			val printAdapter: PrintDocumentAdapter =
				webView.createPrintDocumentAdapter("Output Document")

			printManager.print(
				"Output Document",
				printAdapter, PrintAttributes.Builder().build()
			)
		}

		webView.clearFormData()
	}

	override fun onSupportNavigateUp(): Boolean {
		onBackPressed()
		return true
	}
}
