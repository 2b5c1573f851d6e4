/*
 * One blocking HTTP POST per call. post sends a UTF-8 JSON body with a fixed length, checks the
 * status and reads the whole answer into memory. reportUrl builds the address post expects from a
 * bare host. The connection is always disconnected, whether the call returns or throws.
 */
package cn.zenbedex.android.internal.config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends one report to the report server and returns the raw answer. The request format is written
 * down in the project's ZEN-CONTRACT.md.
 */
public final class ReportClient {

    /** Path appended to the report host. */
    public static final String REPORT_PATH = "/zenbedex/v1/report";

    /**
     * POSTs the JSON body and returns the answer's bytes. Throws on a network failure or a status
     * other than 2xx.
     */
    public static byte[] post(String reportUrl, String jsonBody, String partnerCode, int timeoutMillis) throws Exception {
        // openConnection does not yet connect; the settings below must be made before the body is
        // written.
        HttpURLConnection connection = (HttpURLConnection) new URL(reportUrl).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(timeoutMillis);
            connection.setReadTimeout(timeoutMillis);
            // Enables the request body; getOutputStream fails without it.
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            connection.setRequestProperty("Accept", "application/json");
            // The header is sent only when a partner code is given.
            if (partnerCode != null) {
                connection.setRequestProperty("X-Partner-Code", partnerCode);
            }
            byte[] body = jsonBody.getBytes("UTF-8");
            // The length is in bytes, not characters: "é" counts as 2. It must be set before
            // getOutputStream, which then streams the body without buffering it.
            connection.setFixedLengthStreamingMode(body.length);
            OutputStream out = connection.getOutputStream();
            try {
                out.write(body);
            } finally {
                // Closing the stream completes the request body before the status is read.
                out.close();
            }
            int status = connection.getResponseCode();
            // Any 2xx passes, so 204 returns an empty array, while 304 or 500 throws.
            if (status < 200 || status >= 300) {
                throw new Exception("report answered HTTP " + status);
            }
            InputStream in = connection.getInputStream();
            try {
                ByteArrayOutputStream answer = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int read;
                // Reads until end of stream in 4 KB chunks; an empty answer gives a zero-length
                // array.
                while ((read = in.read(buffer)) != -1) {
                    answer.write(buffer, 0, read);
                }
                return answer.toByteArray();
            } finally {
                in.close();
            }
        } finally {
            // Runs on both return and throw, so no connection is left open.
            connection.disconnect();
        }
    }

    /**
     * The host with the report path, without a doubled slash.
     */
    public static String reportUrl(String host) {
        if (host.endsWith("/")) {
            host = host.substring(0, host.length() - 1);
        }
        return host + REPORT_PATH;
    }
}
