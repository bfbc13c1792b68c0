// Stand-in for the Paper 1.20.4 API class com.destroystokyo.paper.event.server.ServerExceptionEvent.
package com.destroystokyo.paper.event.server;

import com.destroystokyo.paper.exception.ServerException;
import org.bukkit.event.Event;

/** Fired when the server catches an exception, such as one thrown by a plug-in. */
public class ServerExceptionEvent extends Event {

    private final ServerException exception;

    /**
     * Unlike Paper, this accepts null and never marks the event asynchronous.
     */
    public ServerExceptionEvent(ServerException exception) {
        this.exception = exception;
    }

    public ServerException getException() {
        return exception;
    }
}
