// Stand-in for Google Play services (maps renderer): markers are small views in the map view, placed around the camera target.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.LinkedHashMap;
import java.util.Map;

public class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    private final FrameLayout view;
    private final UiSettings uiSettings = new UiSettings();
    private final Map<View, MarkerOptions> markers = new LinkedHashMap<>();
    private OnMarkerClickListener markerClickListener;
    private OnMapClickListener mapClickListener;
    LatLng cameraTarget = new LatLng(0, 0); // last camera set by animateCamera
    float cameraZoom = 2;

    GoogleMap(FrameLayout view) {
        this.view = view;
        view.setOnClickListener(v -> {
            // Passes the camera target, not the tapped point; in the Maps SDK onMapClick receives
            // the LatLng that was touched.
            if (mapClickListener != null) mapClickListener.onMapClick(cameraTarget);
        });
    }

    /**
     * Ignores the type; the Maps SDK switches the base map drawn.
     */
    public void setMapType(int type) {
    }

    public void setMyLocationEnabled(boolean enabled) {
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    // Adds the icon (or a red dot) as a child of the map view, described by the title.
    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker();
        Context context = view.getContext();
        View v;
        int w, h;
        if (options.getIcon() != null) {
            Bitmap icon = options.getIcon().bitmap;
            ImageView iv = new ImageView(context);
            iv.setImageBitmap(icon);
            v = iv;
            w = icon.getWidth();
            h = icon.getHeight();
        } else {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(0xFFE53935);
            v = new View(context);
            v.setBackground(dot);
            w = h = (int) (16 * context.getResources().getDisplayMetrics().density);
        }
        v.setContentDescription(options.getTitle());
        v.setOnClickListener(x -> {
            // The boolean result is ignored here; in the Maps SDK, returning false lets the
            // default run, which centres the camera on the marker and opens its info window.
            if (markerClickListener != null) markerClickListener.onMarkerClick(marker);
        });
        view.addView(v, new FrameLayout.LayoutParams(w, h, Gravity.CENTER));
        markers.put(v, options);
        place(v, options);
        return marker;
    }

    public void clear() {
        for (View v : markers.keySet()) view.removeView(v);
        markers.clear();
    }

    public void animateCamera(CameraUpdate update) {
        // Moves at once, whereas the Maps SDK animates the camera to the target.
        cameraTarget = update.target;
        cameraZoom = update.zoom;
        for (Map.Entry<View, MarkerOptions> e : markers.entrySet()) place(e.getKey(), e.getValue());
    }

    // Offsets a centred marker view by its Web Mercator distance from the camera target, honouring the anchor.
    private void place(View v, MarkerOptions o) {
        double[] p = project(o.getPosition()), c = project(cameraTarget);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) v.getLayoutParams();
        v.setTranslationX((float) (p[0] - c[0]) + (0.5f - o.getAnchorU()) * lp.width);
        v.setTranslationY((float) (p[1] - c[1]) + (0.5f - o.getAnchorV()) * lp.height);
    }

    private double[] project(LatLng ll) {
        double world = 256 * view.getResources().getDisplayMetrics().density * Math.pow(2, cameraZoom);
        double s = Math.max(-0.9999, Math.min(0.9999, Math.sin(Math.toRadians(ll.latitude))));
        return new double[]{(ll.longitude / 360 + 0.5) * world, (0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI)) * world};
    }
}
