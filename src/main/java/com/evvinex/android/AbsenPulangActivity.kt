/*
 * Screen for the "absen_pulang" attendance step. It shows a map, checks developer mode and GPS,
 * then asks the presenter for the user's unit kerja. It compares the device's last known location
 * with the unit kerja's coordinates and enables the submit button only when the fix is not mocked
 * and is allowed or WFH applies. Submit opens CameraxActivity with the stored coordinates.
 * initLocation runs from both onResume and onMapReady, and the presenter's result is ignored until
 * the map exists.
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
import com.evvinex.android.databinding.ActivityAbsenPulangBinding
import com.evvinex.android.library.Constant
import com.evvinex.android.library.MissingGpsDialog
import com.evvinex.android.library.MissingInternet
import com.evvinex.android.library.SetupLocation
import com.evvinex.android.library.Theme
import com.evvinex.android.model.UnitKerjaByIdResponse
import com.evvinex.android.presenter.AbsenPulangPresenter
import com.evvinex.android.presenter.AbsenPulangView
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

class AbsenPulangActivity : AppCompatActivity(), OnMapReadyCallback, GoogleMap.OnMarkerClickListener,
    AbsenPulangView {

    private lateinit var mMap: GoogleMap
    private lateinit var fusedLocationProviderClient: FusedLocationProviderClient
    private lateinit var binding: ActivityAbsenPulangBinding
    private var lastLocation: Location? = null
    /**
     * latidute, longtidute and lokasiDevice stay null until onSuccessGetUnitKerja gets a non-null
     * last location. They are passed as extras exactly as stored.
     */
    private var latidute: Double? = null
    private var longtidute: Double? = null
    private lateinit var absenPulangPresenter: AbsenPulangPresenter
    private lateinit var sessionManager: SessionManager
    private var lokasiDevice: String? = null
    /**
     * Built during construction with this activity as the reference, so they exist before onCreate
     * runs.
     */
    private val setupLocation = SetupLocation(this)
    private val theme = Theme(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAbsenPulangBinding.inflate(layoutInflater)
        setContentView(binding.root)
        theme.fixedTheme()
        sessionManager = SessionManager(this)
        absenPulangPresenter = AbsenPulangPresenter(this, this)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        val mapFragment = supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
        mapFragment.getMapAsync(this)
        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this)

        // The extras are read at click time, so they carry whatever the most recent location fix
        // stored.
        binding.submitButton.setOnClickListener {
            val intent = Intent(this, CameraxActivity::class.java)
            intent.putExtra("lat", latidute)
            intent.putExtra("lon", longtidute)
            intent.putExtra("lokasi", lokasiDevice)
            intent.putExtra("type_absen", "absen_pulang")
            startActivity(intent)
        }

