package com.google.android.gms.internal.ads;

/**
 * Stand-in: a server response that could not be read.
 */
public class ServerResponseException extends Exception {
    public ServerResponseException(String message, Throwable cause) {
        super(message, cause);
    }
}
