/*
 * Robolectric tests for the dashboard (MainActivity) and the screens it opens, run against a stub
 * server whose in-memory db each test edits before or during the run. Each test logs in, reads
 * views by id, and pauses with waitFor or later before each check so that replies and timers have
 * landed. State is shared through SessionManager and server.db. Tests clear server.db.tokens to
 * make the server refuse the session, or stop the server to cut the connection. drawAsBefore runs
 * after each test so that the draw setting one test turns on does not carry into the next.
 */
package com.evvinex.android

import android.app.Activity
import android.app.AlertDialog
import android.net.ConnectivityManager
import android.provider.Settings
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.evvinex.android.storage.SessionManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowView
import org.robolectric.annotation.GraphicsMode
import stubs.api.Info

class DashboardTest : AppRun() {

    /**
     * Returns the TextView's text as a plain String, so asserts can compare it with String
     * literals instead of a CharSequence.
     */
    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    private fun click(activity: Activity, id: Int) = activity.findViewById<View>(id).performClick()

    /**
     * Fills both password fields and presses submit. Passing empty strings exercises the form's
     * own field checks.
     */
    private fun submit(screen: UbahPasswordActivity, old: String, new: String) {
        screen.findViewById<EditText>(R.id.password_lama).setText(old)
        screen.findViewById<EditText>(R.id.password_baru).setText(new)
        click(screen, R.id.submit_button)
    }

    @After
    fun drawAsBefore() {
        // Only infoListLoadsRefreshesAndOpensTheTappedDetail turns real draw traversals on, under
        // the NATIVE graphics mode. Turning them off here keeps that global ShadowView setting
        // from reaching later tests.
        if (ShadowView.useRealGraphics()) ShadowView.setUseRealDrawTraversals(false)
    }

    @Test
    fun dashboardShowsTheProfileTppInfosPhotoAndClockAndOpensItsScreens() {
        val main = dashboard()
        val session = SessionManager(app)
        // Logging in as the seeded employee stores the employee, working-hours and unit ids. The
        // false WFH flag matches the "WFO" label checked below.
        assertEquals(listOf(101, 2, 7), listOf(session.pegawaiID, session.jamKerjaID, session.unitKerjaID))
        assertFalse(session.statusWfh!!)
        // The photo is kept as an absolute URL built on the stub server's base URL.
        assertEquals(server.baseUrl + "files/pegawai-101.png", session.foto)
        assertEquals("Budi Santoso", text(main, R.id.profile_name))
        assertEquals("Jabatan : Analis Sistem Informasi", text(main, R.id.profile_tugas_utama))
        assertEquals("Unit Kerja : Dinas Komunikasi dan Informatika", text(main, R.id.profile_unit_kerja))
        assertEquals("Status : PNS / WFO", text(main, R.id.profile_status_pegawai))
        assertEquals("07:30", text(main, R.id.jam_masuk))
        assertEquals("16:00", text(main, R.id.jam_pulang))
        // TPP and the info rows are filled by separate replies, so the test waits until both are
        // filled before comparing them.
        waitFor { text(main, R.id.total_tpp).isNotEmpty() && text(main, R.id.info_3).isNotEmpty() }
        assertEquals("TPP : Rp. 2,750,000", text(main, R.id.total_tpp))
        // An info row shows its title followed by its date in parentheses.
        assertEquals("Pengumpulan LKH Bulanan (2024-06-20 14:00:00)", text(main, R.id.info_1))
        assertEquals("Apel Pagi Senin (2024-05-06 07:15:00)", text(main, R.id.info_3))
        waitFor { main.findViewById<ImageView>(R.id.profile_image).drawable != null }

        // Day and time fields are two digits and the month may be one digit, e.g. "Tgl : 05 - 7 -
        // 2024 | Jam : 09:03:07".
        val clock = Regex("Tgl : \\d{2} - \\d{1,2} - \\d{4} \\| Jam : \\d{2}:\\d{2}:\\d{2}")
        // The field is blanked and then checked one second later, twice over. This shows the clock
        // rewrites the text on every tick and not just once at start.
        repeat(2) {
            main.findViewById<TextView>(R.id.date_time_now).text = ""
            later(1000)
            assertTrue(text(main, R.id.date_time_now).matches(clock))
        }

        mapOf(R.id.menu_absen_masuk to AbsenMasukActivity::class.java, R.id.menu_absen_pulang to AbsenPulangActivity::class.java,
            R.id.menu_rekap_absen to RekapAbsenActivity::class.java, R.id.menu_izin to FormIzinActivity::class.java,
            R.id.menu_cuti to FormCutiActivity::class.java, R.id.menu_lkh to FormLkhActivity::class.java).forEach { (tile, screen) ->
            click(main, tile)
            // nextStartedActivity consumes the intent it returns, so each tile's check sees only
            // the screen that this tile started.
            assertEquals(screen.name, shadowOf(main).nextStartedActivity.component!!.className)
        }
        click(main, R.id.info_2)
        // In the seeded data, the second info slot carries info_id 3.
        assertEquals(3, shadowOf(main).nextStartedActivity.getIntExtra("info_id", 0))
    }

