/*
 * Drives a map screen's bottom sheet that leads the user from picking a field, to picking a
 * product, to browsing that product's layers by date. setField, setLayer and onLayerClick feed
 * selections in, and each passes through setSheetState, which hides every section, re-shows those
 * of one of five sheet states and may move the attached BottomSheetBehavior. The product list
 * reports taps to onLayerClick, while the snapping time slider reports its centered item through
 * ScrollListener and onSnapped, which ask the MapFragment's view model to apply a layer. The
 * layout is inflated in the constructor and wired in onFinishInflate; the behaviour and map
 * fragment are set from outside, and until then calls on them are skipped by null checks.
 */
package com.solneren.fieldscout.ui.map.layouts

import app.auth.click.LayerSelectAdapter
import app.auth.click.TimeSelectAdapter
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Vibrator
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solneren.fieldscout.R
import com.solneren.fieldscout.view.recyclerview.SliderLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.solneren.fieldscout.databinding.BottomSheetBinding
import decoration.IndicatorItemDecoration
import app.fieldmap.MapFragment
import java.util.Locale
import logging.Logger
import app.api.model.Availability
import app.api.model.FieldSite
import app.api.model.Layer
import app.api.model.Product
import app.api.model.SlugType
import time.DateFormats
import app.network.ShaderDrawable
import app.network.VibrationUtils
import app.auth.click.DispatchClickListener
import notes.viewmodel.InfoClickListener

/**
 * Acts as its own listener for product taps, time-slider snaps and the two arrow buttons, so all
 * selection changes end up in the methods of this class.
 */
