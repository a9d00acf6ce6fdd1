/*
 * Runs the check-in screen. It loads the user's office from the presenter, compares the device's
 * last known location with that office, and opens the camera screen with the coordinates once the
 * submit button is enabled. `onCreate` builds the view and presenter and requests the map
 * asynchronously. Both `onResume` and `onMapReady` then call `initLocation`, which checks
 * developer mode and GPS before asking the presenter for the office. The success callback writes
 * the location fields and sets the button state, and the submit handler later reads those fields.
 */
package com.evvinex.android

import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.os.Handler
import android.provider.Settings

import androidx.appcompat.app.AppCompatActivity

import com.evvinex.android.databinding.ActivityAbsenMasukBinding
import com.evvinex.android.library.Constant
import com.evvinex.android.library.MissingGpsDialog
import com.evvinex.android.library.MissingInternet
import com.evvinex.android.library.SetupLocation
import com.evvinex.android.library.Theme
import com.evvinex.android.model.UnitKerjaByIdResponse
import com.evvinex.android.presenter.AbsenMasukPresenter
import com.evvinex.android.presenter.AbsenMasukView
import com.evvinex.android.storage.SessionManager
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.tapadoo.alerter.Alerter

/**
 * The activity acts as the map callback, the marker listener and the presenter's view, so the
 * presenter reports back by calling methods on this instance.
 */