    @Test
    fun aWfhEmployeeOnADayOffSeesWfhAndLibur() {
        // Sets both times of the single working-hours row to "Libur" before login. The dashboard
        // then shows them word for word.
        server.db.jamkerja.single().apply { masuk = "Libur"; pulang = "Libur" }
        val main = dashboard(SITI, SITI_PASSWORD)
        assertEquals("Status : PNS / WFH", text(main, R.id.profile_status_pegawai))
        assertEquals("Libur", text(main, R.id.jam_masuk))
        assertEquals("Libur", text(main, R.id.jam_pulang))
    }

    @Test @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun infoListLoadsRefreshesAndOpensTheTappedDetail() {
        // The spinner's animation, whose end starts the refresh, runs in drawn frames as on a phone.
        ShadowView.setUseRealDrawTraversals(true)
        val main = dashboard()
        click(main, R.id.more_info)
        val list = follow(main, InformasiActivity::class.java)
        val rows = list.findViewById<RecyclerView>(R.id.recycleViewData)
        // Rows can be read only once the adapter holds the 4 seeded infos and at least one row has
        // been laid out.
        waitFor { rows.adapter?.itemCount == 4 && rows.childCount > 0 }
        assertEquals("Pengumpulan LKH Bulanan", rows.getChildAt(0).findViewById<TextView>(R.id.informasi_judul).text.toString())

        // The fifth info is added to the server's db only, so the list can show it only after a
        // refresh.
        server.db.info += Info(5, "Rapat Koordinasi", "2024-07-01 09:00:00", "<p>Rapat</p>")
        val refresh = list.findViewById<SwipeRefreshLayout>(R.id.refresh)
        swipeDown(refresh)
        waitFor { rows.adapter?.itemCount == 5 && rows.childCount > 0 }
        assertEquals("Rapat Koordinasi", rows.getChildAt(0).findViewById<TextView>(R.id.informasi_judul).text.toString())
        later(2000)
        // Two seconds after the refresh, the spinner must have stopped.
        assertFalse(refresh.isRefreshing)

        rows.getChildAt(0).findViewById<View>(R.id.informasi_judul).performClick()
        // Tapping the new top row opens its detail, carrying id 5.
        assertEquals(5, follow(list, DetailInformasiActivity::class.java).intent.getIntExtra("info_id", 0))
    }