//        refresh lokasi device
        binding.refreshLocation.setOnClickListener {
            initLocation()
        }

        checkInternet()
    }

    /**
     * Only shows a warning; the location and request flow continues regardless.
     */
    private fun checkInternet() {
        val cn = MissingInternet(this).isNetworkConnected()
        if (!cn) {
            Alerter.create(this)
                .setTitle("Tidak Ada Koneksi")
                .setText("Pastikan koneksi internet di perangkat anda tersedia")
                .setBackgroundColorRes(R.color.danger)
                .show()
        }
    }

    /**
     * Checks run in order: developer settings, then GPS, then the network request. Each failed
     * check disables submit. The success path never enables it here; only onSuccessGetUnitKerja
     * does.
     */
    private fun initLocation() {
        // developer mode check
        val developmentSettingsEnabled: Int = Settings.Secure.getInt(
            contentResolver,
            Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0
        )

        // getInt falls back to 0 when the setting is missing, and that 0 is what gets compared
        // against Constant.devMode.
        if (developmentSettingsEnabled == Constant.devMode) {
            Alerter.create(this)
                .setTitle("Mode Developer Aktif")
                .setText("Mode Developer di perangkat anda sedang aktif, silahkan matikan terlebih dahulu")
                .setBackgroundColorRes(R.color.danger)
                .show()
            binding.submitButton.isEnabled = false
        } else {
            if (!checkLocationAreEnabledOrDisabled()) {
                // ask the user to turn on GPS
                MissingGpsDialog().show(
                    supportFragmentManager,
                    MissingGpsDialog.TAG
                )
                binding.submitButton.isEnabled = false
            } else {
                // The !! throws if the session has no unit kerja ID stored.
                val unitKerjaID = sessionManager.unitKerjaID
                absenPulangPresenter.getUnitKerjaById(
                    unitKerjaID!!, sessionManager.accessToken.toString()
                )
            }
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    /**
     * Calls initLocation because a response that arrives before the map is ready is dropped by
     * onSuccessGetUnitKerja.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        mMap = googleMap
        googleMap.uiSettings.isZoomControlsEnabled = true
        mMap.uiSettings.isAllGesturesEnabled = true
        mMap.setOnMarkerClickListener(this)
        mMap.isMyLocationEnabled = true
        initLocation()
    }

    /**
     * On first start both onResume and onMapReady call initLocation, so the request can be sent
     * twice; the unready-map guard covers the first reply.
     */
    override fun onResume() {
        super.onResume()
        initLocation()
    }

    /**
     * Returning false keeps the default GoogleMap marker click behaviour of showing the info
     * window and centring the camera.
     */
    override fun onMarkerClick(marker: Marker): Boolean = false

    /**
     * Only the GPS provider is checked, so a device with only network location on counts as
     * disabled.
     */
    private fun checkLocationAreEnabledOrDisabled(): Boolean {
        val lm = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
    }

    override fun onSuccessAbsenPulang(message: String) {
    }

    /**
     * The alert lasts 3000 ms and the logout runs at 4000 ms, so the message is gone before the
     * token is removed and LoginActivity opens.
     */
    override fun onFailedRequest(message: String) {
        Alerter.create(this)
            .setTitle("Info")
            .setText(message)
            .setDuration(3000)
            .setBackgroundColorRes(R.color.danger)
            .show()

        Handler().postDelayed({
            sessionManager.removeToken()
            startActivity(Intent(this, LoginActivity::class.java))
            finish()
        }, 4000)
    }

    override fun onBadRequest(message: String) {
    }

    /**
     * The !! on lat and long throws if the response has no data or no coordinates.
     */
    override fun onSuccessGetUnitKerja(unitKerjaByIdResponse: UnitKerjaByIdResponse) {
        val data = unitKerjaByIdResponse.data
        val latDB = data?.lat!!
        val longDB = data?.long!!
        val kotaUnitKerja = data?.alamat.toString()
        val nameUnitKerja = data?.nama_unitkerja.toString()
        // Before the map is ready there is nothing to draw on; onMapReady asks again.
        if (!::mMap.isInitialized) return
        // Clearing first stops markers from piling up when initLocation runs repeatedly.
        mMap.clear()
        fusedLocationProviderClient =
            LocationServices.getFusedLocationProviderClient(this)
        // lastLocation can deliver null when there is no cached fix. In that case nothing is
        // updated and submit keeps whatever state it had.
        fusedLocationProviderClient.lastLocation.addOnSuccessListener(this) {
            if (it != null) {
                lastLocation = it
                val currentLatLong = LatLng(it.latitude, it.longitude)
                setupLocation.placeMarkerOnMap(currentLatLong, latDB, longDB, nameUnitKerja, mMap)
                val setupLocationName = setupLocation.setUpLocationName(
                    latDB,
                    longDB,
                    it.latitude,
                    it.longitude,
                    this
                )
                // The map returned by setUpLocationName is read by the keys "distanceLocation" and
                // "currentLocation"; a missing key gives null text.
                binding.distanceLocation.text = setupLocationName["distanceLocation"]
                binding.locationOffice.text = "$nameUnitKerja ( $kotaUnitKerja )"
                binding.locationMe.text = setupLocationName["currentLocation"]
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(currentLatLong, 12f))
                latidute = it.latitude
                longtidute = it.longitude
                lokasiDevice = setupLocationName["currentLocation"]
                // The mock check runs before the distance check, so a mocked fix disables submit
                // even when statusWfh is true.
                if (it.isFromMockProvider) {
                    Alerter.create(this)
                        .setTitle("Info")
                        .setText("Lokasi ini didapat dengan FAKE GPS! Silakan matikan Fake GPS mu!")
                        .setBackgroundColorRes(R.color.danger)
                        .show()
                    binding.submitButton.isEnabled = false
                } else {
                    val checkLocation = setupLocation.chekLocationIsAllowed(
                        latDB,
                        longDB,
                        it.latitude,
                        it.longitude
                    )
                    // "== true" treats a null statusWfh as false. For example, statusWfh true with
                    // a fix far from the office still enables submit.
                    if (checkLocation || sessionManager.statusWfh == true) {
                        binding.submitButton.isEnabled = true
                    } else {
                        Alerter.create(this)
                            .setTitle("Info")
                            .setText("Lokasi anda terlalu jauh dari lokasi kantor")
                            .setBackgroundColorRes(R.color.danger)
                            .show()
                        binding.submitButton.isEnabled = false
                    }
                }
            }
        }


    }
}
