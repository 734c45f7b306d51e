// Stand-in for Fast Android Networking's ANRequest: a POST of a byte body, sent with OkHttp's enqueue (off the
// main thread); the listener is called on the main thread. Tag and priority are accepted and ignored; no caching,
// no cancelling, no other request types.
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ANRequest {
    private static final OkHttpClient DEFAULT_CLIENT = new OkHttpClient();

    private final PostRequestBuilder builder;

    private ANRequest(PostRequestBuilder builder) {
        this.builder = builder;
    }

    public void getAsString(StringRequestListener listener) {
        OkHttpClient client = builder.okHttpClient != null ? builder.okHttpClient : DEFAULT_CLIENT;
        MediaType mediaType = builder.contentType == null ? null : MediaType.parse(builder.contentType);
        Request request;
        try {
            request = new Request.Builder().url(builder.url).post(RequestBody.create(builder.body, mediaType)).build();
        } catch (IllegalArgumentException badUrl) {
            deliver(listener, null, new ANError(0, null, badUrl.getMessage()));
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Unlike Fast Android Networking, which gives every failed connection the detail
                // "connectionError", this stub passes the exception's own message and uses that
                // text only when the message is null.
                deliver(listener, null, new ANError(0, null, e.getMessage() != null ? e.getMessage() : "connectionError"));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response reply = response) {
                    String text = reply.body().string();
                    if (reply.isSuccessful()) {
                        deliver(listener, text, null);
                    } else {
                        deliver(listener, null, new ANError(reply.code(), text, "responseFromServerError"));
                    }
                } catch (IOException e) {
                    onFailure(call, e);
                }
            }
        });
    }

    private static void deliver(StringRequestListener listener, String text, ANError error) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error == null) {
                listener.onResponse(text);
            } else {
                listener.onError(error);
            }
        });
    }

    public static class PostRequestBuilder {
        private final String url;
        private String contentType;
        private byte[] body = new byte[0];
        private OkHttpClient okHttpClient;

        public PostRequestBuilder(String url) { this.url = url; }

        public PostRequestBuilder setContentType(String contentType) { this.contentType = contentType; return this; }
        public PostRequestBuilder addByteBody(byte[] body) { this.body = body; return this; }
        public PostRequestBuilder setTag(Object tag) { return this; }
        public PostRequestBuilder setPriority(Priority priority) { return this; }

        /** A null client means the shared default client. */
        public PostRequestBuilder setOkHttpClient(OkHttpClient okHttpClient) { this.okHttpClient = okHttpClient; return this; }

        public ANRequest build() { return new ANRequest(this); }
    }
}
