// Stand-in for the WeBank SDK's HTTP request (com.webank.mbank.wehttp.WeReq). No WeBank server stands behind
// it: the stand-in request classes pass the answer a server would compute from what they were given; it is
// computed on a background thread and the callbacks run on the main thread, as WeHttp delivers them.
package com.webank.mbank.wehttp;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.concurrent.Callable;

public class WeReq {
    public interface WeCallback<T> {
        void onStart(WeReq request);

        void onSuccess(WeReq request, T response);

        void onFailed(WeReq request, int statusCode, int errorType, String msg, IOException e);

        void onFinish();
    }

    public <T> void execute(final Callable<T> server, final WeCallback<T> callback) {
        final WeReq request = this;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onStart(request);
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                T response = null;
                IOException error = null;
                try {
                    response = server.call();
                } catch (IOException e) {
                    error = e;
                } catch (Exception e) {
                    error = new IOException(e);
                }
                final T result = response;
                final IOException failure = error;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (failure != null) {
                            callback.onFailed(request, 0, -1, failure.getMessage(), failure);
                        } else {
                            callback.onSuccess(request, result);
                        }
                        callback.onFinish();
                    }
                });
            }
        }).start();
    }
}
