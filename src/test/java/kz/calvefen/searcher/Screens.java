package kz.calvefen.searcher;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

/**
 * The user's and the host's part in the tests and the start: types words into MainActivity and taps
 * Search, taps a row and runs Details from the intent that MainActivity started, its background work
 * done.
 */
final class Screens {

    /** Starts the stand-in server and points FunnyCrawler at it. */
    static HttpServer startServer() throws IOException {
        System.setProperty("searcher.search", "http://localhost:" + StandInServer.PORT + "/search?q=");
        return StandInServer.start();
    }

    static MainActivity search(String words) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) main.findViewById(R.id.editSearch)).setText(words);
        main.findViewById(R.id.button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    static Details open(MainActivity main, int row) {
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        shadowOf((ListView) main.findViewById(R.id.listView)).performItemClick(row);
        Details details = Robolectric.buildActivity(Details.class, shadowOf(main).getNextStartedActivity()).setup().get();
        while (background.runAll() > 0) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        return details;
    }

    /** The key/value rows of the record's table, as "key=value", separators left out. */
    static List<String> rows(Details details) {
        TableLayout table = details.findViewById(R.id.table);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < table.getChildCount(); i++) {
            TableRow row = (TableRow) table.getChildAt(i);
            if (row.getChildCount() == 2) {
                rows.add(((TextView) row.getChildAt(0)).getText() + "=" + ((TextView) row.getChildAt(1)).getText());
            }
        }
        return rows;
    }

    /** The texts of the links that Details lists under the record. */
    static List<String> links(Details details) {
        LinearLayout urls = details.findViewById(R.id.linLayUrls);
        List<String> links = new ArrayList<>();
        for (int i = 0; i < urls.getChildCount(); i++) {
            links.add(((TextView) urls.getChildAt(i)).getText().toString());
        }
        return links;
    }
}
