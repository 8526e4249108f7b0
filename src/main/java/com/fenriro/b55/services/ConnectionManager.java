/*
 * Builds, once per process, a Retrofit REST client over OkHttp whose single call fetches the
 * firmware check JSON. The endpoint comes from a system property, falling back to a built-in host.
 * Callers take the service from the shared instance and pass a Callback, through which Retrofit
 * delivers the parsed FirmwareCheck or an error.
 */
package com.fenriro.b55.services;

import com.fenriro.b55.entities.FirmwareCheck;
import com.squareup.okhttp.OkHttpClient;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.client.OkClient;
import retrofit.http.GET;

public class ConnectionManager {

    /////////////////////////////////////////////////////////////////////////////////////////////////
    // Interfaces
    /////////////////////////////////////////////////////////////////////////////////////////////////

    public interface FirmwareService {
        /**
         * The path is appended to the endpoint; the void return with a Callback parameter makes
         * Retrofit run the request asynchronously.
         */
        @GET("/fw/sailing/fw.json")
        public void getFirmwareCheck(Callback<FirmwareCheck> callback);
    }

    /////////////////////////////////////////////////////////////////////////////////////////////////
    // Fields
    /////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Setting (system property) naming the firmware update server; without it, the real server.
     */
    public static final String ENDPOINT_PROPERTY = "com.fenriro.b55.firmware.endpoint";

    private final FirmwareService firmwareService;
    private static ConnectionManager cm;
    private static final Object mLock = new Object();

    /////////////////////////////////////////////////////////////////////////////////////////////////
    // STATIC METHODS
    /////////////////////////////////////////////////////////////////////////////////////////////////

    public static ConnectionManager getInstance() {
        // Locking makes concurrent first calls share one instance instead of each building its own
        // adapter.
        synchronized (mLock) {
            if(cm==null)
                cm = new ConnectionManager();
            return cm;
        }
    }


    /////////////////////////////////////////////////////////////////////////////////////////////////
    // CONSTRUCTOR
    /////////////////////////////////////////////////////////////////////////////////////////////////

    private ConnectionManager() {

        // The property is read only when the shared instance is first built, so setting it
        // afterwards has no effect in that process.
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(System.getProperty(ENDPOINT_PROPERTY, "https://watch-app.example"))
                .setClient(new OkClient(new OkHttpClient()))
                .build();

        // Retrofit returns a generated implementation of the interface that turns each call into
        // an HTTP request.
        firmwareService = restAdapter.create(FirmwareService.class);
    }

    public FirmwareService getFirmwareService() {
        return firmwareService;
    }
}
