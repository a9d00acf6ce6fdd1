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
import android.widget.TextView
import com.evvinex.android.network.NetworkConfig
import com.evvinex.android.storage.SessionManager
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
import java.time.Duration

/**
 * Runs the app as its host does: activities built by Robolectric, the Intents the code sends
 * followed, and every request going over HTTP to the API stand-in on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppRun {
    lateinit var server: ApiServer
    val app: Context get() = RuntimeEnvironment.getApplication()

    companion object {
        const val BUDI = "198703152010011002"
        const val BUDI_PASSWORD = "rahasia123"
        const val SITI = "199108222019032004"
        const val SITI_PASSWORD = "sandi456"

        init {
            // As on a phone, Retrofit then hands each answer to the main thread.
            System.setProperty("java.vm.name", "Dalvik")
        }
    }

    @Before
    fun startDevice() {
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
    fun stopServer() = server.stop()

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
