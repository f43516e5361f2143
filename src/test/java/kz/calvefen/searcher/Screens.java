package kz.calvefen.searcher;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import org.robolectric.Robolectric;

/**
 * The user's part in the tests and the start: types words into MainActivity and taps Search.
 */
final class Screens {

    static MainActivity search(String words) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) main.findViewById(R.id.editSearch)).setText(words);
        main.findViewById(R.id.button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }
}
