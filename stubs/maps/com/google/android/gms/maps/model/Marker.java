// Stand-in for the maps SDK, which can't be had here (see README): a marker that GoogleMap shows.
package com.google.android.gms.maps.model;

public final class Marker {
}