class BottomSheet(context: Context, attrs: AttributeSet) :
    ConstraintLayout(context, attrs), LayerSelectAdapter.LayerClickListener,
    SliderLayoutManager.SnapListener, View.OnClickListener {

    /**
     * Whether the legend should be showing; refreshDetails reads it to decide between showDetails
     * and keeping the legend holder invisible. hideLegend(false) clears it and showDetails sets
     * it.
     */
    private var detailsVisible = false
    /**
     * Field chosen through setField; onLayerClick ignores taps while this is null.
     */
    private var selectedField: FieldSite? = null
    private var selectedProduct: Product? = null
    var selectedColormap: SlugType? = null
    /**
     * Layers of the selected product's current colormap, rebuilt in setLayer; onSnapped looks up
     * the Layer whose id matches a time item's uuid here.
     */
    private var layers = arrayListOf<Layer>()
    private var selectedLayer: Layer? = null
    /**
     * Mirror of the time slider's adapter items, so positions from the slider and ScrollListener
     * index into it directly.
     */
    private val timeItems = arrayListOf<TimeSelectAdapter.TimeSelectItem>()
    /**
     * Item that was centered at the last scroll callback; the date label and vibration only change
     * when the centered item differs from it.
     */
    private var lastTimeItem: TimeSelectAdapter.TimeSelectItem? = null
    /**
     * Index of the centered time item, kept by ScrollListener.onScrolled and used by onClick to
     * step one item left or right.
     */
    private var currentPosition = INITIAL_INDEX
    @JvmField var mapFragment: MapFragment? = null
    private var sheetBehavior: BottomSheetBehavior<ConstraintLayout>? = null
    /**
     * Group whose views' heights are subtracted when onLayout computes the half-expanded ratio;
     * only setSheetState's details state makes it non-null.
     */
    private var extendedGroup: Group? = null
    /**
     * True only while the user drags the slider with a finger, so scrolls started by
     * smoothScrollToPosition (which settle rather than drag) do not vibrate.
     */
    private var scrolling = false
    /**
     * One of the SHEET_* constants; starts at choosing a parcel and is changed only by
     * setSheetState.
     */
    private var sheetState = SHEET_CHOOSE_PARCEL
    private lateinit var layerSelectAdapter: LayerSelectAdapter
    private lateinit var layerTimeSelectAdapter: TimeSelectAdapter
    private val vibrator: Vibrator
    /**
     * Unwrapped indicator drawable, exposed through the drawable property; the bitmap below is
     * built from a tiled wrapper around it.
     */
    private val timeIndicatorDrawable: Drawable?

    val drawable: Drawable?
        get() = timeIndicatorDrawable
    /**
     * Indicator rendered at half the screen width; null when the drawable resource could not be
     * loaded, in which case no indicator decoration is added.
     */
    private val indicatorBitmap: Bitmap?
    @JvmField val binding: BottomSheetBinding

    /**
     * Replaces the product list's contents wholesale and refreshes the whole adapter.
     */
    private fun setLayerSelectOptions(layerSelectItems: ArrayList<Product>) {
        layerSelectAdapter.apply {
            this.layers.clear()
            this.layers.addAll(layerSelectItems)
            notifyDataSetChanged()
        }
    }

    /**
     * Rebuilds the time slider from the colormap whose slug equals selectedColormap, so callers
     * must set selectedColormap first. A null product or a missing colormap leaves the slider
     * empty.
     */
    private fun setLayerTimeSelectOptions(product: Product?) {
        timeItems.clear()

        // Time items are listed in reverse order of the colormap's layers
        product?.colormaps?.firstOrNull { it.slug == selectedColormap }?.layers?.asReversed()?.forEach {
            timeItems.add(TimeSelectAdapter.TimeSelectItem(it.id, DateFormats.formatter().format(it.createdAtDateTime())))
        }
        layerTimeSelectAdapter.apply {
            this.items.clear()
            this.items.addAll(timeItems)
            notifyDataSetChanged()
        }
        // Posting defers the scroll until after the adapter change has been laid out. If the
        // selected layer is not among the items, indexFirst gives -1 and no scroll happens.
        binding.layoutLayerTimeSelect.rvLayerTimeSelect.post {
            val selectedPosition =
                timeItems.indexOfFirst { it.uuid == selectedLayer?.id }
            if (selectedPosition >= 0) {
                // A failed scroll is only logged, leaving the slider at its current position.
                try {
                    binding.layoutLayerTimeSelect.rvLayerTimeSelect.smoothScrollToPosition(selectedPosition)
                } catch (e: IllegalArgumentException) {
                    Logger.error(e, "selectedPosition = $selectedPosition")
                }
            }
        }
    }

    /**
     * Handles a tap in the product list. Nothing happens without a selected field or product, or
     * when the tapped product is the one already selected.
     */
    override fun onLayerClick(newProduct: Product?) {
        if (selectedField == null || newProduct == null) {
            return
        }
        if (selectedProduct?.code !== newProduct.code) {
            Logger.debug("newProduct.code ${newProduct.code}")
            Logger.debug("newProduct.status ${newProduct.status}")
            when (newProduct.status) {
                // selectedProduct is not changed here; setLayer is the method that reassigns it
                // from the code of the layer it receives.
                Availability.AVAILABLE -> {
                    setSheetState(SHEET_DETAILS_EXPANDED)
                  mapFragment?.let {
                      it.mapViewModel.updateCurrentLayer(
                          selectedField!!,
                          newProduct.code,
                          it.mapEventListener.zoomLevel)
                  }
                }
                Availability.PENDING, Availability.UNAVAILABLE -> {
                    // clearSelection nulls selectedProduct, so the tapped product must be stored
                    // after it; the map's selected layer is cleared and the sheet shows the
                    // pending or unavailable notice instead of the slider.
                    clearSelection()
                    selectedProduct = newProduct
                    binding.bottomSheetTitleCollapsed.text = newProduct.name
                    binding.bottomSheetTitleExpanded.text = newProduct.name
                    layerSelectAdapter.selectByCode(newProduct.code)
                    mapFragment?.updateSelectedLayerMap(null)
                    if (newProduct.status == Availability.PENDING)
                        setSheetState(SHEET_PRODUCT_PROCESSING)
                    else
                        setSheetState(SHEET_PRODUCT_UNAVAILABLE)

                }
                else -> {}
            }
        }
    }

    /**
     * Called when the slider snaps to a position. Items with no matching layer in layers are
     * ignored, as is a snap onto the layer already selected, so re-snapping does not reload the
     * map.
     */
    override fun onSnapped(position: Int) {
        val newLayer = layers.find { layer ->
            timeItems[position].uuid == layer.id
        } ?: return
        if (newLayer.id != selectedLayer?.id) {
            mapFragment?.let {
                it.mapViewModel.applyLayer(
                    newLayer,
                    it.mapEventListener.zoomLevel
                )
            }
        }
    }

    /**
     * Moves the slider one item with the arrow buttons; the bounds checks stop at the first and
     * last items. The resulting scroll updates currentPosition through ScrollListener and leads to
     * onSnapped.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.button_left -> {
                if (currentPosition > 0) {
                    binding.layoutLayerTimeSelect.rvLayerTimeSelect.smoothScrollToPosition(currentPosition - 1)
                }
            }
            R.id.button_right -> {
                if (currentPosition < timeItems.size - 1)
                    binding.layoutLayerTimeSelect.rvLayerTimeSelect.smoothScrollToPosition(currentPosition + 1)
            }
        }
    }

    /**
     * Runs after the constructor has inflated and bound the layout, so binding is ready. The snap
     * listener and ScrollListener must both be set for selection and position tracking to work.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        layerSelectAdapter = LayerSelectAdapter(arrayListOf()).apply {
            itemClickListener = this@BottomSheet
        }
        binding.layoutLayerSelect.root.adapter = layerSelectAdapter
        binding.layoutLayerSelect.root.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        layerTimeSelectAdapter = TimeSelectAdapter()
        val layoutManager = SliderLayoutManager(context)
        layoutManager.snapListener = this
        binding.layoutLayerTimeSelect.rvLayerTimeSelect.adapter = layerTimeSelectAdapter
        binding.layoutLayerTimeSelect.rvLayerTimeSelect.layoutManager = layoutManager
        // The indicator decoration is only added when the bitmap could be built in the
        // constructor.
        indicatorBitmap?.let {
            binding.layoutLayerTimeSelect.rvLayerTimeSelect.addItemDecoration(
                IndicatorItemDecoration(
                    context,
                    it
                )
            )
        }
        binding.layoutLayerTimeSelect.rvLayerTimeSelect.addOnScrollListener(ScrollListener())
        binding.layoutLayerTimeSelect.buttonLeft.setOnClickListener(this)
        binding.layoutLayerTimeSelect.buttonRight.setOnClickListener(this)
        // The drag icon asks the fragment to toggle the sheet; with no fragment set, taps do
        // nothing.
        binding.scrollForMore.setOnClickListener { mapFragment?.toggleBottomSheet() }
        binding.buttonToggleColormap.setOnClickListener(DispatchClickListener(4, this))
        binding.buttonToggleNotes.setOnClickListener(InfoClickListener(4, this))
    }

    /**
     * Only recomputes sheet geometry when the bounds changed. Both blocks cast the sheet's parent
     * to CoordinatorLayout, so the sheet must sit directly in one, or the cast throws.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        if (changed) {
            sheetBehavior?.let { behavior ->
                val bottomSheetHeight = findViewById<View>(R.id.bottom_sheet).height
                // The fully expanded position leaves the sheet's top exactly at its own height
                // from the bottom; for a parent 2000 px high and a sheet 900 px high the offset is
                // 1100.
                behavior.expandedOffset =
                    ((parent as CoordinatorLayout).height - bottomSheetHeight)
            }
            sheetBehavior?.let { behavior ->
                val bottomSheet = findViewById<View>(R.id.bottom_sheet)
                val bottomSheetHeight = bottomSheet.height
                val parentHeight = (bottomSheet.parent as CoordinatorLayout).height
                // With a sheet 900 px high, expanded-group views totalling 300 px and a parent of
                // 2000 px, the ratio is (900 - 300) / 2000 = 0.3, so half expansion hides exactly
                // that group. With no group the whole sheet height is used.
                val groupHeight =
                    extendedGroup?.let { group -> group.referencedIds.map { findViewById<View>(it).height }
                        .sum() } ?: 0
                behavior.setHalfExpandedRatio((bottomSheetHeight - groupHeight).toFloat() / parentHeight.toFloat())
            }
            // Side padding lets the first and last time items reach the middle of the date holder;
            // a holder 400 px wide and an item padding of 24 px give 200 - 24 = 176 px on each
            // side.
            val padding = binding.layoutLayerTimeSelect.selectedDateHolder.width / 2 - context.resources.getDimension(R.dimen.time_select_item_padding_x).toInt()
            binding.layoutLayerTimeSelect.rvLayerTimeSelect.setPadding(padding, 0, padding, 0)
        }
    }

    /**
     * With contentsOnly true, the legend holder and detailsVisible are left untouched and only its contents
     * are hidden.
     */
    private fun hideLegend(contentsOnly: Boolean) {
        if (!contentsOnly) {
            detailsVisible = false
            binding.legendHolder.visibility = INVISIBLE
        }
        binding.tvLegendMin.visibility = GONE
        binding.tvLegendMax.visibility = GONE
        binding.legendColorHolder.visibility = GONE
    }

    /**
     * Pairs with showDefaultDetails: the progress bar it shows is always hidden here, and the
     * legend comes back only if detailsVisible is still set.
     */
    fun refreshDetails() {
        if (detailsVisible) {
            showDetails()
        } else {
            binding.legendHolder.visibility = INVISIBLE
        }
        binding.progressBar.visibility = GONE
    }
     /**
      * Must be called for the sheet states to move the sheet; each call registers another callback
      * on the behaviour it receives.
      */
     fun setBottomSheetBehaviour(bottomSheetBehavior: BottomSheetBehavior<ConstraintLayout>) {
        sheetBehavior = bottomSheetBehavior
        sheetBehavior?.addBottomSheetCallback(object :
            BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {}

            // Swaps the collapsed and expanded titles only in the details state; the other states
            // keep the title visibility setSheetState gave them. Dragging and settling states
            // change nothing.
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    BottomSheetBehavior.STATE_COLLAPSED -> {
                        updateDragIcon()
                        if (sheetState == SHEET_DETAILS_EXPANDED) {
                            binding.bottomSheetTitleCollapsed.visibility = VISIBLE
                            binding.bottomSheetSubTitleCollapsed.visibility = VISIBLE
                            binding.bottomSheetTitleExpanded.visibility = GONE
                            binding.bottomSheetSubTitleExpanded.visibility = GONE
                        }
                    }

                    BottomSheetBehavior.STATE_EXPANDED, BottomSheetBehavior.STATE_HALF_EXPANDED -> {
                        updateDragIcon()
                        if (sheetState == SHEET_DETAILS_EXPANDED) {
                            binding.bottomSheetTitleCollapsed.visibility = GONE
                            binding.bottomSheetSubTitleCollapsed.visibility = GONE
                            binding.bottomSheetTitleExpanded.visibility = VISIBLE
                            binding.bottomSheetSubTitleExpanded.visibility = VISIBLE
                        }
                    }
                }
            }
        })
     }

    /**
     * Applies a layer chosen elsewhere. A layer equal to the current one is ignored. setSheetState
     * runs first and hides the legend, so showDetails at the end is what restores it.
     */
    fun setLayer(newLayer: Layer) {
        if (selectedLayer != newLayer) {
            selectedLayer = newLayer
            setSheetState(SHEET_DETAILS_EXPANDED)
            // The collapsed subtitle becomes the layer's date, or is cleared when the layer has no
            // date.
            binding.bottomSheetSubTitleCollapsed.text = newLayer.createdAtDateTime()?.let {
                DateFormats.formatter().format(it)
            }
            selectedField?.properties?.areaInHa?.let {
                binding.bottomSheetSubTitleExpanded.text = String.format(Locale.getDefault(), context.getString(R.string.text_field_name_and_size), selectedField?.name, it.toFloat())
            } ?: run {
                binding.bottomSheetSubTitleExpanded.text = ""
            }

            val previousCode = selectedProduct?.code
            // Product, titles, slider and colormap button are rebuilt only when the product code
            // or colormap changes; switching dates within one colormap keeps them.
            if (previousCode != newLayer.code || selectedColormap != newLayer.meta.colormap) {
                selectedProduct = selectedField?.products?.find { it.code == newLayer.code }
                val colormaps = selectedProduct?.meta?.colormaps ?: arrayListOf()
                // Set before setLayerTimeSelectOptions, which filters on it.
                selectedColormap = newLayer.meta.colormap
                binding.bottomSheetTitleCollapsed.text = selectedProduct?.name
                binding.bottomSheetTitleExpanded.text = selectedProduct?.name
                layers = selectedProduct?.colormaps?.find { item->item.slug==selectedColormap }?.layers ?: arrayListOf()
                layerSelectAdapter.selectByCode(newLayer.code)
                setLayerTimeSelectOptions(selectedProduct)
                // The toggle button needs at least two colormaps in the product's metadata; with
                // zero or one it is hidden.
                if (colormaps.size <= 1) {
                    binding.buttonToggleColormap.visibility = GONE
                } else {
                    binding.buttonToggleColormap.visibility = VISIBLE
                    // The button offers switching to the other colormap
                    when (selectedColormap) {
                        SlugType.RELATIVE -> {
                            binding.buttonToggleColormap.setCompoundDrawablesWithIntrinsicBounds(
                                null,
                                this.context.getDrawable(R.drawable.ic_colormap_absolute),
                                null,
                                null,
                            )
                            binding.buttonToggleColormap.text = this.context.getString(R.string.button_colormap_absolute)
                        }
                        SlugType.ABSOLUTE -> {
                            binding.buttonToggleColormap.setCompoundDrawablesWithIntrinsicBounds(
                                null,
                                this.context.getDrawable(R.drawable.ic_colormap_relative),
                                null,
                                null,
                            )
                            binding.buttonToggleColormap.text = this.context.getString(R.string.button_colormap_relative)
                        }
                        else -> {}
                    }
                }
            }

            Logger.debug("product?.extraLayers = ${selectedProduct?.extraLayers}")
            // A null or unlisted availability leaves both extra-layer notices as they were.
            when (selectedProduct?.extraLayers) {
                Availability.AVAILABLE -> {
                    binding.infoExtraLayerPending.visibility = GONE
                    binding.infoExtraLayerAvailable.visibility = VISIBLE
                }
                Availability.PENDING -> {
                    binding.infoExtraLayerAvailable.visibility = GONE
                    binding.infoExtraLayerPending.visibility = VISIBLE
                }
                Availability.UNAVAILABLE -> {
                    binding.infoExtraLayerPending.visibility = GONE
                    binding.infoExtraLayerAvailable.visibility = GONE
                }
                else -> {}
            }
            updateDragIcon()
            showDetails()
        }
    }

     /**
      * Same effect as assigning the public mapFragment field directly.
      */
     fun setMapFragment(mapFragment: MapFragment) {
        this.mapFragment = mapFragment
    }

    /**
     * hideLegend(false) also sets detailsVisible to false, so a later refreshDetails hides the
     * legend instead of showing it again.
     */
    private fun clearSelection() {
        selectedLayer = null
        binding.buttonToggleColormap.visibility = GONE
        selectedColormap = null
        selectedProduct = null
        hideLegend(false)
    }

    /**
     * Selecting a field drops any product, colormap and layer choice and shows the field name with
     * its area. The state only advances to choosing a layer from the parcel step; in later states
     * the state is kept.
     */
    fun setField(field: FieldSite) {
        selectedField = field
        clearSelection()
        binding.bottomSheetTitleCollapsed.text = field.name
        binding.bottomSheetTitleExpanded.text = field.name
        // Both subtitles use the field-size format with the area as a float; a field with no area
        // gets empty subtitles.
        field.properties?.areaInHa?.let {
            binding.bottomSheetSubTitleCollapsed.text =
                String.format(Locale.getDefault(), context.getString(R.string.text_field_size), it.toFloat())
            binding.bottomSheetSubTitleExpanded.text =
                String.format(Locale.getDefault(), context.getString(R.string.text_field_size), it.toFloat())
        } ?: run {
            binding.bottomSheetSubTitleCollapsed.text = ""
            binding.bottomSheetSubTitleExpanded.text = ""
        }
        if(sheetState == SHEET_CHOOSE_PARCEL){
            setSheetState(SHEET_CHOOSE_LAYER)
        }
        // A field without products leaves the product list showing its previous contents.
        field.products?.let { setLayerSelectOptions(it) }
    }

    /**
     * Fills the legend from the selected layer's statistics and the product's color ramp and marks
     * details as visible.
     */
    private fun showDetails() {
        detailsVisible = true
        binding.legendHolder.visibility = VISIBLE
        binding.tvLegendMax.visibility = VISIBLE
        // Values are shown with two decimals in the default locale, so 0.4567 becomes "0.46", or
        // "0,46" in locales using a comma; a missing minimum or maximum hides its label.
        selectedLayer?.meta?.statistics?.min?.toDouble()?.let {
            binding.tvLegendMin.text =
                String.format(Locale.getDefault(), "%.2f", it)
            binding.tvLegendMin.visibility = VISIBLE
        } ?: run {
            binding.tvLegendMin.visibility = GONE
        }
        selectedLayer?.meta?.statistics?.max?.toDouble()?.let {
            binding.tvLegendMax.text =
                String.format(Locale.getDefault(), "%.2f", it)
            binding.tvLegendMax.visibility = VISIBLE
        } ?: run {
            binding.tvLegendMax.visibility = GONE
        }
        // Old swatches are removed even when the product has no colors, in which case the holder's
        // visibility is left unchanged.
        binding.legendColorHolder.removeAllViews()
        selectedProduct?.meta?.colors?.let {
            binding.legendColorHolder.visibility = VISIBLE
            it.forEach { colorInRamp ->
                binding.legendColorHolder.addView(
                    View(context).apply {
                        // Each color gets width 0 and weight 1, so all swatches share the width
                        // equally: five colors take a fifth each. A color string that
                        // Color.parseColor cannot parse throws IllegalArgumentException.
                        layoutParams = LinearLayout.LayoutParams(
                            0,
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            1f
                        )
                        setBackgroundColor(Color.parseColor(colorInRamp))
                    }
                )
            }
        }
    }

    /**
     * Shows an empty legend holder with the progress bar while keeping detailsVisible, so a later
     * refreshDetails can bring the previous legend back.
     */
    fun showDefaultDetails() {
        hideLegend(true)
        binding.legendHolder.visibility = VISIBLE
        binding.progressBar.visibility = VISIBLE
    }

    /**
     * Every section is hidden first and only the new state's sections are re-shown, so the result
     * does not depend on the previous state. hideLegend(false) also clears detailsVisible here.
     */
    private fun setSheetState(state: Int) {
        val previousState = sheetState
        sheetState = state
        hideLegend(false)
        binding.bottomSheetTitleLarge.visibility = GONE
        binding.animChooseParcel.visibility = GONE
        binding.bottomSheetTitleCollapsed.visibility = GONE
        binding.bottomSheetSubTitleCollapsed.visibility = GONE
        binding.bottomSheetTitleExpanded.visibility = GONE
        binding.bottomSheetSubTitleExpanded.visibility = GONE
        binding.layerButtonHolder.visibility = GONE
        binding.infoLayerCodePending.visibility = GONE
        binding.infoLayerCodeUnavailable.visibility = GONE
        binding.scrollForMore.visibility = GONE
        binding.groupLayerExpanded.visibility = GONE
        binding.layerSelect.visibility = GONE
        binding.layerTimeSelect.visibility = GONE
        when (state) {
            // An open sheet is fully expanded and sized to its content; a collapsed sheet stays
            // collapsed. The titles shown follow the sheet's position after that change.
            SHEET_CHOOSE_PARCEL -> {
                if (sheetBehavior?.state != BottomSheetBehavior.STATE_COLLAPSED) {
                    sheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
                }
                extendedGroup = null
                sheetBehavior?.isFitToContents = true
                when (sheetBehavior?.state) {
                    BottomSheetBehavior.STATE_COLLAPSED -> {
                        binding.bottomSheetTitleCollapsed.visibility = VISIBLE
                        binding.bottomSheetSubTitleCollapsed.visibility = VISIBLE
                    }
                    BottomSheetBehavior.STATE_HALF_EXPANDED, BottomSheetBehavior.STATE_EXPANDED -> {
                        binding.bottomSheetTitleExpanded.visibility = VISIBLE
                        binding.bottomSheetSubTitleExpanded.visibility = VISIBLE
                    }
                }
                binding.bottomSheetTitleExpanded.text = context.getText(R.string.title_choose_parcel)
                binding.bottomSheetTitleCollapsed.text = context.getText(R.string.title_choose_parcel)
                binding.bottomSheetSubTitleExpanded.text = context.getText(R.string.title_touch_and_hold)
                binding.bottomSheetSubTitleCollapsed.text = context.getText(R.string.title_touch_and_hold)
                binding.animChooseParcel.visibility = VISIBLE
            }
            SHEET_CHOOSE_LAYER -> {
                // The sheet is half expanded only when leaving the parcel step and only if it is
                // not collapsed; later moves between states keep its position.
                if (previousState == SHEET_CHOOSE_PARCEL) {
                    if (sheetBehavior?.state != BottomSheetBehavior.STATE_COLLAPSED) {
                        sheetBehavior?.state = BottomSheetBehavior.STATE_HALF_EXPANDED
                    }
                }

                extendedGroup = null
                sheetBehavior?.isFitToContents = false
                binding.layerSelect.visibility = VISIBLE
                // INVISIBLE rather than GONE keeps the slider's and drag icon's space in the
                // layout.
                binding.layerTimeSelect.visibility = INVISIBLE
                binding.scrollForMore.visibility = INVISIBLE
                when (sheetBehavior?.state) {
                    BottomSheetBehavior.STATE_COLLAPSED -> {
                        binding.bottomSheetTitleCollapsed.visibility = VISIBLE
                        binding.bottomSheetSubTitleCollapsed.visibility = VISIBLE
                    }
                    BottomSheetBehavior.STATE_HALF_EXPANDED, BottomSheetBehavior.STATE_EXPANDED -> {
                        binding.bottomSheetTitleExpanded.visibility = VISIBLE
                        binding.bottomSheetSubTitleExpanded.visibility = VISIBLE
                    }
                }
            }
            SHEET_DETAILS_EXPANDED -> {
                if (previousState == SHEET_CHOOSE_PARCEL) {
                    if (sheetBehavior?.state != BottomSheetBehavior.STATE_COLLAPSED) {
                        sheetBehavior?.state = BottomSheetBehavior.STATE_HALF_EXPANDED
                    }
                }
                // Setting the group here makes the next changed layout use its height in the
                // half-expanded ratio.
                extendedGroup = binding.groupLayerExpanded
                sheetBehavior?.isFitToContents = false
                when (sheetBehavior?.state) {
                    BottomSheetBehavior.STATE_COLLAPSED -> {
                        binding.bottomSheetTitleCollapsed.visibility = VISIBLE
                        binding.bottomSheetSubTitleCollapsed.visibility = VISIBLE
                    }
                    BottomSheetBehavior.STATE_HALF_EXPANDED, BottomSheetBehavior.STATE_EXPANDED -> {
                        binding.bottomSheetTitleExpanded.visibility = VISIBLE
                        binding.bottomSheetSubTitleExpanded.visibility = VISIBLE
                    }
                }
                binding.scrollForMore.visibility = VISIBLE
                binding.groupLayerExpanded.visibility = VISIBLE
                binding.layerSelect.visibility = VISIBLE
                binding.layerTimeSelect.visibility = VISIBLE
            }
            SHEET_PRODUCT_PROCESSING, SHEET_PRODUCT_UNAVAILABLE -> {
                if (previousState == SHEET_CHOOSE_PARCEL) {
                    if (sheetBehavior?.state != BottomSheetBehavior.STATE_COLLAPSED) {
                        sheetBehavior?.state = BottomSheetBehavior.STATE_HALF_EXPANDED
                    }
                }
                extendedGroup = null
                sheetBehavior?.isFitToContents = false
                binding.layerSelect.visibility = VISIBLE

                // Unlike the other states, the expanded titles are shown whatever position the
                // sheet is in.
                binding.bottomSheetTitleExpanded.visibility = VISIBLE
                binding.bottomSheetSubTitleExpanded.visibility = VISIBLE
                binding.layerButtonHolder.visibility = VISIBLE
                if (state == SHEET_PRODUCT_PROCESSING)
                    binding.infoLayerCodePending.visibility = VISIBLE
                else
                    binding.infoLayerCodePending.visibility = GONE
                if (state == SHEET_PRODUCT_UNAVAILABLE)
                    binding.infoLayerCodeUnavailable.visibility = VISIBLE
                else
                    binding.infoLayerCodeUnavailable.visibility = GONE
            }
        }
    }

    /**
     * Collapsed and half-expanded sheets show the "more" icon, expanded sheets the "less" icon;
     * other behaviour states leave the icon unchanged.
     */
    private fun updateDragIcon() {
        when (sheetBehavior?.state) {
            BottomSheetBehavior.STATE_COLLAPSED, BottomSheetBehavior.STATE_HALF_EXPANDED -> {
                binding.scrollForMore.setImageDrawable(context.getDrawable(R.drawable.ic_bottom_sheet_more))
            }

            BottomSheetBehavior.STATE_EXPANDED -> {
                binding.scrollForMore.setImageDrawable(context.getDrawable(R.drawable.ic_bottom_sheet_less))
            }
        }
    }

    inner class ScrollListener : RecyclerView.OnScrollListener() {

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            // Only finger dragging counts; settling after a fling or a programmatic scroll sets it
            // back to false.
            scrolling = newState == RecyclerView.SCROLL_STATE_DRAGGING
        }

        /**
         * Runs on every scroll step. NO_POSITION, for example with an empty slider, skips all
         * updates.
         */
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            val layoutManager = binding.layoutLayerTimeSelect.rvLayerTimeSelect.layoutManager as SliderLayoutManager
            currentPosition = layoutManager.centeredPosition
            if (currentPosition == RecyclerView.NO_POSITION) {
                return
            }
            // The date label and vibration change only when a different item becomes centered, not
            // on each pixel of movement.
            if (timeItems[currentPosition] != lastTimeItem) {
                lastTimeItem = timeItems[currentPosition]
                binding.layoutLayerTimeSelect.tvSelectedDate.text = lastTimeItem?.label.toString()
                if (scrolling) {
                    VibrationUtils.vibrate(vibrator)
                }
            }
            // The arrow at an end of the list is disabled and shown greyed out; with a single item
            // both arrows are disabled.
            if (currentPosition > 0) {
                binding.layoutLayerTimeSelect.buttonLeft.setImageResource(R.drawable.ic_arrow_left)
                binding.layoutLayerTimeSelect.buttonLeft.isEnabled = true
            } else {
                binding.layoutLayerTimeSelect.buttonLeft.setImageResource(R.drawable.ic_arrow_left_disabled)
                binding.layoutLayerTimeSelect.buttonLeft.isEnabled = false
            }
            if (currentPosition < timeItems.size - 1) {
                binding.layoutLayerTimeSelect.buttonRight.setImageResource(R.drawable.ic_arrow_right)
                binding.layoutLayerTimeSelect.buttonRight.isEnabled = true
            } else {
                binding.layoutLayerTimeSelect.buttonRight.setImageResource(R.drawable.ic_arrow_right_disabled)
                binding.layoutLayerTimeSelect.buttonRight.isEnabled = false
            }
        }
    }

    companion object {
        /**
         * Sheet states used by setSheetState; the values only need to be distinct.
         */
        private const val SHEET_CHOOSE_PARCEL = 1
        private const val SHEET_CHOOSE_LAYER = 2
        private const val SHEET_DETAILS_EXPANDED = 3
        private const val SHEET_PRODUCT_PROCESSING = 4
        private const val SHEET_PRODUCT_UNAVAILABLE = 5
        private const val INITIAL_INDEX = 0
    }

    /**
     * Runs after the property initializers above, in declaration order. It fills the four values
     * assigned without initializers.
     */
    init {
        vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator

        timeIndicatorDrawable = ContextCompat.getDrawable(context, R.drawable.ic_layer_time_indicator_inactive)
        val drawable: Drawable? = timeIndicatorDrawable?.let { ShaderDrawable(it, Shader.TileMode.REPEAT) }

        // The tiled indicator is rendered once into a bitmap half the screen wide
        indicatorBitmap = if (drawable != null) {
            val displayMetrics = DisplayMetrics()
            (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager?)?.defaultDisplay?.getMetrics(
                displayMetrics
            )
            // Half the screen width, for example 540 px on a 1080 px display; the height comes
            // from the time item height dimension.
            val width = displayMetrics.widthPixels / 2
            val height = context.resources.getDimension(R.dimen.time_select_item_height).toInt()

            // This branch applies when the wrapper is a BitmapDrawable; its bitmap is reused when
            // it already has the target size and scaled otherwise.
            if (drawable is BitmapDrawable) {
                requireNotNull(drawable.bitmap) { "bitmap is null" }
                if (width == drawable.bitmap.width && height == drawable.bitmap.height) {
                    drawable.bitmap
                } else {
                    Bitmap.createScaledBitmap(drawable.bitmap, width, height, true)
                }
            } else {
                // Any other drawable is drawn into a new bitmap with temporary bounds, and the
                // original bounds are restored afterwards so other users of the drawable keep
                // their layout.
                val bounds: Rect = drawable.bounds
                val left = bounds.left
                val top = bounds.top
                val right = bounds.right
                val bottom = bounds.bottom
                val bitmap = Bitmap.createBitmap(
                    width,
                    height,
                    Bitmap.Config.ARGB_8888
                )
                drawable.setBounds(0, 0, width, height)
                drawable.draw(Canvas(bitmap))
                drawable.setBounds(left, top, right, bottom)
                bitmap
            }
        } else {
            null
        }

        // Inflated without attaching so the view can be added explicitly; the binding is made from
        // that view, which onFinishInflate then relies on.
        val view = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(R.layout.bottom_sheet, this, false)
        addView(view)
        binding = BottomSheetBinding.bind(view)
    }
}