class AbsenMasukActivity : AppCompatActivity(), OnMapReadyCallback,
    GoogleMap.OnMarkerClickListener, AbsenMasukView {

    private lateinit var mMap: GoogleMap
    private lateinit var binding: ActivityAbsenMasukBinding
    private lateinit var absenMasukPresenter: AbsenMasukPresenter
    private lateinit var sessionManager: SessionManager

    private val setupLocation = SetupLocation(this)
    private val theme = Theme(this)


    /**
     * These hold null until the first non-null location reaches the success listener; the submit
     * handler copies them into the camera intent as they stand at click time.
     */
    private var latidute: Double? = null
    private var longtidute: Double? = null
    private var lokasiDevice: String? = null

    private lateinit var fusedLocationProviderClient: FusedLocationProviderClient
           private var lastLocation: Location? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAbsenMasukBinding.inflate(layoutInflater)
        setContentView(binding.root)

        theme.fixedTheme()
        sessionManager = SessionManager(this)
        absenMasukPresenter = AbsenMasukPresenter(this, this)

        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        // Obtain the SupportMapFragment and get notified when the map is ready to be used.
        val mapFragment = supportFragmentManager
            .findFragmentById(R.id.map) as SupportMapFragment
        mapFragment.getMapAsync(this)

        fusedLocationProviderClient =
            LocationServices.getFusedLocationProviderClient(this)

        // Each tap starts `CameraxActivity` tagged "absen_masuk" with the latest stored
        // coordinates and place name; this activity stays on the back stack.
        binding.submitButton.setOnClickListener {
            val intent = Intent(this@AbsenMasukActivity, CameraxActivity::class.java)
            intent.putExtra("lat", latidute)
            intent.putExtra("lon", longtidute)
            intent.putExtra("lokasi", lokasiDevice)
            intent.putExtra("type_absen", "absen_masuk")
            startActivity(intent)
        }

        // Re-runs the whole chain of checks and the office request, then reads the last location
        // again.
        binding.refreshLocation.setOnClickListener {
            initLocation()
        }


        // Mengecek Koneksi Internet
        checkInternet()
    }

    private fun checkInternet() {
        if (!MissingInternet(this).isNetworkConnected()) {
            Alerter.create(this)
                .setTitle("Tidak Ada Koneksi")
                .setText("Pastikan koneksi internet di perangkat anda tersedia")
                .setBackgroundColorRes(R.color.danger)
                .show()
        }
    }

    private fun initLocation() {
        // The developer-settings flag is read with a default of 0. Only when it differs from
        // `Constant.devMode` does the flow go on to the GPS check; otherwise an alert is shown and
        // submit is disabled.
        if (Settings.Secure.getInt(
                contentResolver,
                Settings.Secure.DEVELOPMENT_SETTINGS_ENABLED,
                0
            ) != Constant.devMode
        ) {
            // A disabled GPS provider opens `MissingGpsDialog` and disables submit, so no office
            // request is sent until the next `onResume` or refresh tap.
            if (!checkLocationAreEnabledOrDisabled()) {
                MissingGpsDialog().show(supportFragmentManager, MissingGpsDialog.TAG)
                binding.submitButton.isEnabled = false
            } else {
                initializeMap()
            }
        } else {
            Alerter.create(this)
                .setTitle("Mode Developer Aktif")
                .setText("Mode Developer di perangkat anda sedang aktif, silahkan matikan terlebih dahulu")
                .setBackgroundColorRes(R.color.danger)
                .show()
            binding.submitButton.isEnabled = false
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    /**
     * This re-checks each time the screen returns to the foreground, for example after the user
     * turns GPS on from the dialog.
     */
    override fun onResume() {
        super.onResume()
        initLocation()
    }

    override fun onMapReady(googleMap: GoogleMap) {
        mMap = googleMap
        val mUiSettings = googleMap.uiSettings
        mUiSettings.isZoomControlsEnabled = true
        mUiSettings.isAllGesturesEnabled = true
        mMap.setOnMarkerClickListener(this)
        mMap.isMyLocationEnabled = true

        // `initLocation` also runs here because an office response that arrived before the map
        // existed was dropped by `onSuccessGetUnitKerja`.
        initLocation()

    }

    private fun checkLocationAreEnabledOrDisabled(): Boolean {
        val lm = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
    }

    private fun initializeMap() {
        // This requires a stored work-unit ID, because `!!` throws when the session has none; the
        // access token is passed as its string form.
        absenMasukPresenter.getUnitKerjaById(sessionManager.getUnitKerjaID()!!, "${sessionManager.getAccessToken()}")
    }


    override fun onSuccessAbsenMasuk(message: String) {

    }

    override fun onBadRequest(message: String) {

    }

    /**
     * The error message is shown for 3 seconds. After 4 seconds the session token is removed and
     * the user is sent to `LoginActivity`, closing this screen.
     */
    override fun onFailedRequest(message: String) {
        Alerter.create(this)
            .setTitle("Info")
            .setText(message)
            .setDuration(3 * 1000L)
            .setBackgroundColorRes(R.color.danger)
            .show()

        Handler().postDelayed(
            {
                sessionManager.removeToken()
                startActivity(Intent(this@AbsenMasukActivity, LoginActivity::class.java))
                finish() // call this to finish the current activity

            },
            4 * 1000L
        )
    }

    override fun onSuccessGetUnitKerja(unitKerjaByIdResponse: UnitKerjaByIdResponse) {
        // This requires the response to carry `data` with `lat` and `long`; if any of them is
        // null, `!!` throws before anything is drawn.
        val latKantor = unitKerjaByIdResponse.data?.lat!!
        val lngKantor = unitKerjaByIdResponse.data!!.long!!
        val alamat = "${unitKerjaByIdResponse.data!!.alamat}"
        val kantor = "${unitKerjaByIdResponse.data!!.nama_unitkerja}"
        // Before the map is ready there is nothing to draw on; onMapReady asks again.
        if (!::mMap.isInitialized) return

        // Markers from an earlier run are cleared so that repeated refreshes don't stack office
        // and device markers.
        mMap.clear()

        fusedLocationProviderClient =
            LocationServices.getFusedLocationProviderClient(this)

        // The last cached fix is used rather than a fresh request; a null result leaves the map,
        // the fields and the button unchanged.
        fusedLocationProviderClient.lastLocation
            .addOnSuccessListener(this) { location ->
                if (location != null) {
                    lastLocation = location
                    val myLatlng = LatLng(location.latitude, location.longitude)
                    setupLocation.placeMarkerOnMap(myLatlng, latKantor, lngKantor, kantor, mMap)

                    // The returned map provides two entries used below: "distanceLocation" for the
                    // distance label and "currentLocation" for both the label and the
                    // `lokasiDevice` value sent to the camera.
                    val getLokasi = setupLocation.setUpLocationName(
                        latKantor, lngKantor, location.latitude, location.longitude, this
                    )

                    binding.distanceLocation.text = getLokasi["distanceLocation"]
                    binding.locationOffice.text = "$kantor ( $alamat )"
                    binding.locationMe.text = getLokasi["currentLocation"]


                    // The camera centres on the device rather than the office, at zoom level 12.
                    mMap.animateCamera(
                        CameraUpdateFactory.newLatLngZoom(myLatlng, 12f)
                    )

                    // The coordinates are stored before the mock-provider check, so a mocked fix
                    // still updates these fields; only the disabled button stops it from being
                    // submitted.
                    latidute = location.latitude
                    longtidute = location.longitude
                    lokasiDevice = getLokasi["currentLocation"]

                    // A fix that Android marks as coming from a mock provider disables submit and
                    // returns before the distance check runs.
                    if (location.isFromMockProvider) {
                        Alerter.create(this)
                            .setTitle("Info")
                            .setText("Lokasi ini didapat dengan FAKE GPS! Silakan matikan Fake GPS mu!")
                            .setBackgroundColorRes(R.color.danger)
                            .show()

                        binding.submitButton.isEnabled = false
                        return@addOnSuccessListener
                    }

                    // Being inside the allowed office area enables submit directly. Outside it,
                    // WFH status decides: true enables submit without an alert, while false or
                    // null shows the too-far alert and disables submit.
                    val isAllowed = setupLocation.chekLocationIsAllowed(
                        latKantor, lngKantor, location.latitude, location.longitude
                    )

                    if (!isAllowed) {
                        // Work-from-home users may check in outside the office radius
                        if (sessionManager.getStatusWfh() == true) {
                            binding.submitButton.isEnabled = true
                            return@addOnSuccessListener
                        }

                        Alerter.create(this)
                            .setTitle("Info")
                            .setText("Lokasi anda terlalu jauh dari lokasi kantor")
                            .setBackgroundColorRes(R.color.danger)
                            .show()

                        binding.submitButton.isEnabled = false
                    } else {
                        binding.submitButton.isEnabled = true

                    }

                }
            }
    }

    /**
     * Returning false keeps the map's default marker-click behaviour.
     */
    override fun onMarkerClick(marker: Marker) = false
}
