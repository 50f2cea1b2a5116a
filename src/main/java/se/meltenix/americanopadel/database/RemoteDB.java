/*
 * Sends PUT requests to a fixed server through one shared Volley queue and does not wait for a
 * reply. updateUser sends the language and uuid as form parameters. updateScore first fills in the
 * app version and the installation uuid on an AmericanoComplete, then sends the whole object as
 * JSON. Responses are ignored and errors are only printed, so callers never learn whether a send
 * succeeded.
 */
package se.meltenix.americanopadel.database;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import se.meltenix.americanopadel.database.dao.AmericanoComplete;
import se.meltenix.americanopadel.misc.Global;
import se.meltenix.americanopadel.misc.GlobalMapper;

public class RemoteDB {

    public static final String URL = "http://scores.example:8082";

    // One queue, and so one set of worker threads, for the whole app.
    private static RequestQueue queue;

    /**
     * Synchronized so that concurrent first calls create only one queue. Using the application
     * context stops the shared queue from holding on to an activity.
     */
    private static synchronized RequestQueue queue(Context context) {
        if (queue == null)
            queue = Volley.newRequestQueue(context.getApplicationContext());
        return queue;
    }

    static public void updateUser(String language, String uuid, Context context) {
        // The success listener does nothing and the error listener only prints the message.
        StringRequest request = new StringRequest(Request.Method.PUT, URL + "/user",
                response -> {
                }, error -> System.err.println(error.getMessage())) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The ""+ turns a null value into the text "null" instead of leaving the parameter
                // out.
                params.put("language", ""+language);
                params.put("uuid", ""+uuid);
                return params;
            }
        };

        // Any exception thrown while adding the request is printed and swallowed.
        try {
            queue(context).add(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static public void updateScore(AmericanoComplete ac, Activity activity) {
        // The version is filled only while it is unset. If the package lookup fails, the exception
        // is ignored and the version stays null.
        if (ac.version==null) {
            try {
                ac.version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        // The uuid is overwritten on every call from the application object, which has to be a
        // Global or the cast throws.
        ac.setUuid(((Global)activity.getApplication()).uuid);

        StringRequest request = new StringRequest(Request.Method.PUT, URL+"/updatescore",
                response -> {
                }, error -> System.err.println(error.getMessage())) {
            // Volley calls this when it sends the request, so the JSON reflects ac at that moment
            // rather than at queueing time.
            @Override
            public byte[] getBody() {
                String msg = "";
                try {
                    msg = GlobalMapper.getInstance().writeValueAsString(ac);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // getBytes uses the platform default charset, which is UTF-8 on Android and so
                // matches the declared content type.
                return msg.getBytes(); // Empty on error
            }

            @Override
            public String getBodyContentType() {
                // Declares the body as UTF-8 JSON in place of Volley's default form encoding.
                return "application/json; charset=utf-8";
            }
        };

        // As in updateUser, a failure to queue the request is only printed.
        try {
            queue(activity).add(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
