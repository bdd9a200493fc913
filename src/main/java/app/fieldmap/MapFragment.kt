/*
 * Shows field sites on a Google map in a fragment with a draggable bottom sheet. It follows the
 * device location, draws the selected field's layer overlay and can show a working-width scale
 * bar. onCreate builds the overlay and marker managers and reads preferences. onViewCreated wires
 * the buttons and the bottom sheet and requests the map asynchronously. onMapReady then configures
 * the map, routes every gesture and camera event to one MapGestureListener, checks the location
 * permission, subscribes observer objects (each given this fragment) to the view models' live
 * data, and only then loads fields. Methods that use googleMap assume onMapReady has already run.
 */
package app.fieldmap

import android.Manifest
import android.animation.Animator
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.preference.PreferenceManager

import app.api.ApiService

import com.solneren.fieldscout.R
import com.solneren.fieldscout.databinding.FragmentMapBinding
import com.solneren.fieldscout.extension.bindingViewLifecycleAware
import com.solneren.fieldscout.ui.MainActivity
import com.solneren.fieldscout.ui.notes.NoteEditActivity
import com.solneren.fieldscout.ui.map.layouts.BottomSheet
import com.solneren.fieldscout.view.fragments.TouchableSupportMapFragment
import com.github.pengrad.mapscaleview.MapScaleView
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.maps.android.PolyUtil
import com.karumi.dexter.Dexter
import com.skydoves.balloon.Balloon

import dagger.android.support.AndroidSupportInjection

import javax.inject.Inject

import kotlin.math.roundToInt

import app.layers2.LayerViewModel

import app.map.overlay.FieldOverlayManager
import app.map.overlay.MapMarkerManager
import mapping.MapUtils
import app.map.overlay.MapGestureListener

import app.api.model.SlugType
import app.api.model.FieldSite
import app.api.model.Layer

import timber.log.Timber

import utils.dpToPx

import notes.viewmodel.LocationViewModel
import notes.viewmodel.NotesViewModel

/**
 * Implements OnMapReadyCallback so that getMapAsync in onViewCreated calls back onMapReady, and
 * View.OnClickListener for the location and options buttons.
 */
class MapFragment : Fragment(), View.OnClickListener, OnMapReadyCallback {

    /**
     * Binds to requireView(), so reading it before onCreateView has returned a view, or after the
     * view is gone, throws IllegalStateException.
     */
    val binding by bindingViewLifecycleAware { FragmentMapBinding.bind(requireView()) }

    @Inject
    lateinit var apiService: ApiService

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Scoped to the activity, so this fragment and others in the same activity share one instance,
     * and it outlives this fragment's view.
     */
    val mapViewModel: LayerViewModel by activityViewModels()

    val notesViewModel: NotesViewModel by activityViewModels()

    private val locationViewModel: LocationViewModel by activityViewModels()

    lateinit var sharedPreferences: SharedPreferences
    /**
     * Read in onMapReady to place the camera when following is off; written on every location
     * update.
     */
    var lastKnownLocation: LatLng? = null
    /**
     * Set only by location updates; the location button moves the camera here.
     */
    private var currentLocation: LatLng? = null
    private var locationMarker: Marker? = null
    /**
     * Null while working width is off or before the first bar is drawn.
     */
    private var scaleBarMarker: Marker? = null
    /**
     * Both loaded in onResume; the defaults are off and a width of 1.
     */
    private var workingWidthEnabled: Boolean = false
    private var workingWidthSize: Int = 0
    /**
     * Pixel width of the bar currently drawn; 0 means none, which forces a redraw on the next
     * non-zero width.
     */
    private var lastScaleBarWidth: Int = 0

    lateinit var bottomSheetBehavior: BottomSheetBehavior<ConstraintLayout>

    lateinit var googleMapsFragment: TouchableSupportMapFragment
    lateinit var googleMap: GoogleMap
    lateinit var scaleView: MapScaleView

    lateinit var mapEventListener: MapGestureListener
    lateinit var mapLayerManager: FieldOverlayManager
    lateinit var mapMarkerManager: MapMarkerManager

    /**
     * Passed to updateCurrentLayer when the colormap changes.
     */
    var currentLayerCode: String = "p13"

