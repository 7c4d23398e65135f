// Stand-in for the android-networking library (not available here): the error a request
// delivers when it cannot be sent, the server answers with a non-2xx status, or the answer is
// not a JSON object.
package com.androidnetworking.error;

public class ANError extends Exception {

    private static final long serialVersionUID = 1L;

    public ANError(String message) {
        super(message);
    }

    public ANError(String message, Throwable cause) {
        super(message, cause);
    }
}
