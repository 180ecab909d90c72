/*
 * Fetches a JSON document with Volley, saves its raw text as a preference, copies privacy_link and
 * ac_link into static AppConfig fields, and turns its data array into AppInfo entries. The result
 * goes back through LoadCallback, which the Context passed to loadSplash must implement because
 * every path casts it. Request setup errors, network errors and parse errors all report a null
 * list. isExit is passed through unchanged, so one receiver can tell the exit and splash uses
 * apart.
 */
package app.splash;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import android.content.Context;
import android.util.Log;

import config.AppConfig;
import apps.AppInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SplashLoader {
    LoadCallback callback;

    public interface LoadCallback {
        void onSplashLoaded(ArrayList<AppInfo> list, boolean isExit);
    }

    /**
     * Reads application_name, application_link and icon_link from each element. If any element is
     * missing a key or is not an object, the whole result is null rather than a partial list, and
     * an empty array gives an empty list.
     */
    public ArrayList<AppInfo> parseApps(JSONArray arr) {
        ArrayList<AppInfo> list;
        list = new ArrayList<>();
        try {
            for (int i = 0; i < arr.length(); i++) {
                AppInfo info = new AppInfo();
                info.setApplicationName(arr.getJSONObject(i).getString("application_name"));
                info.setApplicationLink(arr.getJSONObject(i).getString("application_link"));
                info.setIconLink(arr.getJSONObject(i).getString("icon_link"));
                list.add(info);
            }
        } catch (Exception e) {
            list = null;
        }
        return list;
    }

    public void loadSplash(final Context context, String splash, final boolean isExit) {
        try {
            // A new queue is created for each call, so both listeners stop it once its single
            // request finishes.
            final RequestQueue requestQueue = Volley.newRequestQueue(context);
            // Joins AppConfig.urlPrefix, the splash name and AppConfig.urlSuffix with no
            // separator.
            final String splashLink = AppConfig.urlPrefix + splash + AppConfig.urlSuffix;
            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, splashLink, new JSONObject(),
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            requestQueue.stop();
                            try {
                                Log.e("reponse v splash",response.toString());
                                if (response!=null){
                                    // Cache the raw response for the exit or the splash screen
                                    if (isExit) {
                                        AppConfig.savePreference(context, "exit_json", response.toString());
                                    } else {
                                        AppConfig.savePreference(context, "splash_json", response.toString());

                                    }
                                    // getString and getJSONArray throw when a key is missing, and
                                    // the catch below turns that into a null result. The
                                    // preference has already been saved by that point.
                                    AppConfig.privacyLink = response.getString("privacy_link");
                                    AppConfig.acLink=response.getString("ac_link");
                                    JSONArray arr = response.getJSONArray("data");
                                    if (arr != null) {
                                        callback = (LoadCallback) context;
                                        callback.onSplashLoaded(parseApps(arr), isExit);
                                    }
                                }else {
                                    callback = (LoadCallback) context;
                                    callback.onSplashLoaded(null, isExit);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                callback = (LoadCallback) context;
                                callback.onSplashLoaded(null, isExit);
                            }
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    requestQueue.stop();
                    Log.e("Error", "Error: " + error.getMessage());
                    callback = (LoadCallback) context;
                    callback.onSplashLoaded(null, isExit);
                }
            });

            requestQueue.add(jsonObjReq);
        } catch (Exception e) {
            e.printStackTrace();
            callback = (LoadCallback) context;
            callback.onSplashLoaded(null, isExit);
        }
    }
}