    var selectedField: FieldSite? = null

    /**
     * True until the preference flag read in onCreate is stored as true; nothing in this class
     * writes that flag.
     */
    var showParcelOptionsTooltip: Boolean = false

    lateinit var optionsTooltipBalloon: Balloon

    val bottomSheet: BottomSheet get() = binding.bottomSheet

    /**
     * Kept on the fragment rather than the view, so onViewCreated can restore the sheet position
     * after the view is recreated.
     */
    var bottomSheetState: Int = BottomSheetBehavior.STATE_COLLAPSED

    /**
     * Starts true, so the camera tracks location updates until something turns it off.
     */
    var followingLocation: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.d("onCreate")
        // Preferences are read here once and again in every onResume.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(requireContext())
        // onCreate runs after onAttach, so context is set when both managers are built.
        mapLayerManager = FieldOverlayManager(context)
        mapMarkerManager = MapMarkerManager(context)
        showParcelOptionsTooltip = !sharedPreferences.getBoolean("has_seen_parcel_options_tooltip_55", false)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        Timber.d("onCreateView")
        val view: View = inflater.inflate(R.layout.fragment_map, container, false)
        // The scale view shows metres only, in white, without an outline.
        scaleView = view.findViewById(R.id.scale_view)
        scaleView.setOutlineEnabled(false)
        scaleView.metersOnly()
        scaleView.setColor(Color.WHITE)
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        Timber.d("onActivityCreated")
    }

    override fun onAttach(context: Context) {
        Timber.d("onAttach")
        // Injects apiService and viewModelFactory before super.onAttach, so both are set by the
        // time onCreate runs.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onDestroy() {
        super.onDestroy()
        Timber.d("onDestroy")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Timber.d("onDestroyView")
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        // On the first resume the map is not ready yet and onMapReady loads the fields itself;
        // this reloads only on later resumes.
        if (::googleMap.isInitialized) {
            mapViewModel.fieldsRepository.loadFields()
        }
        // Re-read on each resume so changes made in the settings screen take effect;
        // updateScaleBar depends on these values.
        workingWidthEnabled = sharedPreferences.getBoolean("working_width_enabled", false)
        workingWidthSize = sharedPreferences.getInt("working_width_size", 1)
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")

        binding.buttonMyLocation.setOnClickListener(this)
        binding.buttonToggleOptionsMenu.setOnClickListener(this)

        // The layout's map fragment must be a TouchableSupportMapFragment, or this cast throws
        // ClassCastException.
        googleMapsFragment = childFragmentManager.findFragmentById(R.id.map) as TouchableSupportMapFragment
        // Returns at once; onMapReady runs later, and googleMap stays uninitialised until it does.
        googleMapsFragment.getMapAsync(this)

        bottomSheet.setMapFragment(this)

        // BottomSheetBehavior.from throws IllegalArgumentException unless the sheet's layout
        // params carry a BottomSheetBehavior.
        bottomSheetBehavior = BottomSheetBehavior.from(binding.bottomSheet)
        bottomSheet.setBottomSheetBehaviour(bottomSheetBehavior)

        // restore the last known sheet state
        bottomSheetBehavior.state = bottomSheetState

        // Any state change hides the long-press animation and records the state for the next
        // restore.
        bottomSheetBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                hideLottieAnimation()
                bottomSheetState = newState
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // The distance the sheet travels above its peek. Example: a 600 px sheet with a
                // 200 px peek gives 400, and slideOffset 0.5 pads the map top by 200 px.
                val height = binding.bottomSheet.height - bottomSheetBehavior.peekHeight
                // Sliding before onMapReady has run leaves the padding unset.
                if (::googleMap.isInitialized) {
                    googleMap.setPadding(0, (slideOffset * height).roundToInt(), 0, 0)
                }
            }
        })

        // Hides the long-press animation once it finishes playing.
        binding.longPressAnimationView.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                hideLottieAnimation()
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })

    }

    /**
     * Hides the view first, then cancels the animation; it is called from sheet state changes and
     * from the animation's end.
     */
    fun hideLottieAnimation() {
        binding.longPressAnimationView.visibility = View.GONE
        binding.longPressAnimationView.cancelAnimation()
    }

    override fun onMapReady(map: GoogleMap) {
        googleMap = map
        Timber.d("onMapReady")

        // The built-in toolbar, zoom and location buttons are turned off; the fragment supplies
        // its own location button.
        googleMap.isIndoorEnabled = false
        googleMap.isBuildingsEnabled = false

        googleMap.uiSettings.isMapToolbarEnabled = false
        googleMap.uiSettings.isZoomControlsEnabled = false
        googleMap.uiSettings.isMyLocationButtonEnabled = false

        googleMap.isTrafficEnabled = false
        googleMap.resetMinMaxZoomPreference()
        googleMap.mapType = GoogleMap.MAP_TYPE_HYBRID

        // Move the compass to the top end corner
        googleMapsFragment.view?.let { mapView ->
            val compass = mapView.findViewWithTag<View>("GoogleMapCompass")
            if (compass != null) {
                // Runs only if the map view contains a view with the compass tag; otherwise the
                // compass keeps its default place.
                val layoutParams = RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE)
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP)
                layoutParams.marginEnd = resources.getDimensionPixelOffset(R.dimen.default_padding_margin_s)
                layoutParams.topMargin = resources.getDimensionPixelOffset(R.dimen.default_padding_margin_l)
                compass.layoutParams = layoutParams
            }
        }

        // One listener object receives touch, click, long-click, marker, info-window and camera
        // events, and the overlay manager reports to it as well.
        mapEventListener = MapGestureListener(
            googleMap,
            mapViewModel,
            this,
            requireContext()
        )
        // touchableWrapper may be null, in which case raw touch events are not forwarded.
        googleMapsFragment.touchableWrapper?.setOnMapTouchListener(mapEventListener)
        googleMap.setOnMapLongClickListener(mapEventListener)
        googleMap.setOnMapClickListener(mapEventListener)
        googleMap.setOnInfoWindowClickListener(mapEventListener)
        googleMap.setOnMarkerClickListener(mapEventListener)
        googleMap.setOnCameraMoveStartedListener(mapEventListener)
        googleMap.setOnCameraIdleListener(mapEventListener)
        googleMap.setOnCameraMoveListener(mapEventListener)
        mapLayerManager.mapListener = mapEventListener


        // The host must be MainActivity or these casts throw. Dexter delivers the permission
        // result to the activity, which acts as the listener.
        if (ContextCompat.checkSelfPermission(
                activity as MainActivity,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            val permissionActivity = activity as MainActivity
            Dexter.withContext(permissionActivity)
                .withPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                .withListener(permissionActivity)
                .check()
        }

        val mainActivity = activity as MainActivity
        // Both handlers get the activity and this fragment, and they replace any handlers set by
        // an earlier map.
        mainActivity.locationPermissionListener = LocationPermissionHandler(mainActivity, this)
        mainActivity.gpsStateListener = GpsStateHandler(mainActivity, this)

        // Location is observed here only when permission and GPS are both already available.
        if (mainActivity.hasLocationPermission && mainActivity.isGPSEnabled) {
            observeLocation()
        }

        val allFields = mapViewModel.fieldsRepository.fieldCollection
        // Two observers watch the same collection. All observers are tied to viewLifecycleOwner,
        // so they are removed when the view is destroyed.
        allFields.observe(viewLifecycleOwner, FirstLoadObserver(this))
        allFields.observe(viewLifecycleOwner, AllFieldsObserver(this)::invoke)
        mapViewModel.currentField.observe(viewLifecycleOwner, CurrentFieldObserver(this)::invoke)
        mapViewModel.currentLayers.observe(viewLifecycleOwner, LayerObserver(this)::invoke)
        mapViewModel.fieldEvents.observe(viewLifecycleOwner, ZoomToFieldObserver(this)::invoke)
        notesViewModel.notesResult.observe(viewLifecycleOwner, NotesObserver(this)::invoke)

        // When following is on, the camera is left for location updates to move; otherwise it
        // returns to the last fix at zoom 17.
        if (!followingLocation) {
            lastKnownLocation?.let {
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(it, 17F))
            }
        }

        // Called after the observers are registered, so the loaded fields reach them.
        mapViewModel.fieldsRepository.loadFields()
    }

    override fun onClick(view: View?) {
        if (view?.id == R.id.button_my_location) {
            followingLocation = true
            // currentLocation is set only by location updates, and the button becomes visible only
            // once those are being observed; a click before the first fix leaves the camera to the
            // first update.
            currentLocation?.let { googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(it, 17F)) }
        } else if (view?.id == R.id.button_toggle_options_menu) {
            // The options of the field selected on the map: its irrigation list.
            val mainActivity = activity as MainActivity
            // The dialog is shown even when selectedField is null, which passes null through to
            // it.
            mainActivity.irrigationDialog.selectedField = selectedField
            mainActivity.irrigationDialog.show(mainActivity.supportFragmentManager, "irrigationList")
        }
    }

    /**
     * Each call adds another observer to locationLiveData. A null location throws at the !! below.
     */
    fun observeLocation() {
        binding.buttonMyLocation.visibility = View.VISIBLE
        locationViewModel.locationLiveData.observe(viewLifecycleOwner) { location ->
            val position = LatLng(location!!.latitude, location.longitude)
            currentLocation = position
            lastKnownLocation = position

            // present the new location on map
            if (locationMarker == null) {
                // The marker is created on the first fix and only moved afterwards.
                locationMarker = googleMap.addMarker(
                    MarkerOptions()
                        .anchor(0.5f, 0.5f)
                        .position(position)
                )
            } else {
                locationMarker!!.position = position
            }

            // Zooming to a field or moving the map by hand turns following off until the location
            // button is pressed again.
            if (followingLocation) {
                // newLatLng keeps the current zoom and only pans the camera.
                googleMap.animateCamera(CameraUpdateFactory.newLatLng(position))
            }
        }
    }

    /**
     * A null argument toggles visibility. Example: with markers visible, passing null hides every
     * marker and returns false.
     */
    fun setMarkersVisible(visible: Boolean?): Boolean {
        val show = visible ?: !mapMarkerManager.markersVisible
        mapMarkerManager.markersVisible = show
        for (entry in mapMarkerManager.markers.entries) {
            entry.value.isVisible = show
        }
        return show
    }

    /**
     * Opens the note editor at position for the selected field: a new note when noteId names no
     * note of that field. The temporary marker of a new note is removed first.
     */
    fun showNotesEditActivity(position: LatLng, noteId: String?) {
        // Does nothing when no field is selected.
        val field = selectedField ?: return
        mapMarkerManager.selectedMarker?.remove()
        mapMarkerManager.selectedMarker = null
        // Looks up the note in the notes already loaded; if they are not loaded yet, note is null
        // and the editor opens a new note.
        val note = notesViewModel.notesResult.value?.firstOrNull { it.id == noteId }
        startActivity(NoteEditActivity.IntentBuilder.createIntent(requireContext(), field.id.toString(), position, note))
    }

    /**
     * Clears both this fragment's selection and the overlay manager's current field.
     */
    fun clearSelectedField() {
        selectedField = null
        mapLayerManager.unsetCurrentField()
    }

    /**
     * A null layer clears the map layer.
     */
    fun updateSelectedLayerMap(layer: Layer?) {
        if (layer == null) {
            mapLayerManager.clearGeometry()
            mapLayerManager.removeOverlays()
        } else {
            // Needs googleMap, so a non-null layer must arrive only after onMapReady.
            mapLayerManager.showLayer(googleMap, layer)
        }
    }

    /**
     * Any state other than expanded, including dragging or settling, leads to expanded.
     */
    fun toggleBottomSheet() {
        bottomSheetBehavior.state = if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED)
            BottomSheetBehavior.STATE_COLLAPSED else BottomSheetBehavior.STATE_EXPANDED
    }

    fun handleMapLongPress(location: LatLng) {
        // Existing overlays are removed before the hit test, which still reads the outlines kept
        // in overlayByFieldId.
        mapLayerManager.unsetCurrentField()
        mapLayerManager.removeOverlays()

        // field whose outline contains the pressed point
        val fieldId = mapLayerManager.overlayByFieldId.entries.firstOrNull {
            // geodesic false treats outline edges as straight lines on the Mercator projection;
            // where outlines overlap, the first entry in map order wins.
            PolyUtil.containsLocation(location, it.value.points, false)
        }?.key

        if (fieldId != null) {
            // A match is posted to fieldEvents, which ZoomToFieldObserver watches from onMapReady.
            // If the id finds no field, nothing happens.
            mapViewModel.findFieldById(fieldId)?.let { mapViewModel.fieldEvents.value = it }
        } else {
            // With no known outline under the point, a field is requested at that location using
            // the current zoom.
            mapViewModel.loadFieldAt(location, mapEventListener.zoomLevel)
        }
    }

    fun applyColormap(colormap: SlugType) {
        // The colormap is always stored, but the layer is reloaded only when a field is selected.
        mapViewModel.colormap = colormap
        selectedField?.let { mapViewModel.updateCurrentLayer(it, currentLayerCode, mapEventListener.zoomLevel) }
    }

    fun updateScaleBar() {
        // Reads the flag loaded in onResume; with working width off, the bar is removed and not
        // recomputed.
        if (!workingWidthEnabled) {
            // Resetting lastScaleBarWidth to 0 makes the next enabled call redraw the bar even at
            // the same width.
            scaleBarMarker?.remove()
            scaleBarMarker = null
            lastScaleBarWidth = 0
            return
        }
        // The bar stays at the centre of the map.
        scaleBarMarker?.position = googleMap.cameraPosition.target

        // Determines the scale bar width
        val pixelsPerMeter = MapUtils.pixelsPerMeter(
            requireContext(),
            googleMap.cameraPosition.target.latitude,
            googleMap.cameraPosition.zoom.toDouble()
        )
        // Rounded down once, after multiplying: at 3.7 px/m and a width of 12 m the bar is 44 px.
        val scaleWidth = (pixelsPerMeter * workingWidthSize).toInt()

        // Skips widths under 1 px, for example 0.08 px/m times a width of 12 m, which is 0.96 and
        // truncates to 0, and skips widths equal to the bar already drawn.
        if (scaleWidth <= 0 || lastScaleBarWidth == scaleWidth)
            return
        // Recorded before drawing, so the same width is skipped next time.
        lastScaleBarWidth = scaleWidth

        // Draw the line
        val bitmap = Bitmap.createBitmap(
            scaleWidth,
            dpToPx(requireContext(), 35f),
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        val tickTop: Float =
            dpToPx(requireContext(), 29f).toFloat()
        val lineY: Float =
            dpToPx(requireContext(), 32f).toFloat()
        val tickBottom: Float =
            dpToPx(requireContext(), 35f).toFloat()
        val strokeWidth: Float =
            dpToPx(requireContext(), 2f).toFloat()

        // Horizontal line
        val linePaint = Paint()
        linePaint.color = Color.WHITE
        linePaint.strokeWidth = strokeWidth
        canvas.drawLine(
            0f,
            lineY,
            scaleWidth.toFloat(),
            lineY,
            linePaint
        )

        // Left tick
        val leftTickPaint = Paint()
        leftTickPaint.color = Color.WHITE
        leftTickPaint.strokeWidth = strokeWidth
        // Ticks are drawn at x 0 and x scaleWidth, so the distance between them is the working
        // width in pixels.
        canvas.drawLine(
            0f,
            tickTop,
            0f,
            tickBottom,
            leftTickPaint
        )

        // Right tick
        val rightTickPaint = Paint()
        rightTickPaint.color = Color.WHITE
        rightTickPaint.strokeWidth = strokeWidth
        canvas.drawLine(
            scaleWidth.toFloat(),
            tickTop,
            scaleWidth.toFloat(),
            tickBottom,
            rightTickPaint
        )

        // Draw on map
        if (scaleBarMarker == null) {
            // Anchor (0.5, 1) puts the bitmap's bottom centre on the map centre, so the bar sits
            // just above that point.
            scaleBarMarker = googleMap.addMarker(MarkerOptions().position(googleMap.cameraPosition.target).anchor(0.5f, 1f))
        }
        // The icon is replaced only when the width changes, because equal widths return early.
        scaleBarMarker!!.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap))
    }


}
