/*
 * Inflates or wraps the layer item layout and keeps typed references to its selection indicator,
 * layer image and TextView, two status views and an image holder. bind checks the six ids in a
 * fixed order with ViewBindings.findChildViewById and throws at the first one absent, naming it,
 * so a binding exists only when all six were found.
 */
package com.solneren.fieldscout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.solneren.fieldscout.R;

/**
 * View binding of res/layout/layer_item.xml, written by hand in the shape the view binding generator
 * gives (no generator runs in this build); it binds only the views the code uses.
 */
public final class LayerItemBinding implements ViewBinding {
    /**
     * LinearLayout root, cast in bind; another root type throws ClassCastException.
     */
    private final LinearLayout rootView;
    /**
     * Four of the six children are kept as plain View, so only View methods are available on them
     * without a cast.
     */
    public final View icSelectedIndicator;
    public final ImageView layerCodeImage;
    public final TextView layerCodeTile;
    public final View layerStatusPending;
    public final View layerStatusUnavailable;
    public final View productImageHolder;

    private LayerItemBinding(
            LinearLayout rootView,
            View icSelectedIndicator,
            ImageView layerCodeImage,
            TextView layerCodeTile,
            View layerStatusPending,
            View layerStatusUnavailable,
            View productImageHolder) {
        this.rootView = rootView;
        this.icSelectedIndicator = icSelectedIndicator;
        this.layerCodeImage = layerCodeImage;
        this.layerCodeTile = layerCodeTile;
        this.layerStatusPending = layerStatusPending;
        this.layerStatusUnavailable = layerStatusUnavailable;
        this.productImageHolder = productImageHolder;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static LayerItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static LayerItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated unattached; parent only lends layout params, and addView below attaches the
        // root once.
        View root = inflater.inflate(R.layout.layer_item, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent true throws NullPointerException here.
            parent.addView(root);
        }
        return bind(root);
    }

    public static LayerItemBinding bind(View rootView) {
        // Tracks the id of the lookup in progress so the throw below can name it.
        int id;
        // Any null result breaks out and skips the constructor; only a full set of six views
        // reaches the return.
        missingId:
        {
            id = R.id.ic_selected_indicator;
            View icSelectedIndicator = ViewBindings.findChildViewById(rootView, id);
            if (icSelectedIndicator == null) break missingId;
            id = R.id.layer_code_image;
            // findChildViewById is generic, so a view of another class at this id fails with
            // ClassCastException at this assignment rather than returning null.
            ImageView layerCodeImage = ViewBindings.findChildViewById(rootView, id);
            if (layerCodeImage == null) break missingId;
            id = R.id.layer_code_tile;
            TextView layerCodeTile = ViewBindings.findChildViewById(rootView, id);
            if (layerCodeTile == null) break missingId;
            id = R.id.layer_status_pending;
            View layerStatusPending = ViewBindings.findChildViewById(rootView, id);
            if (layerStatusPending == null) break missingId;
            id = R.id.layer_status_unavailable;
            View layerStatusUnavailable = ViewBindings.findChildViewById(rootView, id);
            if (layerStatusUnavailable == null) break missingId;
            id = R.id.product_image_holder;
            View productImageHolder = ViewBindings.findChildViewById(rootView, id);
            if (productImageHolder == null) break missingId;
            return new LayerItemBinding(
                    (LinearLayout) rootView,
                    icSelectedIndicator,
                    layerCodeImage,
                    layerCodeTile,
                    layerStatusPending,
                    layerStatusUnavailable,
                    productImageHolder);
        }
        // Example: if ic_selected_indicator through layer_code_tile are found but
        // layer_status_pending is not, id holds R.id.layer_status_pending, and getResourceName
        // puts its full name in the message.
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
