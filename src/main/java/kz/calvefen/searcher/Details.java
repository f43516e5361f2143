/*
 * Shows one search result. onCreate rebuilds the Model passed as JSON in the "model" extra, and
 * onResume starts AsyncGet to fetch the model's URL; the task cuts out of the response the JSON
 * object that encloses the matched line. setData turns that object into a two-column table,
 * descending into nested objects and pulling out coordinates for the map button. After a
 * successful fetch, RetrieveFeedTask gathers related links from FunnyCrawler and lists them as
 * tappable rows that open WebActivity. lat, lng and name are shared between setData and the map
 * click handler, and fromYandex is shared between RetrieveFeedTask and its row listeners.
 */
package kz.calvefen.searcher;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.util.Linkify;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;

public class Details extends AppCompatActivity implements View.OnClickListener {
    TextView textName,textSimple;
    LinearLayout linLay,linLayMain,linLayUrls;
    /**
     * Links collected by RetrieveFeedTask; each row's click listener reads this list by the row's
     * position.
     */
    private ArrayList<String> fromYandex = new ArrayList<>();
    Gson gson;
    Model model;
    TableLayout table;
    /**
     * Set by setData from coordinate-like keys and read by onClick; they stay 0.0 until a
     * coordinate parses.
     */
    double lat,lng;
    /**
     * Value of the last key whose lowercased name contains "name"; passed to MapsActivity as the
     * "name" extra.
     */
    String name;
    Button btnMap;
    /**
     * Only the first format argument is used, so formatting with 1000 and 100 yields {size:1000}.
     */
    String size="{size:%s}";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        gson = new Gson();
        textName = findViewById(R.id.textName);
        table = findViewById(R.id.table);
        linLayMain = findViewById(R.id.linLayMain);
        linLayUrls = findViewById(R.id.linLayUrls);
        btnMap = findViewById(R.id.buttonMap);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        model = gson.fromJson(getIntent().getStringExtra("model"),Model.class);
        textName.setText(model.getName());
        btnMap.setOnClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // An empty table means nothing has been shown yet, so returning from MapsActivity or
            // WebActivity keeps the rows and makes no second request.
            if(table.getChildCount()==0){
                // With a model URL ending in "?source=", the request becomes that URL followed by
                // %7Bsize%3A1000%7D, the encoded {size:1000}.
                AsyncGet get = new AsyncGet(model.getUrl()+URLEncoder.encode(String.format(size,1000,100),"utf-8"));
                get.execute();
                // Hidden until onPostExecute has data, so the empty layout is not visible while
                // loading.
                linLayMain.setVisibility(View.INVISIBLE);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public class AsyncGet extends AsyncTask<Void, Integer, String> {

        private String url;
        private long last;
        private String response;
        /**
         * Created here because it needs the activity as context; it is shown in onPreExecute and
         * dismissed in onPostExecute.
         */
        private ProgressDialog pdia;

        public AsyncGet(String url) {
            this.url = url;
            pdia = new ProgressDialog(Details.this);
            pdia.setMessage("Loading...");
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                // getResponse logs its own failures and returns "", which skips the parsing below
                // so the task returns null and the error dialog appears.
                response = getResponse(url);
                if (!response.equals("")) {
                    // Escaped quotes are dropped, as the matched line is looked up below without its
                    // quotes.
                    response = response.replace("\\\"", "");
                    Constants.longInfo(response,"parcer");
                    String name = model.getInJsonName().replace("\"","");
                    // The search runs on the lowercased response, so name only matches when it is
                    // lowercase already.
                    int num = Constants.positionOfSubstring(name, response.toLowerCase());
                    // findDown gives the nearest unclosed '{' before num and findUp the nearest
                    // unclosed '}' after it; the +1 keeps that brace in the substring. Example: in
                    // {"a":{"b":1},"c":"xy"} with num at xy, findDown passes '}' and '{' and stops
                    // at index 0, findUp stops at the final '}', and the whole object is returned.
                    int downPosition = findDown(response,num);
                    int upPosition = findUp(response,num)+1;
                    return response.substring(downPosition,upPosition);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdia.show();
            last = System.currentTimeMillis();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pdia.dismiss();
            if (result!=null){
                linLayMain.setVisibility(View.VISIBLE);
                setData(result);
                // The query for related links is the matched line plus a fixed suffix word.
                RetrieveFeedTask feedTask = new RetrieveFeedTask(model.getInJsonName()+ " казахстан");
                feedTask.execute();
            } else {
                // The dialog cannot be cancelled, and its only button finishes this activity, so a
                // failed fetch takes the user back to the screen that opened it.
                Constants.setDialog(Details.this,"Сервер не отвечает, попробуйте позднее")
                        .setNegativeButton("OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                        Details.this.finish();
                                    }
                                })
                        .create()
                        .show();
            }

        }

        private void setData(String result) {
            Log.d("myLogs","Response = "+result);
            int count = 0;
            int lastIndex = -1;
            ArrayList<String> fKeys = new ArrayList<>();
            // Nested objects are shown recursively; their own keys are skipped below
            for (int i=1;i < result.length()-1;i++){
                if (result.charAt(i) == '{') {
                    count++;
                    if (count==1){
                        lastIndex = i;
                        // The key is read back from the compact form "key":{ where lastIndex-1 is
                        // ':' and lastIndex-2 the closing quote. For "ab":{ at index 0, lastIndex
                        // is 5, the scan from index 1 finds the quote at 0, and the key is
                        // substring(1,3) = ab; a one-letter key has its quote exactly at
                        // lastIndex-4.
                        for(int j = lastIndex-4;j >= 0;j--){
                            if (result.charAt(j)=='"') {
                                fKeys.add(result.substring(j + 1, lastIndex - 2));
                                break;
                            }
                        }
                    }
                } else if (result.charAt(i) == '}'){
                   --count;
                   if (count==0){
                       setData(result.substring(lastIndex,i+1));
                   }
                }
            }

            try {
                JsonParser parser = new JsonParser();
                JsonObject jsonObject = parser.parse(result).getAsJsonObject();
                // The Gson tree is serialized again and parsed as an org.json JSONObject, whose
                // keys() iterator drives the loop.
                JSONObject json = new JSONObject(jsonObject.toString());
                Iterator<String> iter = json.keys();
                while (iter.hasNext()) {
                    String key = iter.next();
                    Object value = json.get(key);
                    // Any key containing "name" overwrites the field, so the last such key in
                    // iteration order wins.
                    if (key.toLowerCase().contains("name")){
                        name=value.toString();
                    }
                    boolean coordinate = false;
                    // Keys containing lat or lng give one number each. Other geo keys hold a pair,
                    // either comma-separated with spaces removed first ("43.2, 76.9" gives lat
                    // 43.2 and lng 76.9) or space-separated ("43.2 76.9").
                    if (key.toLowerCase().contains("lat") || key.toLowerCase().contains("lng") || key.toLowerCase().contains("geo")){
                        // A value that is no coordinate is shown as a row instead.
                        try {
                            if (key.toLowerCase().contains("lat")){
                                lat = Double.parseDouble(value.toString());
                            } else if (key.toLowerCase().contains("lng")) {
                                lng = Double.parseDouble(value.toString());
                            } else if (value.toString().contains(",")){
                                lat = Double.parseDouble(value.toString().replace(" ","").split(",")[0]);
                                lng = Double.parseDouble(value.toString().replace(" ","").split(",")[1]);
                            } else {
                                lat = Double.parseDouble(value.toString().split(" ")[0]);
                                lng = Double.parseDouble(value.toString().split(" ")[1]);
                            }
                            // Shown as soon as any coordinate parses; a key holding only lat or
                            // only lng leaves the other value as it was.
                            btnMap.setVisibility(View.VISIBLE);
                            coordinate = true;
                        } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                            e.printStackTrace();
                        }
                    }
                    // Coordinate keys get no row, and neither do keys whose value is a nested
                    // object, since the recursive call already showed that object.
                    if (!coordinate && !fKeys.contains(key)){
                        TextView textKey = new TextView(Details.this);
                        TextView textValue = new TextView(Details.this);
                        // Zero width with weights 0.3 and 0.7 gives the key 30% of the row and the
                        // value 70%.
                        LinearLayout.LayoutParams params = new TableRow.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT,0.3f);
                        params.setMargins(10,0,0,0);
                        textKey.setLayoutParams(params);
                        LinearLayout.LayoutParams params1 = new TableRow.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT,0.7f);
                        textValue.setLayoutParams(params1);
                        textKey.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textSize));
                        textValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textSize));
                        textKey.setTextColor(Color.BLACK);
                        textValue.setTextColor(Color.BLACK);
                        textValue.setTypeface(null, Typeface.BOLD);
                        textKey.setText(key);
                        textValue.setText(value.toString());

                        TableRow tr = new TableRow(Details.this);
                        tr.setGravity(Gravity.CENTER_HORIZONTAL);
                        tr.addView(textKey);
                        tr.addView(textValue);
                        table.addView(tr);

                        // Each data row is followed by a gray row 2 pixels high that serves as a
                        // divider.
                        TableRow tr1 = new TableRow(Details.this);
                        View vl = new View(Details.this);
                        LinearLayout.LayoutParams params2 = new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                        tr1.setLayoutParams(params2);
                        LinearLayout.LayoutParams params3 = new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT,2,1);
                        vl.setLayoutParams(params3);
                        vl.setBackgroundColor(Color.GRAY);
                        tr1.addView(vl);
                        table.addView(tr1);
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    // Walks back to the '{' that opens the object enclosing the given position
    private int findDown(String result, int lengthBegin) {
        int count = 0;
        int j = lengthBegin;
        // Walking back, count rises at each '}' and falls at each '{', so it reaches -1 only at a
        // '{' that is still open at the start position. Because j is decremented before reading,
        // the character at lengthBegin itself is never checked.
        while (j >= 0 && count > -1) {
            j--;
            if (result.charAt(j) == '}') count++;
            if (result.charAt(j)=='{') count--;
        }
        return j;
    }

    // Walks forward to the '}' that closes the object enclosing the given position
    private int findUp(String result, int lengthBegin) {
        int count = 0;
        int j = lengthBegin;
        // Mirror of findDown: '{' raises count and '}' lowers it, stopping at the first '}' that
        // closes an object already open at lengthBegin.
        while (j < result.length() && count > -1) {
            j++;
            if (result.charAt(j) == '{') count++;
            if (result.charAt(j)=='}') count--;
        }
        return j;
    }

    /**
     * Performs a blocking GET with a 20 s connect timeout and a 25 s read timeout and returns the
     * body as text. Any failure, including a missing body, is logged and yields "". Only the close
     * in finally can throw out of the method.
     */
    private String getResponse(String url) throws Exception {
        String serverAnswer ="";
        InputStream inputStream = null;
        try {
            HttpParams httpParameters = new BasicHttpParams();
            int timeoutConnection = 20000;
            HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
            int timeoutSocket = 25000;
            HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
            HttpClient client = new DefaultHttpClient(httpParameters);
            HttpGet request = new HttpGet(url);
            HttpResponse responseGet = client.execute(request);
            HttpEntity resEntity = responseGet.getEntity();
            if (resEntity != null) {
                inputStream = resEntity.getContent();
                serverAnswer = StringUtil.streamToString(inputStream);
            } else {
                throw new Exception("Request returns empty result");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }
        }
        return serverAnswer;
    }

    @Override
    public void onClick(View v) {
        // Only the map button uses this listener; it hands the coordinates and name gathered by
        // setData to MapsActivity.
        Intent intent = new Intent(Details.this,MapsActivity.class);
        intent.putExtra("lat",lat);
        intent.putExtra("lng",lng);
        intent.putExtra("name",name);
        startActivity(intent);
    }

    /**
     * Fetches related links for text in the background and lists them as link rows in linLayUrls.
     */
    class RetrieveFeedTask extends AsyncTask<String, Void, String> {
        String text;
        TextView url;
        FunnyCrawler obj;
        LinearLayout.LayoutParams params;

        public RetrieveFeedTask(String text) {
            this.text = text;
            // A new list replaces the old one, so links from an earlier task are dropped before
            // new ones are added.
            fromYandex = new ArrayList<>();
        }


        @Override
        protected String doInBackground(String... urls) {
            obj = new FunnyCrawler();
            try {
                // The query is URL-encoded before it is passed to FunnyCrawler; if encoding fails,
                // the list stays empty and no rows appear.
                for (String temp : obj.getDataFromGoogle(URLEncoder.encode(text, "utf-8"))) {
                    fromYandex.add(temp);
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(String feed) {
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0,10,0,0);
            // Old rows are removed so that a second run does not duplicate links.
            linLayUrls.removeAllViews();
            for (int i=0;i<fromYandex.size();i++){
                url = new TextView(Details.this);
                url.setLayoutParams(params);
                // pos is an effectively final copy of i for the listener below, so each row opens
                // WebActivity with its own link.
                int pos =i;
                // The row shows an HTML anchor labelled with obj.getDomainName for that link.
                String urlStr = "<a href='"+fromYandex.get(i)+"'>"+ obj.getDomainName(fromYandex.get(i))+"</a>";
                Linkify.addLinks(url, Linkify.WEB_URLS);
                url.setTextSize(24);
                url.setClickable(true);
                url.setText(Html.fromHtml(urlStr));
                url.setGravity(Gravity.CENTER_HORIZONTAL);
                linLayUrls.addView(url);
                url.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Details.this,WebActivity.class);
                        intent.putExtra("link",fromYandex.get(pos));
                        startActivity(intent);
                    }
                });
            }
        }
    }
}
