package com.alvovan.ih.config;

/**
 * The app's shared constants and its session state, kept in static fields.
 */
public class AppConstants {

    /** The code of a successful answer in the backend's envelope {code, message, data}. */
    public static final int HTTP_SUCCESS_CODE = 200;

    /**
     * The backend's address: the gateway the code names, unless the system property
     * {@code ih.server.url} points elsewhere (the Run command and the tests point it at the stand-in).
     */
    public static String serverUrl() {
        return System.getProperty("ih.server.url", "https://gateway.clinic.example");
    }
}
