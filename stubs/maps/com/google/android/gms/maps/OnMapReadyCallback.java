// Stand-in for the maps SDK, which can't be had here (see README): the callback that gets the map.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
