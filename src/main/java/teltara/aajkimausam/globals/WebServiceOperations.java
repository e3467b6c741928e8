/*
 * Performs a blocking HTTP GET against an address resolved through AppGlobals.getServiceAddress
 * and returns the body as text. Every failure, including an error status, ends in the catch block.
 * There it is logged, the optional listener is told on the main thread, and an empty string is
 * returned. Callers therefore tell success from failure only by the empty result.
 */
package teltara.aajkimausam.globals;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import teltara.aajkimausam.activity.OnEventListener;

/**
 * Plain GET requests to the weather service. Call getGETResponse off the main thread.
 */
public class WebServiceOperations {

    /**
     * Needed only to resolve the service address on each call.
     */
    private Context ctx;
    /**
     * Optional; while it is null, failures are only logged.
     */
    private OnEventListener onEventListener;

    public WebServiceOperations(Context ctx) {
        this.ctx = ctx;
    }

    public void setOnEventListener(OnEventListener onEventListener) {
        this.onEventListener = onEventListener;
    }

    /**
     * Returns the response body, or "" when the request fails or the server answers with an error
     * code. On failure the message is handed to the listener on the main thread. strUrl goes
     * through AppGlobals.getServiceAddress.
     */
    public String getGETResponse(String strUrl) {
        HttpURLConnection connection = null;
        try {
            // Reassigned before any network call, so the log in the catch block shows the resolved
            // address unless this call itself throws.
            strUrl = AppGlobals.getServiceAddress(ctx, strUrl);
            connection = (HttpURLConnection) new URL(strUrl).openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // This call sends the request and waits, bounded by the two timeouts set above.
            int code = connection.getResponseCode();
            // Turns status 400 and above into an exception so that error responses take the same
            // path as network failures.
            if (code >= 400) {
                throw new Exception("Server error " + code + " " + connection.getResponseMessage());
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            StringBuilder response = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // A newline is kept after every line, so a body "ok" with no final newline comes
                // back as "ok\n".
                response.append(line).append('\n');
            }
            reader.close();
            return response.toString();
        } catch (Exception e) {
            Log.e("WebServiceOperations", "GET " + strUrl + " failed", e);
            final String message = e.getMessage() != null ? e.getMessage() : e.toString();
            if (onEventListener != null) {
                // Posting to the main looper lets the listener update views even though this
                // method runs on a worker thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        onEventListener.onEvent(message);
                    }
                });
            }
            return "";
        } finally {
            // Null when the failure came before openConnection, such as a malformed address.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
