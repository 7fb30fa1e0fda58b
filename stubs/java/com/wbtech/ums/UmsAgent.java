// Stand-in for UmsAgent of the Cobub Razor Android SDK (com.wbtech.ums): the served SDK posts each event to the
// Cobub server; this one records it, one JSON line per event, in files/ums_events of the app (the SDK's offline cache).
package com.wbtech.ums;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

public class UmsAgent {
    private static final String TAG = "UmsAgent";

    public static void onEvent(Context context, String eventId) {
        try (Writer out = new FileWriter(new File(context.getFilesDir(), "ums_events"), true)) {
            JSONObject event = new JSONObject();
            event.put("event_identifier", eventId);
            event.put("time", System.currentTimeMillis());
            event.put("activity", context.getClass().getName());
            event.put("acc", 1);
            out.write(event.toString() + "\n");
        } catch (IOException | JSONException e) {
            Log.e(TAG, "onEvent " + eventId, e);
        }
    }
}
