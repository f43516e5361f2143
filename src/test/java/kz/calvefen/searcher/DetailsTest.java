/*
 * Each test searches for words through Screens, opens row 0 as Details with its background work
 * run, then checks the record table, the map button, the error dialog or the link list. One local
 * server serves the whole class.
 */
package kz.calvefen.searcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.util.Arrays;

/**
 * A record's table, links and map, from a row tapped in MainActivity, against the stand-in portal and
 * search engine.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailsTest {
    /**
     * Shared by every test in the class; it is set in startServer and closed in stopServer.
     */
    private static HttpServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        // Also sets the searcher.search property, so FunnyCrawler queries this server; this has to
        // happen before any test runs.
        server = Screens.startServer();
    }

    @AfterClass
    public static void stopServer() {
        // A delay of 0 stops the server at once, without waiting for exchanges in progress.
        server.stop(0);
    }

    @Test
    public void showsTheRecordOfTheTappedLineNestedRowsFirstAndTheMapButtonForItsCoordinates() {
        Details details = Screens.open(Screens.search("горького"), 0);

        assertEquals("Парки и скверы Алматы", ((TextView) details.findViewById(R.id.textName)).getText().toString());
        // The nested object's keys (street, building) come first, then the top-level id, name and
        // area.
        assertEquals(Arrays.asList("street=ул. Гоголя", "building=1", "id=1",
                "name=Центральный парк культуры и отдыха имени Горького", "area=94 га"), Screens.rows(details));
        // The record has coordinates, so the map button is shown.
        assertEquals(View.VISIBLE, details.findViewById(R.id.buttonMap).getVisibility());
    }

    @Test
    public void keepsTheMapButtonHiddenForARecordWithoutCoordinatesAndShowsTheNestedObjectThatEndsIt() {
        Details details = Screens.open(Screens.search("археологии"), 0);

        // The nested object closes this record, yet its rows still lead the table; with no
        // coordinates the button stays GONE.
        assertEquals(Arrays.asList("street=ул. Богенбай батыра", "building=89", "id=3", "name=Музей археологии"), Screens.rows(details));
        assertEquals(View.GONE, details.findViewById(R.id.buttonMap).getVisibility());
    }

    @Test
    public void readsCapitalizedCoordinatesFromANestedObjectAndShowsAKeyThatOnlyContainsLat() {
        // Coordinates here sit under capitalized keys inside a nested object; "translation" merely
        // contains "lat" and must stay an ordinary row.
        Details details = Screens.open(Screens.search("собор"), 0);

        assertEquals(Arrays.asList("id=1", "name=Вознесенский кафедральный собор", "translation=Ascension Cathedral", "built=1907"),
                Screens.rows(details));
        // A delta of 0 asks for the exact parsed values.
        assertEquals(43.2587, details.lat, 0);
        assertEquals(76.9533, details.lng, 0);
        assertEquals(View.VISIBLE, details.findViewById(R.id.buttonMap).getVisibility());
    }

    @Test
    public void showsTheErrorDialogWhenThePortalDoesNotHoldTheDatasetAndItsOkClosesDetails() {
        // The server answers 404 for a dataset it does not hold, which leads Details to its error
        // dialog.
        Details details = Screens.open(Screens.search("библиотека"), 0);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Error", shadowOf(dialog).getTitle().toString());
        assertEquals(R.mipmap.alert, shadowOf(dialog).getIconId());
        assertEquals("Сервер не отвечает, попробуйте позднее", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Idling the main looper lets the work queued by the button click run before isFinishing
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(details.isFinishing());
    }

    @Test
    public void listsTheDomainsOfTheLinesResultsInTheEnginesOrderAndATapOpensTheLink() {
        Details details = Screens.open(Screens.search("ботанический"), 0);

        assertEquals(Arrays.asList("gardens.example.org", "flowers.example.com", "travel.example.kz", "museums.example.kz"),
                Screens.links(details));
        ((LinearLayout) details.findViewById(R.id.linLayUrls)).getChildAt(1).performClick();
        // Building WebActivity from the intent that Details started passes the extras exactly as
        // the app does.
        WebActivity web = Robolectric.buildActivity(WebActivity.class, shadowOf(details).getNextStartedActivity()).setup().get();
        assertEquals("https://www.flowers.example.com/", shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void domainNameIsTheHostWithoutALeadingWww() {
        assertEquals("gardens.example.org", new FunnyCrawler().getDomainName("https://www.gardens.example.org/almaty"));
        assertEquals("travel.example.kz", new FunnyCrawler().getDomainName("https://travel.example.kz/kazakhstan"));
    }

    @Test
    public void mapButtonShowsOneMarkerAtTheGeoPlaceTitledWithTheRecordsName() {
        Details details = Screens.open(Screens.search("кастеева"), 0);
        details.findViewById(R.id.buttonMap).performClick();
        // The map button's intent carries the record's lat, lng and name into MapsActivity.
        MapsActivity maps = Robolectric.buildActivity(MapsActivity.class, shadowOf(details).getNextStartedActivity()).setup().get();

        // The map fragment's view here is a TextView that lists each marker and the camera.
        TextView map = (TextView) maps.getSupportFragmentManager().findFragmentById(R.id.map).getView();
        // One marker line, "name (lat, lng)", then the camera at the same place.
        assertEquals("Государственный музей искусств имени Кастеева (43.2268, 76.9178)\ncamera: (43.2268, 76.9178)",
                map.getText().toString());
    }
}
