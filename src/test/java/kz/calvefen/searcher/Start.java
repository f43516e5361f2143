package kz.calvefen.searcher;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

/**
 * Starts the app with Robolectric as its host and the stand-in server beside it: opens MainActivity,
 * types the words given with -Dquery, taps Search and prints the rows that the list shows, then taps
 * the first row and prints the record and the links that Details shows. Left out of the plain test run; see the
 * README for its command.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void run() throws IOException {
        HttpServer server = Screens.startServer();
        try {
            MainActivity main = Screens.search(System.getProperty("query", ""));
            ListView list = main.findViewById(R.id.listView);
            System.out.println("Rows for \"" + System.getProperty("query", "") + "\": " + list.getCount());
            for (int i = 0; i < list.getCount(); i++) {
                View row = list.getAdapter().getView(i, null, list);
                System.out.println(text(row, R.id.textName) + "  |  " + text(row, R.id.textTopic));
            }
            if (list.getCount() > 0) {
                Details details = Screens.open(main, 0);
                System.out.println("Record of the first row: " + Screens.rows(details));
                System.out.println("Its links: " + Screens.links(details));
            }
        } finally {
            server.stop(0);
        }
    }

    private static CharSequence text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText();
    }
}
