/*
 * Sends asynchronous GET requests to the backend_url resource through one shared OkHttpClient and
 * passes each body, or null on failure, to a listener on the main thread.
 */
package com.zalrezo.elfin.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zalrezo.elfin.R;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpUtils {

    private static final OkHttpClient client = new OkHttpClient();

    public interface ResultListener {
        void onResult(String body);
    }

    public static Call get(Context context, String path, final ResultListener listener) {
        // path is joined to backend_url with no separator added, and its query values must already
        // be encoded, as Uri.encode does for the statistics report.
        Request request = new Request.Builder().url(context.getString(R.string.backend_url) + path).build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                answer(call, null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read even for an error status, and reading it closes the response;
                // only a 2xx answer passes it on, while any other status gives null.
                String body = response.body().string();
                answer(call, response.isSuccessful() ? body : null);
            }

            private void answer(final Call call, final String body) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        // Checked on the main thread, so a cancel made there before this runnable
                        // runs suppresses the answer; a null listener means nobody is told the
                        // result.
                        if (!call.isCanceled() && listener != null) {
                            listener.onResult(body);
                        }
                    }
                });
            }
        });
        return call;
    }
}
