package com.evvinex.android

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.database.MatrixCursor
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.OpenableColumns
import android.provider.Settings
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.GridView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.evvinex.android.network.NetworkConfig
import com.evvinex.android.storage.SessionManager
import com.google.android.material.datepicker.MaterialDatePicker
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import stubs.api.ApiServer
import java.io.File
import java.net.HttpURLConnection
import java.net.InetSocketAddress
import java.net.URL
import java.time.Duration
import java.time.LocalDate
import java.time.ZoneOffset
import java.util.TimeZone
import java.util.concurrent.Executors

/**
 * Runs the app as its host does: activities built by Robolectric, the Intents the code sends
 * followed, and every request going over HTTP to the API stand-in on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppRun {
    lateinit var server: ApiServer
    private val gateways = mutableListOf<HttpServer>()
    private val zone = TimeZone.getDefault()
    val app: Context get() = RuntimeEnvironment.getApplication()

    companion object {
        const val BUDI = "198703152010011002"
        const val BUDI_PASSWORD = "rahasia123"
        const val SITI = "199108222019032004"
        const val SITI_PASSWORD = "sandi456"
        const val ERROR_PAGE = "<html><body><h1>500 Internal Server Error</h1></body></html>"

        init {
            // As on a phone, Retrofit then hands each answer to the main thread.
            System.setProperty("java.vm.name", "Dalvik")
        }
    }

    @Before
    fun startDevice() {
        // The phone's clock is set to a zone west of UTC, where a date picker's UTC midnight is the evening before.
        TimeZone.setDefault(TimeZone.getTimeZone("America/Sao_Paulo"))
        server = ApiServer().start()
        System.setProperty("api.base.url", server.baseUrl)
        val cm = app.getSystemService(ConnectivityManager::class.java)
        val wifi = ShadowNetworkCapabilities.newInstance()
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, wifi)
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "9774d56d682e549c")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
    }

    @After
    fun stopServer() {
        gateways.forEach { it.stop(0) }
        server.stop()
        TimeZone.setDefault(zone)
    }

    /**
     * Puts a gateway between the app and the stand-in, as a proxy on the way would be: a request whose
     * path holds path gets what answer gives (status and page), or passes on when it gives null.
     */
    fun gateway(path: String, answer: () -> Pair<Int, String>?) {
        val http = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        http.createContext("/") { ex ->
            val (code, body) = (if (path in ex.requestURI.path) answer() else null)?.let { it.first to it.second.toByteArray() } ?: pass(ex)
            ex.sendResponseHeaders(code, if (body.isEmpty()) -1 else body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        http.executor = Executors.newCachedThreadPool()
        gateways += http.apply { start() }
        System.setProperty("api.base.url", "http://127.0.0.1:${http.address.port}/api/v1/")
    }

    /** A gateway that answers the requests whose path holds path with an HTML error page. */
    fun errorPage(path: String) = gateway(path) { 500 to ERROR_PAGE }

    private fun pass(ex: HttpExchange): Pair<Int, ByteArray> {
        val to = URL(server.baseUrl + ex.requestURI.toString().removePrefix("/api/v1/")).openConnection() as HttpURLConnection
        to.requestMethod = ex.requestMethod
        ex.requestHeaders.forEach { (name, values) -> to.setRequestProperty(name, values[0]) }
        val body = ex.requestBody.readBytes()
        if (body.isNotEmpty()) to.apply { doOutput = true }.outputStream.use { it.write(body) }
        return to.responseCode to ((if (to.responseCode >= 400) to.errorStream else to.inputStream)?.readBytes() ?: ByteArray(0))
    }

    /** Logs in through the app's own service and keeps the token as LoginActivity does. */
    fun logIn(nipNik: String = BUDI, password: String = BUDI_PASSWORD) {
        val token = NetworkConfig.getService()
            .login(nipNik, password, "device", "1.0.2", 3, "android", "", "", "", "", "", "")
            .execute().body()!!.access_token
        SessionManager(app).accessToken = token
    }

    /** MainActivity after its getuser and profile answers, with the session's ids stored. */
    fun dashboard(nipNik: String = BUDI, password: String = BUDI_PASSWORD): MainActivity {
        logIn(nipNik, password)
        val main = start(MainActivity::class.java)
        waitFor { SessionManager(app).pegawaiID != 0 && main.findViewById<TextView>(R.id.profile_name).text.isNotEmpty() }
        return main
    }

    fun <T : Activity> start(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent).setup().get()

    /** Starts the screen that from asked for last, with the Intent it sent. */
    fun <T : Activity> follow(from: Activity, type: Class<T>): T {
        val intent = shadowOf(from).nextStartedActivity
        check(intent?.component?.className == type.name) { "expected ${type.name}, got $intent" }
        return start(type, intent)
    }

    /** Runs the main thread's work until what holds; answers from the stand-in arrive meanwhile. */
    fun waitFor(what: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (what()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(10)
        }
    }

    /** Taps field and picks day (by default the picker's own today, in UTC) in the Material date picker that opens. */
    fun pickDay(activity: Activity, field: Int, day: LocalDate = LocalDate.now(ZoneOffset.UTC)) {
        activity.findViewById<View>(field).performClick()
        waitFor { true }
        val dates = (activity as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<MaterialDatePicker<*>>().single().requireDialog()
        val millis = day.atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli()
        val grid = views(dates.window!!.decorView).filterIsInstance<GridView>().single { g -> (0 until g.count).any { g.adapter.getItem(it) == millis } }
        val at = (0 until grid.count).single { grid.adapter.getItem(it) == millis }
        grid.performItemClick(grid.getChildAt(at - grid.firstVisiblePosition), at, 0)
        dates.findViewById<View>(R.id.confirm_button).performClick()
        waitFor { true }
    }

    fun views(v: View): List<View> = listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()

    fun later(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /** Every text on the screen and in the dialog shown last. */
    fun texts(activity: Activity): List<String> =
        texts(activity.window.decorView) + (ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.let { texts(it) } ?: emptyList())

    fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    fun waitForText(activity: Activity, text: String) = waitFor { texts(activity).any { text in it } }

    /** Answers the document picker that activity opened last with a file of that name and content. */
    fun pick(activity: Activity, name: String, content: ByteArray) {
        File(app.filesDir, name).writeBytes(content)
        Robolectric.setupContentProvider(PickedFiles::class.java, "picked")
        val request = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.parse("content://picked/$name")))
    }
}

/** The host's document provider: the files that a test "picks" in a document picker. */
class PickedFiles : ContentProvider() {
    private fun file(uri: Uri) = File(context!!.filesDir, uri.lastPathSegment!!)

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, order: String?) =
        MatrixCursor(arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE)).apply { addRow(arrayOf(uri.lastPathSegment, file(uri).length())) }

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor = ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.MODE_READ_ONLY)
    override fun onCreate() = true
    override fun getType(uri: Uri) = "application/pdf"
    override fun insert(uri: Uri, values: ContentValues?) = null
    override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
}
