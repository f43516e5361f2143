/*
 * Shows a map with one marker for a place handed over in the launching intent. onCreate inflates
 * the layout and asks the map fragment for its map. The map arrives in onMapReady, which reads the
 * extras "lat", "lng" and "name", adds the marker and centers the camera on it.
 */
package kz.calvefen.searcher;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class MapsActivity extends AppCompatActivity implements OnMapReadyCallback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);
        // The fragment comes from the layout inflated just above, so this lookup must follow
        // setContentView or it finds nothing.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }

    /**
     * Puts one marker at the place that Details hands on, titled with its name, and moves the
     * camera there.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        // A missing "lat" or "lng" extra reads as 0, which puts the marker at (0, 0).
        LatLng place = new LatLng(getIntent().getDoubleExtra("lat", 0), getIntent().getDoubleExtra("lng", 0));
        googleMap.addMarker(new MarkerOptions().position(place).title(getIntent().getStringExtra("name")));
        googleMap.moveCamera(CameraUpdateFactory.newLatLng(place));
    }
}
