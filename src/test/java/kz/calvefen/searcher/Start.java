package kz.calvefen.searcher;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app with Robolectric as its host: opens MainActivity, types the words given with
 * -Dquery, taps Search and prints the rows that the list shows. Left out of the plain test run;
 * see the README for its command.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void run() {
        ListView list = Screens.search(System.getProperty("query", "")).findViewById(R.id.listView);
        System.out.println("Rows for \"" + System.getProperty("query", "") + "\": " + list.getCount());
        for (int i = 0; i < list.getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            System.out.println(text(row, R.id.textName) + "  |  " + text(row, R.id.textTopic));
        }
    }

    private static CharSequence text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText();
    }
}
