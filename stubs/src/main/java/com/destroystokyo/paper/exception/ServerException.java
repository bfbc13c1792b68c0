// Stand-in for the Paper 1.20.4 API class com.destroystokyo.paper.exception.ServerException.
package com.destroystokyo.paper.exception;

public class ServerException extends Exception {

    public ServerException(String message, Throwable cause) {
        super(message, cause);
    }
}
