/*
 * Loads a line-based text asset into memory and lets the user search it. Sections of lines are
 * separated by "---" lines; the first line of a section is its title and the second is a URL.
 * findText checks every stored line for the query words, keeps at most one match per section as a
 * Model, sorts the matches by the number of matched words, and shows them through ListAdapter.
 * Tapping a result passes its Model as Gson JSON to Details.
 */
package kz.calvefen.searcher;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;

public class MainActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {
    ListView listView;
    EditText editSearch;
    /**
     * Fixed capacity of 140000 lines; for each line, lineSection holds the index where its section
     * begins.
     */
    String lines[] = new String[140000];
    int lineSection[] = new int[140000];
    int lineCount = 0;
    int sectionStart = 0;
    ArrayList<Model> texts;
    Gson gson;
    String source="?source=";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        gson = new Gson();
        try {
            String line;
            BufferedReader br = new BufferedReader(new InputStreamReader(getAssets().open("in.txt")));
            lineCount = 0;
            // Each section starts after a "---" line; every line remembers its section start
            while ((line = br.readLine()) != null) {
                lines[lineCount] = line;
                lineSection[lineCount] = sectionStart;
                lineCount++;
                if (line.equals("---"))
                    sectionStart = lineCount;
            }
            br.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        Button btnSearch = findViewById(R.id.button);
        editSearch = findViewById(R.id.editSearch);
        listView = findViewById(R.id.listView);

        btnSearch.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The query is lowercased but stored lines are not, so words match only lowercase
                // text in the lines.
                String text = editSearch.getText().toString().toLowerCase();
                if (text.trim().length() > 0) {
                    findText(text);
                }

            }
        });
    }


    private void findText(String text) {

        ArrayList<String> masName = new ArrayList<>();
        ArrayList<String> masUrl = new ArrayList<>();
        int count = 0;
        texts = new ArrayList<>();
        // The query is split on runs of spaces; a line matches when it contains any word, and
        // matchCount counts how many do.
        String words[] = text.trim().split(" +");
        for (int i = 0; i < lineCount; i++) {
            boolean same;
            int matchCount = 0;
            String lastStr = "";
            for (int j = 0; j < words.length; j++) {
                if (lines[i].contains(words[j])) {
                    matchCount++;
                    lastStr = words[j];
                }
            }

            if (matchCount>0) {
                // A section's title line never produces a result itself, but its URL line and any
                // later line can.
                if (i != lineSection[i]) {
                    same = false;
                    // A section counts as already listed when a stored pair holds the same first two
                    // lines; each section yields at most its first matching line.
                    for (int j = 0; j < count; j++) {
                        if (masName.get(j).equals(lines[lineSection[i]]))
                            if (masUrl.get(j).equals(lines[lineSection[i] + 1])) {
                                same = true;
                                break;
                            }
                    }
                    if (!same) {
                        Log.d("myLogs","Info "+lines[lineSection[i]]+" "+lines[lineSection[i] + 1]+source+" "+lines[i]);
                        masName.add(lines[lineSection[i]]);
                        masUrl.add(lines[lineSection[i] + 1]);
                        // The Model holds the title, the URL plus "?source=", the matched line,
                        // the number of matched words and the last word found, which ListAdapter
                        // highlights.
                        texts.add(new Model(lines[lineSection[i]], lines[lineSection[i] + 1]+source, lines[i],matchCount,lastStr));
                        count++;
                    }
                }
            }
        }
        // Sorts by matchCount, highest first.
        Collections.sort(texts);
        // Each search sets a new adapter and listener, replacing the previous results.
        ListAdapter adapter = new ListAdapter(this,texts);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick( AdapterView<?> parent, View v, int position, long id) {
        Intent intent = new Intent(this,Details.class);
        // position indexes texts directly, because the adapter was built from the same sorted
        // list.
        String s = gson.toJson(texts.get(position)).toString();
        intent.putExtra("model",s);
        startActivity(intent);
    }
}
