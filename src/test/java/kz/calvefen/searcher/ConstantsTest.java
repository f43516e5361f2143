/*
 * Checks three Constants helpers: a JSON key lookup that gives empty text on failure, array
 * parsing that gives null on failure, and the splitting of a long message into log chunks.
 */
package kz.calvefen.searcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConstantsTest {

    @Test
    public void getJsonGivesTheKeysValueAndEmptyTextWhenNotAnObjectOrNoSuchKey() {
        assertEquals("Алматы", Constants.getJSON("{\"city\":\"Алматы\"}", "city"));
        assertEquals("", Constants.getJSON("{\"city\":\"Алматы\"}", "name"));
        assertEquals("", Constants.getJSON("not json", "city"));
    }

    @Test
    public void getJsonArrayGivesTheArrayAndNullWhenNotAnArray() {
        assertEquals(2, Constants.getJSONArray("[1,2]").length());
        assertNull(Constants.getJSONArray("not json"));
    }

    @Test
    public void longInfoLogsIn4000CharacterChunks() {
        // 9000 characters split into 4000 + 4000 + 1000, so three log lines are expected.
        Constants.longInfo("x".repeat(9000), "tag");

        List<Integer> lengths = new ArrayList<>();
        // Lines are read under the tag "myLogs", not under the tag passed in.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("myLogs")) {
            // Each logged message starts with the passed tag and a space, so removing those 4
            // characters leaves the chunk length.
            lengths.add(item.msg.length() - "tag ".length());
        }
        assertEquals(Arrays.asList(4000, 4000, 1000), lengths);
    }
}