    /** The user's pull-down on the list. */
    private fun swipeDown(view: View) {
        // Every event shares the down time t. Each event's time grows with its y, so the move at
        // y=60 happens at t+60 ms.
        val t = SystemClock.uptimeMillis()
        val x = view.width / 2f
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10f, 0))
        // Moves run at y = 60, 110, ..., 360, which is seven steps. The UP event at 400 then ends
        // a 390 px pull.
        for (y in 60..400 step 50) view.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y.toFloat(), 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, x, 400f, 0))
        // Lets the spinner's animation run far enough to start the refresh.
        later(300)
    }

    @Test
    fun infoDetailShowsTitleDateBodyAndImage() {
        val main = dashboard()
        waitFor { text(main, R.id.info_1).isNotEmpty() }
        click(main, R.id.info_1)
        val detail = follow(main, DetailInformasiActivity::class.java)
        waitFor { text(detail, R.id.informasi_judul).isNotEmpty() }
        assertEquals("Pengumpulan LKH Bulanan", text(detail, R.id.informasi_judul))
        assertEquals("2024-06-20 14:00:00", text(detail, R.id.informasi_tanggal))
        val body = text(detail, R.id.informasi_detail)
        // The body is rendered from HTML, so its text keeps the list items without any raw "<li>"
        // tag. The body is passed as the failure message.
        assertTrue(body, "Batas akhir tanggal 25" in body && "Cetak melalui menu LKCB" in body && "<li>" !in body)
        waitFor { detail.findViewById<ImageView>(R.id.informasi_image).drawable != null }
    }

    @Test
    fun changePasswordChecksFieldsAndOldPasswordAndTheNewOneLogsIn() {
        val main = dashboard()
        shadowOf(main).clickMenuItem(R.id.ubah_password)
        val screen = follow(main, UbahPasswordActivity::class.java)
        // An empty old password is reported first. An empty new password is reported next.
        submit(screen, "", "baru789")
        waitForText(screen, "Masukkan password lama")
        submit(screen, BUDI_PASSWORD, "")
        waitForText(screen, "Masukkan password baru")
        // The field checks stop the form before any request, so the server's wrong-password
        // message never appears.
        assertFalse(texts(screen).any { "Password lama salah" in it })

        submit(screen, "keliru", "baru789")
        waitForText(screen, "Password lama salah")
        // After the wrong-password reply and four seconds, the session is still held and the
        // stored password is unchanged.
        later(4000)
        assertTrue(SessionManager(app).accessToken!!.isNotEmpty())
        assertEquals(BUDI_PASSWORD, server.db.pegawai(101)!!.password)

        submit(screen, BUDI_PASSWORD, "baru789")
        waitForText(screen, "Password berhasil diubah")
        // A successful change empties the new-password field.
        assertEquals("", screen.findViewById<EditText>(R.id.password_baru).text.toString())
        // Logging in with the old password throws NullPointerException, while the new password
        // logs in.
        assertThrows(NullPointerException::class.java) { logIn(BUDI, BUDI_PASSWORD) }
        logIn(BUDI, "baru789")
    }

    @Test
    fun anEndedSessionOnEachScreenClearsTheTokenAndReturnsToLogin() {
        val main = dashboard()
        // Both dashboard requests finish while the token is still valid. Clearing the tokens then
        // affects only the screens opened afterwards.
        waitFor { text(main, R.id.info_1).isNotEmpty() && text(main, R.id.total_tpp).isNotEmpty() }
        val token = SessionManager(app).accessToken!!.removePrefix("Bearer ")
        // An empty token table makes the server refuse every later request as an ended session.
        server.db.tokens.clear()
        // Expects the message, and after four seconds a blank token and a started LoginActivity.
        // It then writes the token back so that the next screen sends a request of its own and
        // meets the refusal itself.
        fun endsSession(screen: Activity) {
            waitForText(screen, "Sesi anda telah habis, silahkan login ulang")
            later(4000)
            assertEquals("", SessionManager(app).accessToken)
            follow(screen, LoginActivity::class.java)
            SessionManager(app).accessToken = token
        }
        click(main, R.id.more_info)
        endsSession(follow(main, InformasiActivity::class.java))
        click(main, R.id.info_1)
        endsSession(follow(main, DetailInformasiActivity::class.java))
        shadowOf(main).clickMenuItem(R.id.ubah_password)
        val password = follow(main, UbahPasswordActivity::class.java)
        submit(password, BUDI_PASSWORD, "baru789")
        endsSession(password)
        // A freshly started dashboard also ends the session.
        endsSession(start(MainActivity::class.java))
    }

    @Test
    fun withoutAConnectionTheDashboardSaysSoAndKeepsTheSession() {
        logIn()
        val cm = app.getSystemService(ConnectivityManager::class.java)
        // Empty capabilities on the active network make the device report no connection. Stopping
        // the server also makes any request fail.
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance())
        server.stop()
        val main = start(MainActivity::class.java)
        waitForText(main, "Koneksi ke server gagal, periksa koneksi internet anda")
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Both the server-failure message and the dialog's "Koneksi internet terputus" text are
        // shown.
        assertTrue(texts(main).any { "Koneksi internet terputus" in it })
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { true }
        // The dialog's positive button opens the data roaming settings.
        assertEquals(Settings.ACTION_DATA_ROAMING_SETTINGS, shadowOf(main).nextStartedActivity.action)
        later(4000)
        assertTrue(SessionManager(app).accessToken!!.isNotEmpty())
        // Four seconds on, the session is kept and no other screen, such as login, has been
        // started.
        assertNull(shadowOf(main).nextStartedActivity)
    }
}
