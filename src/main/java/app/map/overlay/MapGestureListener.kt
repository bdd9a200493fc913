/*
 * Handles the map's touch, click, marker and camera events for the map screen and forwards them to
 * MapFragment and LayerViewModel. A touch down schedules a 150 ms timer that shows the long-press
 * animation at the finger, on the main thread. Moving past the touch slop before the animation
 * appears cancels it, and lifting the finger cancels it and hides the animation. Long clicks act
 * only at zoom 13 to 19, zooming in first otherwise. Camera idle events request tile data when the
 * whole-number zoom changes and the current tile layer lacks that level.
 */
package app.map.overlay

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Vibrator
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import app.api.model.ExportFormat
import app.fieldmap.MapFragment
import app.layers2.LayerViewModel
import app.network.VibrationUtils
import com.solneren.fieldscout.view.fragments.TouchableWrapper
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.maps.android.PolyUtil
import java.util.Timer
import java.util.TimerTask
import kotlin.math.abs
import timber.log.Timber

class MapGestureListener(
    val googleMap: GoogleMap,
    val layerViewModel: LayerViewModel,
    val mapFragment: MapFragment,
    context: Context
) : GoogleMap.OnMapClickListener, GoogleMap.OnMapLongClickListener, GoogleMap.OnCameraMoveStartedListener,
    GoogleMap.OnCameraMoveListener, GoogleMap.OnCameraIdleListener, GoogleMap.OnMarkerClickListener,
    GoogleMap.OnInfoWindowClickListener, TouchableWrapper.OnMapTouchListener {

    /**
     * Minimum finger travel in pixels, scaled for the screen, that counts as a drag in
     * onTouchMove.
     */
    val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    /**
     * Null when the service lookup returns null; onMapLongClick then skips vibrating.
     */
    val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?
    var startX: Float? = null
    /**
     * Touch-down position in view coordinates, set together with startX by onTouchDown and read by
     * onTouchMove.
     */
    var startY: Float? = null
    /**
     * Pending task from the latest touch down; cancelling it keeps the animation from appearing if
     * the task has not fired yet.
     */
    var longPressTimerTask: TimerTask? = null
    /**
     * One background thread runs every scheduled long-press task; each task only posts to the main
     * looper.
     */
    val longPressTimer = Timer("ShowLongPressAnimation", false)
    /**
     * Whole-number zoom seen at the last camera idle; it starts at 0, so the first idle at zoom 1
     * or more goes on to the tile check.
     */
    var zoomLevel: Int = 0

    override fun onTouchDown(event: MotionEvent) {
        startX = event.x
        startY = event.y
        longPressTimer.apply {
            object : TimerTask() {
                override fun run() {
                    // TimerTask.run executes on the timer's thread, so the view work is handed to
                    // the main thread through a Handler.
                    Handler(Looper.getMainLooper()).post(LongPressRunnable(this@MapGestureListener, event))
                }
            }.also {
                // A press shorter than 150 ms ends in onTouchUp, which cancels the task before it
                // fires.
                schedule(it, 150L)
                longPressTimerTask = it
            }
        }
    }

    override fun onCameraMove() {
        // Keeps the scale view, the stored map centre and the scale bar in step with every camera
        // frame.
        mapFragment.scaleView.update(googleMap.cameraPosition.zoom, googleMap.cameraPosition.target.latitude)
        mapFragment.lastKnownLocation = googleMap.cameraPosition.target
        mapFragment.updateScaleBar()
    }

    override fun onCameraMoveStarted(reason: Int) {
        // Only user gestures stop location following; animations such as the one in onMapLongClick
        // leave it on.
        if (reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) {
            mapFragment.followingLocation = false
        }
    }

    override fun onTouchMove(event: MotionEvent) {
        // This compares view-relative coordinates with the values stored on touch down.
        // If no touch down was recorded, the !! throws.
        val moveX = event.x - startX!!
        val moveY = event.y - startY!!
        // Example with touchSlop 16: a move of (10, -20) counts as moved, because |-20| > 16.
        val actionMoved = (abs(moveX) > touchSlop || abs(moveY) > touchSlop)
        // Once the animation shows, or while the finger stays inside the slop, the view follows
        // the finger centred on it; an earlier drag cancels the pending task instead.
        if (mapFragment.binding.longPressAnimationView.visibility == View.VISIBLE || !actionMoved) {
            mapFragment.binding.longPressAnimationView.x = event.x - mapFragment.binding.longPressAnimationView.width / 2
            mapFragment.binding.longPressAnimationView.y = event.y - mapFragment.binding.longPressAnimationView.height / 2
        } else {
            longPressTimerTask?.cancel()
        }
    }

    override fun onTouchUp(event: MotionEvent) {
        // Cancels the pending task, then hides whatever is showing.
        longPressTimerTask?.cancel()
        mapFragment.hideLottieAnimation()
    }

    override fun onMapLongClick(latLng: LatLng) {
        vibrator?.let { VibrationUtils.vibrate(it) }
        // toInt truncates, so zoom 12.9 counts as 12 and 19.8 as 19.
        val zoom = googleMap.cameraPosition.zoom.toInt()
// zoomLevel in 13...19 is acceptable
        if (zoom in 13..19) {
            mapFragment.handleMapLongPress(latLng)
        } else {
// zoom to valid level
            val newZoomLevel = googleMap.cameraPosition.zoom.takeIf { it >= 13 }
                ?.takeIf { it <= 19 }
                ?: if (googleMap.cameraPosition.zoom < 13) {
                    17f
                } else {
                    17f
                }
            // The long-press handling runs whether the animation finishes or is cancelled.
            googleMap.animateCamera(
                CameraUpdateFactory.newLatLngZoom(latLng, newZoomLevel),
                ZoomCameraCallback {
                    mapFragment.handleMapLongPress(latLng)
                }
            )
        }
    }

    override fun onMarkerClick(marker: Marker): Boolean {
        // Untagged markers open the note editor at their position and consume the click; tagged
        // markers return false, so the map's default centring and info window happen.
        if (marker.tag == null) {
            mapFragment.showNotesEditActivity(marker.position, null)
            return true
        }
        return false
    }

    override fun onInfoWindowClick(marker: Marker) {
        // The tag's string form is passed as the note identifier.
        mapFragment.showNotesEditActivity(marker.position, marker.tag.toString())
    }

    override fun onMapClick(latLng: LatLng) {
        // Clicks do nothing without a current field.
        val field = mapFragment.mapViewModel.getCurrentField() ?: return
        // With no marker selected, only clicks inside the current field's polygon reach the marker
        // manager; with one selected, every click does.
        if (mapFragment.mapMarkerManager.selectedMarker == null) {
            val overlay = mapFragment.mapLayerManager.overlayByFieldId[field.id]
            var clickOnField = false
            if (overlay != null) {
                // geodesic=false treats the polygon's edges as rhumb lines, as a non-geodesic
                // polygon is drawn.
                clickOnField = PolyUtil.containsLocation(latLng, overlay.points, false)
            }
            if (clickOnField) {
                mapFragment.mapMarkerManager.handleMapClick(mapFragment.googleMap, latLng)
            }
        } else {
            mapFragment.mapMarkerManager.handleMapClick(mapFragment.googleMap, latLng)
        }
    }

    override fun onCameraIdle() {
        mapFragment.scaleView.update(googleMap.cameraPosition.zoom, googleMap.cameraPosition.target.latitude)
        val oldZoomLevel = zoomLevel
        zoomLevel = googleMap.cameraPosition.zoom.toInt()
        // Example: idling at 14.2 and then at 14.8 keeps zoomLevel 14 and returns; moving to 15.1
        // stores 15 and goes on.
        if (oldZoomLevel == zoomLevel) {
            return
        }
        val field = layerViewModel.getCurrentField() ?: return
        val layer = layerViewModel.currentLayers.value?.data ?: return
        // Loads from the API only for a tile layer whose zoomLevelCanShowTiles accepts this level
        // while hasZoomLevel does not.
        if (layer.type == ExportFormat.TILES
            && layer.zoomLevelCanShowTiles(zoomLevel)
            && !layer.hasZoomLevel(zoomLevel)
        ) {
            Timber.d("updateCurrentLayerFromApi from onCameraIdle")
            layerViewModel.loadLayerFromApi(field, layer.code, zoomLevel)
        }
    }

    /**
     * Posted to the main thread by onTouchDown's timer task; it centres the animation view on the
     * touch-down point, shows it and starts it.
     */
    class LongPressRunnable(
        val gestureListener: MapGestureListener,
        val event: MotionEvent
    ) : Runnable {
        override fun run() {
            gestureListener.mapFragment.binding.longPressAnimationView.x = event.x - gestureListener.mapFragment.binding.longPressAnimationView.width / 2
            gestureListener.mapFragment.binding.longPressAnimationView.y = event.y - gestureListener.mapFragment.binding.longPressAnimationView.height / 2
            gestureListener.mapFragment.binding.longPressAnimationView.visibility = View.VISIBLE
            gestureListener.mapFragment.binding.longPressAnimationView.playAnimation()
        }
    }
}
