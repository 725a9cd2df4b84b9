/*
 * Helpers for raw feed replies and for failure reports. One checks whether a body is gzip-encoded
 * and another inflates such a body into a UTF-8 string. initiateDebugApi posts a report through a
 * new UenApiClient without waiting for the outcome.
 */
package com.quametec.helper.retrofit;

import android.app.Activity;
import android.util.Log;

import com.quametec.helper.logs.BLog;
import com.quametec.model.response.BaseResponseModel;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;

import okhttp3.Headers;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UenApiUtil {

    private static final String TAG = UenApiUtil.class.getSimpleName();

    public static boolean bodyGZIPEncoded(Headers headers) {
        // Headers.get returns null when the header is absent. Calling equalsIgnoreCase on the
        // literal keeps that case false instead of throwing.
        return "gzip".equalsIgnoreCase(headers.get("Content-Encoding"));
    }

    public static String parseGZIPString(InputStream inputStream) throws IOException {
        // Closing the GZIP stream also closes the stream it wraps, so the caller's stream is used
        // up and closed on return. Input that is not gzip data fails with an IOException.
        try (GZIPInputStream gzip = new GZIPInputStream(inputStream)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = gzip.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // Decoding only once all bytes are gathered keeps intact any multi-byte character
            // split across two 8192-byte reads.
            return out.toString(StandardCharsets.UTF_8.name());
        }
    }

    /**
     * Posts a debug report about a failed request to the server; the error, when given, is added
     * to the message.
     */
    public static void initiateDebugApi(Activity activity, String userId, String businessId, String url, String msg, Throwable error) {
        // The stack trace follows the message after one space; with no error, the message is sent
        // unchanged.
        String report = error != null ? msg + " " + Log.getStackTraceString(error) : msg;

        // The outcome is only logged, on the main thread through UenApiClient's executor, and
        // nothing is retried.
        UenApiClient.create().debugApi(userId, businessId, url, report).enqueue(new Callback<BaseResponseModel>() {
            @Override
            public void onResponse(Call<BaseResponseModel> call, Response<BaseResponseModel> response) {
                BLog.e(TAG, "debug report sent - " + response.code());
            }

            @Override
            public void onFailure(Call<BaseResponseModel> call, Throwable t) {
                BLog.e(TAG, "debug report failed - " + t.getMessage());
            }
        });
    }
}
