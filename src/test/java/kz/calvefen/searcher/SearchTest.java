/*
 * Runs searches through MainActivity and checks the result list: one row per section, rows
 * ordering by matched words, the bold red marking of one word, the topic label, and no adapter at
 * all for an empty field.
 */
package kz.calvefen.searcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Test
    public void listsOneRowPerSectionMoreMatchedWordsFirstWithTheLastMatchedWordMarked() {
        // The museum line matches both words and comes first. The park line matches only
        // "центральный".
        ListView list = Screens.search("центральный музей").findViewById(R.id.listView);

        assertEquals(2, list.getChildCount());
        assertRow(list.getChildAt(0), "центральный государственный музей республики казахстан", "музей", "Музеи Алматы");
        assertRow(list.getChildAt(1), "центральный парк культуры и отдыха имени горького", "центральный", "Парки и скверы Алматы");
    }

    @Test
    public void listsASectionWhoseTopicAndUrlAreAsLongAsAnothersAndMakesNoWordOfADoubleSpace() {
        // The double space must not yield an empty word, which would match every line.
        ListView list = Screens.search("собор  музей").findViewById(R.id.listView);

        assertEquals(2, list.getChildCount());
        assertRow(list.getChildAt(0), "центральный государственный музей республики казахстан", "музей", "Музеи Алматы");
        assertRow(list.getChildAt(1), "вознесенский кафедральный собор", "собор", "Храмы Алматы");
    }

    @Test
    public void emptyFieldLeavesTheListEmpty() {
        ListView list = Screens.search("").findViewById(R.id.listView);

        // An empty field sets no adapter at all rather than an empty one.
        assertNull(list.getAdapter());
    }

    /**
     * The bold span and the color span must each cover exactly the marked word, and the topic
     * label carries the prefix "Тема : ".
     */
    private static void assertRow(View row, String line, String marked, String topic) {
        Spanned name = (Spanned) ((TextView) row.findViewById(R.id.textName)).getText();
        assertEquals(line, name.toString());
        assertEquals(marked, covered(name, StyleSpan.class));
        assertEquals(marked, covered(name, ForegroundColorSpan.class));
        // Only the first color span is checked for the red shade.
        assertEquals(Color.parseColor("#FA1B1F"), name.getSpans(0, name.length(), ForegroundColorSpan.class)[0].getForegroundColor());
        assertEquals("Тема : " + topic, ((TextView) row.findViewById(R.id.textTopic)).getText().toString());
    }

    private static String covered(Spanned text, Class<?> kind) {
        // Only the first span of the kind counts. A row without one fails with an index error
        // rather than an assertion.
        Object span = text.getSpans(0, text.length(), kind)[0];
        return text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString();
    }
}
