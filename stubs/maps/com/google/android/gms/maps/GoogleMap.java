// Stand-in for the maps SDK, which can't be had here (see README): keeps its markers and camera
// and shows them as text in the fragment's view.
package com.google.android.gms.maps;

import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public final class GoogleMap {
    private final TextView view;
    private final StringBuilder markers = new StringBuilder();
    private LatLng camera;

    GoogleMap(TextView view) {
        this.view = view;
    }

    public Marker addMarker(MarkerOptions options) {
        markers.append(options.getTitle()).append(' ').append(options.getPosition()).append('\n');
        show();
        return new Marker();
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.target;
        show();
    }

    private void show() {
        view.setText(markers + "camera: " + camera);
    }
}
