/*
 * One-shot form POST built on AsyncTask. doInBackground builds the body, sends it and reads the
 * whole answer as UTF-8 on a worker thread, and onPostExecute hands that result to the delegate on
 * the main thread. As with any AsyncTask, each instance can be executed only once.
 */
package com._65.sdk.utils;

import android.os.AsyncTask;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Posts the fields form-encoded to the url off the main thread, then hands the answer, or null
 * when the post failed or was refused, to the delegate on the main thread.
 */
public class ReqTask extends AsyncTask<Void, Void, String> {
    private final AsynTaskDelegateBase delegate;
    private final Map<String, String> params;
    private final String url;

    public ReqTask(AsynTaskDelegateBase delegate, Map<String, String> params, String url) {
        this.delegate = delegate;
        this.params = params;
        this.url = url;
    }

    @Override
    protected String doInBackground(Void... voids) {
        try {
            StringBuilder form = new StringBuilder();
            for (Map.Entry<String, String> field : params.entrySet()) {
                if (form.length() > 0) {
                    form.append('&');
                }
                // A null value is sent empty so the field still appears, e.g. a null vipLevel
                // becomes vipLevel=.
                String value = field.getValue() == null ? "" : field.getValue();
                // Key and value are both URL-encoded as UTF-8, so a space becomes + and & becomes
                // %26. Fields follow the map's iteration order.
                form.append(URLEncoder.encode(field.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(value, "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            // Must be set before getOutputStream for the request to carry a body.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes("UTF-8"));
            }
            // getResponseCode waits for the server's status; anything but 200, other 2xx codes
            // included, gives null.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.e("SdkDebug", "ReqTask " + url + " answered " + connection.getResponseCode());
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream answer = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // Reads until read returns -1 at the end of the stream, buffering the whole answer
                // in memory.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    answer.write(buffer, 0, n);
                }
                return answer.toString("UTF-8");
            }
        } catch (IOException e) {
            Log.e("SdkDebug", "ReqTask " + url + " failed", e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(String answer) {
        // Runs on the main thread, so a delegate may call _65SDK and the game's listener directly.
        delegate.onResult(answer);
    }
}
