/*
 * Stand-in for Fast Android Networking's request: a multipart POST sent by OkHttp off the main
 * thread, its JSON reply handed to the listener on the main thread.
 */
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ANRequest {

    private final OkHttpClient client;
    private final Request request;

    private ANRequest(MultiPartBuilder builder) {
        this.client = builder.client;
        this.request = builder.request.post(builder.body.build()).build();
    }

    public void getAsJSONObject(final JSONObjectRequestListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> listener.onError(new ANError(null, e)));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                String body = response.body().string();
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    JSONObject json = new JSONObject(body);
                    main.post(() -> listener.onResponse(json));
                } catch (IOException | JSONException e) {
                    main.post(() -> listener.onError(new ANError(body, e)));
                }
            }
        });
    }

    public static class MultiPartBuilder {
        OkHttpClient client = new OkHttpClient();
        final Request.Builder request;
        final MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);

        public MultiPartBuilder(String url) {
            request = new Request.Builder().url(url);
        }

        public MultiPartBuilder setOkHttpClient(OkHttpClient client) {
            this.client = client;
            return this;
        }

        public MultiPartBuilder addHeaders(String name, String value) {
            request.addHeader(name, value);
            return this;
        }

        public MultiPartBuilder addMultipartParameter(String name, String value) {
            body.addFormDataPart(name, value);
            return this;
        }

        public MultiPartBuilder addMultipartFile(String name, File file) {
            String type = URLConnection.guessContentTypeFromName(file.getName());
            body.addFormDataPart(name, file.getName(),
                    RequestBody.create(file, MediaType.parse(type == null ? "application/octet-stream" : type)));
            return this;
        }

        public MultiPartBuilder addMultipartFileList(String name, List<File> files) {
            for (File file : files) {
                addMultipartFile(name, file);
            }
            return this;
        }

        /**
         * The priority is ignored in this stub, unlike the library, which uses it to order
         * requests in its queue.
         */
        public MultiPartBuilder setPriority(Priority priority) {
            return this;
        }

        public ANRequest build() {
            return new ANRequest(this);
        }
    }
}
