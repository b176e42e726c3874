/*
 * Sends blocking HTTP requests with OkHttp and returns the response body as text. Each call builds
 * its own OkHttpClient and runs on the calling thread. The response is closed by
 * try-with-resources after its body is read, and IOException propagates to the caller.
 */
package com.sydeza.utils;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkhttpUtils {
    public static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    /**
     * Passes headerjson in a Request-Infos header. The body is returned whatever the HTTP status,
     * so an error response comes back as an ordinary string.
     */
    public static String Get(String url,String headerjson) throws IOException {
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .header("Request-Infos",headerjson)
                .build();

        try (Response response = client.newCall(request).execute()) {
            String rs =  response.body().string();
            return rs;
        }
    }
    /**
     * Sends json as the request body, labelled with the JSON media type declared above.
     */
    public static String Post(String url,String json) throws IOException {
        OkHttpClient client = new OkHttpClient();
        RequestBody body = RequestBody.create(JSON,json);
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();


        try (Response response = client.newCall(request).execute()) {
            String rs =  response.body().string();
            return rs;
        }


    }
}
