/*
 * Static helpers shared by the activities: substring lookup, an error-dialog builder, lenient JSON
 * extraction and chunked debug logging.
 */
package kz.calvefen.searcher;

import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Constants {

    /**
     * Returns the first index of subString inside srcString, or -1 when absent.
     */
    public static int positionOfSubstring(String subString, String srcString) {
        return srcString.indexOf(subString,0);
    }

    /**
     * Returns a non-cancelable builder titled Error, so callers have to add a button for the user
     * to dismiss it.
     */
    public static AlertDialog.Builder setDialog(Context context, String message){
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle("Error")
                .setMessage(message)
                .setIcon(R.mipmap.alert)
                .setCancelable(false);
        return dialog;
    }

    /**
     * Returns "" when the text is not a JSON object or the key is absent.
     */
    public static String getJSON(String responce, String key){
        JSONObject json;
        String returnStr = "";
        try {
            json = new JSONObject(responce);
            returnStr = json.getString(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return returnStr;
    }

    public static JSONArray getJSONArray(String responce){
        JSONArray json =null;
        try {
            json = new JSONArray(responce);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Logs in slices of 4000 characters by recursion, each with the tag: 9000 characters give
     * slices of 4000, 4000 and 1000.
     */
    public static void longInfo(String str,String tag) {
        if(str.length() > 4000) {
            Log.d("myLogs", tag + " " +str.substring(0, 4000));
            longInfo(str.substring(4000),tag);
        } else
            Log.d("myLogs",tag + " " + str);
    }
}
