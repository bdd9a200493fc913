/*
 * Binds the bottom sheet layout: a ConstraintLayout root and twenty-four public fields. Two of the
 * fields are nested bindings built from the roots of included layouts. bind looks the views up one
 * by one inside a labeled block, recording each id first. It jumps to a single
 * NullPointerException naming the first id it cannot find, and calls the private constructor only
 * when every lookup succeeds. inflate creates the tree from R.layout.bottom_sheet and hands it to
 * bind.
 */
package com.solneren.fieldscout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.solneren.fieldscout.R;

/**
 * View binding of res/layout/bottom_sheet.xml, written by hand in the shape the view binding generator
 * gives (no generator runs in this build); it binds only the views the code uses.
 */
public final class BottomSheetBinding implements ViewBinding {
    /**
     * Kept private and exposed through getRoot, typed as ConstraintLayout because bind casts the
     * root view to that class.
     */
    private final ConstraintLayout rootView;
    /**
     * Fields typed only as View get no cast in bind, so any view class under these ids is
     * accepted. Typed fields such as the TextViews and the Group fail with ClassCastException if
     * the layout holds another class.
     */
    public final View animChooseParcel;
    public final TextView bottomSheetSubTitleCollapsed;
    public final TextView bottomSheetSubTitleExpanded;
    public final TextView bottomSheetTitleCollapsed;
    public final TextView bottomSheetTitleExpanded;
    public final View bottomSheetTitleLarge;
    public final TextView buttonToggleColormap;
    public final TextView buttonToggleNotes;
    /**
     * A ConstraintLayout Group, which applies its own visibility to every view it references.
     */
    public final Group groupLayerExpanded;
    public final View infoExtraLayerAvailable;
    public final View infoExtraLayerPending;
    public final View infoLayerCodePending;
    public final View infoLayerCodeUnavailable;
    public final View layerButtonHolder;
    public final View layerSelect;
    public final View layerTimeSelect;
    /**
     * These two hold bindings of included layouts rather than views; the constructor receives them
     * already built.
     */
    public final LayoutLayerSelectBinding layoutLayerSelect;
    public final LayoutLayerTimeSelectBinding layoutLayerTimeSelect;
    public final LinearLayout legendColorHolder;
    public final View legendHolder;
    public final View progressBar;
    public final ImageView scrollForMore;
    public final TextView tvLegendMax;
    public final TextView tvLegendMin;

