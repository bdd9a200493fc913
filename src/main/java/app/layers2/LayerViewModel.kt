/*
 * Holds the map screen's current field and displayed layer, each as LiveData moving through
 * loading, value and error states. A field gets its products either directly or after a server
 * lookup by position. A layer is picked from the field's products by code and the colormap
 * preference; when the product, colormap, layer or zoom-level tiles are missing, products are
 * reloaded from the API. Field loads share one CompositeDisposable, while each layer request
 * replaces the previous one, and both are released in onCleared.
 */
package app.layers2

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.ApiService
import app.api.model.ExportFormat
import app.api.model.FieldSite
import app.api.model.Layer
import app.api.model.SlugType
import app.layers.FieldRepository
import app.layers.LayerDownloader
import app.network.ApiError
import app.network.SingleLiveEvent
import com.google.android.gms.maps.model.LatLng
import logging.Logger
import status.LoginEvent
import app.viewmodel.setError
import app.viewmodel.setLoading
import app.viewmodel.setValue
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.NoSuchElementException
import java.util.UUID

class LayerViewModel(
        private val apiService: ApiService,
        private val layerDownloader: LayerDownloader,
        internal val fieldsRepository: FieldRepository
) : ViewModel() {
    private val compositeDisposable = CompositeDisposable()

    internal val currentField: MutableLiveData<LoginEvent<FieldSite>> = MutableLiveData()
    private var fieldsSubscription: Disposable? = null
    private var layerSubscription: Disposable? = null

    val fieldEvents = SingleLiveEvent<FieldSite>()


    /**
     * Preferred colormap shared by every layer selection; when a product does not offer it, it is
     * overwritten with that product's first colormap, so later selections keep the fallback.
     */
    var colormap: SlugType = SlugType.RELATIVE

    val currentLayers: MutableLiveData<LoginEvent<Layer>> = MutableLiveData()

    override fun onCleared() {
        compositeDisposable.clear()
        fieldsSubscription?.dispose()
        layerSubscription?.dispose()
    }

    fun getCurrentField(): FieldSite? = currentField.value?.data

    /**
     * Searches only fields the repository already holds; null when nothing is loaded or no id
     * matches.
     */
    fun findFieldById(id: UUID): FieldSite? {
        return fieldsRepository.fieldCollection.value?.data?.data?.firstOrNull { it.id == id }
    }

    /**
     * Publishes a copy of the given field holding the freshly loaded products, leaving the passed
     * object unchanged; any failure sets an error without message.
     */
    fun fetchField(field: FieldSite, zoomLevel: Int) {
        setLoading(currentField)

        compositeDisposable.add(
                fieldsRepository.loadProducts(field, zoomLevel)
                        .subscribeOn(Schedulers.io())
                        .subscribe(
                                { response ->
                                    val fieldWithProducts = field.copy(products = ArrayList(response.data))

                                    setValue(currentField, fieldWithProducts)
                                },
                                { _ ->
                                    setError(currentField)
                                }
                        )
        )
    }

    /**
     * Chooses the first layer of the product with the given code under the preferred colormap.
     * Missing products, no product with that code, a product listing no colormaps, or no layer for
     * the colormap all defer to loadLayerFromApi; otherwise applyLayer decides.
     */
    fun updateCurrentLayer(field: FieldSite, code: String, zoomLevel: Int) {
        setLoading(currentLayers)
        Logger.instance.log("potential updateCurrentLayerFromApi from updateCurrentLayer 197")

        val product = field.products?.firstOrNull { it.code == code }

        if (product != null) {
            // If the product lists no colormaps at all, the layer is fetched from the API.
            if (!product.meta.colormaps.contains(colormap)) {
                // Requested colormap is not applicable. Fallback to first option.
                colormap = product.meta.colormaps.firstOrNull() ?: return loadLayerFromApi(field, code, zoomLevel)
            }

            // No layer of the colormap found, so fetch from API.
            val selectedLayer = try {
                // first throws when no colormap has the slug or its layer list is empty, and a
                // null colormaps list reaches the elvis throw, so each case ends in the catch.
                product.colormaps?.first { it.slug == colormap }?.layers?.first()
                        ?: throw NoSuchElementException()
            } catch (e: NoSuchElementException) {
                Logger.instance.log("updateCurrentLayerFromApi from updateCurrentLayer 211")
                loadLayerFromApi(field, code, zoomLevel)
                return
            }
            applyLayer(selectedLayer, zoomLevel)
        } else {
            loadLayerFromApi(field, code, zoomLevel)
        }
    }

    fun applyLayer(selectedLayer: Layer, zoomLevel: Int) {
        // Only a tile layer whose zoom can show tiles but has none downloaded for it is refetched,
        // and only while a field is current; any other layer is published and downloaded.
        if (
                selectedLayer.type == ExportFormat.TILES &&
                selectedLayer.zoomLevelCanShowTiles(zoomLevel) &&
                !selectedLayer.hasZoomLevel(zoomLevel) &&
                currentField.value?.data != null
        ) {
            // Tile layer is not downloaded for appropriate zoom level, so fetch from API.
            Logger.instance.log("updateCurrentLayerFromApi from LayerViewModel@updateCurrentLayer 177")
            loadLayerFromApi(
                    field = currentField.value!!.data!!,
                    code = selectedLayer.code,
                    zoomLevel = zoomLevel
            )
        } else {
            setValue(currentLayers, selectedLayer)

            // Load selected layer in background, if it hasn't been fetched yet.
            layerDownloader.download(selectedLayer)
        }
    }

    /**
     * Like updateCurrentLayer, but selects from a freshly loaded product list. Disposing the
     * previous layerSubscription first keeps an older request from publishing after a newer one
     * started.
     */
    fun loadLayerFromApi(field: FieldSite, code: String, zoomLevel: Int) {
        setLoading(currentLayers)

        layerSubscription?.dispose()
        layerSubscription = fieldsRepository.loadProducts(field, zoomLevel)
                .subscribeOn(Schedulers.io())
                .subscribe(
                        { response ->
                            val product = response.data.firstOrNull { it.code == code }
                                    ?: return@subscribe setError(currentLayers, message = "Geen gegevens", severity = 2)

                            // Unlike updateCurrentLayer, a product without colormaps keeps the
                            // current preference here instead of triggering another reload.
                            if (!product.meta.colormaps.contains(colormap)) {
                                // Requested colormap is not applicable. Fallback to first option.
                                colormap = product.meta.colormaps.firstOrNull() ?: colormap
                            }

                            val selectedColormap = product.colormaps?.firstOrNull { it.slug == colormap }

                            if (selectedColormap != null && selectedColormap.layers.isNotEmpty()) {
                                layerDownloader.download(selectedColormap.layers.first())
                                setValue(currentLayers, selectedColormap.layers.first())
                            } else {
                                // Product exists, but contains no data.
                                setError(currentLayers, message = "Geen gegevens", severity = 2)

                                // Falls back to product p13 after setting the error, which
                                // updateCurrentLayer at once replaces with loading. The check
                                // bounds the chain: missing X leads to p13, and if p13 also comes
                                // back here without data, it stops with the error.
                                if (code != "p13") {
                                    Logger.instance.log("updateCurrentLayer 234")
                                    updateCurrentLayer(field, "p13", zoomLevel)
                                }
                            }
                        },
                        { e ->
                            setError(currentLayers, message = ApiError(e).message, severity = 2)
                        }
                )
    }

    /**
     * No loaded field contains the point, so the server looks the field up by position; its
     * products are loaded before it becomes the current field.
     */
    fun loadFieldAt(location: LatLng, zoomLevel: Int) {
        setLoading(currentField)
        // FieldLookup then publishes the loaded field with the server result's id; if none
        // matches, nothing is set and currentField stays loading. Any error in the chain reaches
        // FieldLookupErrorHandler.
        compositeDisposable.add(
                apiService.fetchFieldAt(location.latitude, location.longitude, ApiService.tokenProvider?.getToken() ?: "")
                        .flatMap(FieldLayerLoader(this, zoomLevel))
                        .subscribeOn(Schedulers.io())
                        .subscribe(FieldLookup(this), FieldLookupErrorHandler(this))
        )
    }
}
