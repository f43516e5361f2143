package kz.calvefen.searcher;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MapTest {

    @Test
    public void showsOneMarkerAtThePlaceTitledWithItsNameAndTheCameraOnIt() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapsActivity.class)
                .putExtra("lat", 43.2268).putExtra("lng", 76.9178).putExtra("name", "Музей искусств");
        MapsActivity maps = Robolectric.buildActivity(MapsActivity.class, intent).setup().get();

        TextView map = (TextView) maps.getSupportFragmentManager().findFragmentById(R.id.map).getView();
        assertEquals("Музей искусств (43.2268, 76.9178)\ncamera: (43.2268, 76.9178)", map.getText().toString());
    }
}