    /**
     * Private: the only way in is bind, which passes views already checked for null, so no field
     * of a built binding is null.
     */
    private BottomSheetBinding(
            ConstraintLayout rootView,
            View animChooseParcel,
            TextView bottomSheetSubTitleCollapsed,
            TextView bottomSheetSubTitleExpanded,
            TextView bottomSheetTitleCollapsed,
            TextView bottomSheetTitleExpanded,
            View bottomSheetTitleLarge,
            TextView buttonToggleColormap,
            TextView buttonToggleNotes,
            Group groupLayerExpanded,
            View infoExtraLayerAvailable,
            View infoExtraLayerPending,
            View infoLayerCodePending,
            View infoLayerCodeUnavailable,
            View layerButtonHolder,
            View layerSelect,
            View layerTimeSelect,
            LayoutLayerSelectBinding layoutLayerSelect,
            LayoutLayerTimeSelectBinding layoutLayerTimeSelect,
            LinearLayout legendColorHolder,
            View legendHolder,
            View progressBar,
            ImageView scrollForMore,
            TextView tvLegendMax,
            TextView tvLegendMin) {
        this.rootView = rootView;
        this.animChooseParcel = animChooseParcel;
        this.bottomSheetSubTitleCollapsed = bottomSheetSubTitleCollapsed;
        this.bottomSheetSubTitleExpanded = bottomSheetSubTitleExpanded;
        this.bottomSheetTitleCollapsed = bottomSheetTitleCollapsed;
        this.bottomSheetTitleExpanded = bottomSheetTitleExpanded;
        this.bottomSheetTitleLarge = bottomSheetTitleLarge;
        this.buttonToggleColormap = buttonToggleColormap;
        this.buttonToggleNotes = buttonToggleNotes;
        this.groupLayerExpanded = groupLayerExpanded;
        this.infoExtraLayerAvailable = infoExtraLayerAvailable;
        this.infoExtraLayerPending = infoExtraLayerPending;
        this.infoLayerCodePending = infoLayerCodePending;
        this.infoLayerCodeUnavailable = infoLayerCodeUnavailable;
        this.layerButtonHolder = layerButtonHolder;
        this.layerSelect = layerSelect;
        this.layerTimeSelect = layerTimeSelect;
        this.layoutLayerSelect = layoutLayerSelect;
        this.layoutLayerTimeSelect = layoutLayerTimeSelect;
        this.legendColorHolder = legendColorHolder;
        this.legendHolder = legendHolder;
        this.progressBar = progressBar;
        this.scrollForMore = scrollForMore;
        this.tvLegendMax = tvLegendMax;
        this.tvLegendMin = tvLegendMin;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static BottomSheetBinding inflate(LayoutInflater inflater) {
        // The one-argument form inflates with no parent and no attach.
        return inflate(inflater, null, false);
    }

    public static BottomSheetBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Attach is always false here, so the inflater never adds the view itself. A given parent
        // still supplies layout parameters, and the view joins the parent only through the
        // explicit addView when attachToParent is true.
        View root = inflater.inflate(R.layout.bottom_sheet, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static BottomSheetBinding bind(View rootView) {
        // id is overwritten before each lookup, so after any break it holds the id of the view
        // that was not found; the throw after the block reads it.
        int id;
        // Every null check breaks out of this labeled block to the throw, skipping the
        // constructor. A complete pass returns from inside the block and never reaches the throw.
        missingId:
        {
            id = R.id.anim_choose_parcel;
            View animChooseParcel = ViewBindings.findChildViewById(rootView, id);
            if (animChooseParcel == null) break missingId;
            id = R.id.bottom_sheet_sub_title_collapsed;
            // Assigning the generic result to a TextView inserts a cast here, so a view of another
            // class with this id fails with ClassCastException before the null check runs.
            TextView bottomSheetSubTitleCollapsed = ViewBindings.findChildViewById(rootView, id);
            if (bottomSheetSubTitleCollapsed == null) break missingId;
            id = R.id.bottom_sheet_sub_title_expanded;
            TextView bottomSheetSubTitleExpanded = ViewBindings.findChildViewById(rootView, id);
            if (bottomSheetSubTitleExpanded == null) break missingId;
            id = R.id.bottom_sheet_title_collapsed;
            TextView bottomSheetTitleCollapsed = ViewBindings.findChildViewById(rootView, id);
            if (bottomSheetTitleCollapsed == null) break missingId;
            id = R.id.bottom_sheet_title_expanded;
            TextView bottomSheetTitleExpanded = ViewBindings.findChildViewById(rootView, id);
            if (bottomSheetTitleExpanded == null) break missingId;
            id = R.id.bottom_sheet_title_large;
            View bottomSheetTitleLarge = ViewBindings.findChildViewById(rootView, id);
            // Unlike the other title views this one is stored as a plain View, so no cast is
            // applied and any view class is accepted.
            if (bottomSheetTitleLarge == null) break missingId;
            id = R.id.button_toggle_colormap;
            TextView buttonToggleColormap = ViewBindings.findChildViewById(rootView, id);
            if (buttonToggleColormap == null) break missingId;
            id = R.id.button_toggle_notes;
            TextView buttonToggleNotes = ViewBindings.findChildViewById(rootView, id);
            if (buttonToggleNotes == null) break missingId;
            id = R.id.group_layer_expanded;
            Group groupLayerExpanded = ViewBindings.findChildViewById(rootView, id);
            if (groupLayerExpanded == null) break missingId;
            id = R.id.info_extra_layer_available;
            View infoExtraLayerAvailable = ViewBindings.findChildViewById(rootView, id);
            if (infoExtraLayerAvailable == null) break missingId;
            id = R.id.info_extra_layer_pending;
            View infoExtraLayerPending = ViewBindings.findChildViewById(rootView, id);
            if (infoExtraLayerPending == null) break missingId;
            id = R.id.info_layer_code_pending;
            View infoLayerCodePending = ViewBindings.findChildViewById(rootView, id);
            if (infoLayerCodePending == null) break missingId;
            id = R.id.info_layer_code_unavailable;
            View infoLayerCodeUnavailable = ViewBindings.findChildViewById(rootView, id);
            if (infoLayerCodeUnavailable == null) break missingId;
            id = R.id.layer_button_holder;
            View layerButtonHolder = ViewBindings.findChildViewById(rootView, id);
            if (layerButtonHolder == null) break missingId;
            id = R.id.layer_select;
            View layerSelect = ViewBindings.findChildViewById(rootView, id);
            if (layerSelect == null) break missingId;
            id = R.id.layer_time_select;
            View layerTimeSelect = ViewBindings.findChildViewById(rootView, id);
            if (layerTimeSelect == null) break missingId;
            id = R.id.layout_layer_select;
            // The include's id finds the root of the included layer-select layout. The root is
            // null-checked before LayoutLayerSelectBinding.bind receives it, so that bind is never
            // given null.
            View layoutLayerSelectRoot = ViewBindings.findChildViewById(rootView, id);
            if (layoutLayerSelectRoot == null) break missingId;
            // An exception thrown inside LayoutLayerSelectBinding.bind passes straight out of this
            // method, because the labeled block catches nothing.
            LayoutLayerSelectBinding layoutLayerSelect = LayoutLayerSelectBinding.bind(layoutLayerSelectRoot);
            id = R.id.layout_layer_time_select;
            View layoutLayerTimeSelectRoot = ViewBindings.findChildViewById(rootView, id);
            if (layoutLayerTimeSelectRoot == null) break missingId;
            // Same pattern as the layer-select include. The order of lookups matters only for
            // which missing id is reported first.
            LayoutLayerTimeSelectBinding layoutLayerTimeSelect = LayoutLayerTimeSelectBinding.bind(layoutLayerTimeSelectRoot);
            id = R.id.legend_color_holder;
            LinearLayout legendColorHolder = ViewBindings.findChildViewById(rootView, id);
            if (legendColorHolder == null) break missingId;
            id = R.id.legend_holder;
            View legendHolder = ViewBindings.findChildViewById(rootView, id);
            if (legendHolder == null) break missingId;
            id = R.id.progress_bar;
            View progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) break missingId;
            id = R.id.scroll_for_more;
            ImageView scrollForMore = ViewBindings.findChildViewById(rootView, id);
            if (scrollForMore == null) break missingId;
            id = R.id.tv_legend_max;
            TextView tvLegendMax = ViewBindings.findChildViewById(rootView, id);
            if (tvLegendMax == null) break missingId;
            id = R.id.tv_legend_min;
            TextView tvLegendMin = ViewBindings.findChildViewById(rootView, id);
            if (tvLegendMin == null) break missingId;
            // Arguments follow the constructor's parameter positions. Swapping two of the same
            // type, say the collapsed and expanded titles, would still compile but would bind the
            // wrong views to those fields.
            return new BottomSheetBinding(
                    (ConstraintLayout) rootView,
                    animChooseParcel,
                    bottomSheetSubTitleCollapsed,
                    bottomSheetSubTitleExpanded,
                    bottomSheetTitleCollapsed,
                    bottomSheetTitleExpanded,
                    bottomSheetTitleLarge,
                    buttonToggleColormap,
                    buttonToggleNotes,
                    groupLayerExpanded,
                    infoExtraLayerAvailable,
                    infoExtraLayerPending,
                    infoLayerCodePending,
                    infoLayerCodeUnavailable,
                    layerButtonHolder,
                    layerSelect,
                    layerTimeSelect,
                    layoutLayerSelect,
                    layoutLayerTimeSelect,
                    legendColorHolder,
                    legendHolder,
                    progressBar,
                    scrollForMore,
                    tvLegendMax,
                    tvLegendMin);
        }
        // Reached only through a break. getResourceName turns the numeric id into its full
        // resource name, so a missing tv_legend_min is reported by that name rather than as an
        // integer.
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
