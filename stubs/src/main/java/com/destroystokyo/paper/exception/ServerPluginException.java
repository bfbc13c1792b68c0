// Stand-in for the Paper 1.20.4 API class com.destroystokyo.paper.exception.ServerPluginException.
package com.destroystokyo.paper.exception;

import org.bukkit.plugin.Plugin;

/** An exception a plug-in caused, for example in one of its event handlers or tasks. */
public class ServerPluginException extends ServerException {

    private final Plugin responsiblePlugin;

    /**
     * Unlike Paper, this accepts a null responsible plug-in.
     */
    public ServerPluginException(String message, Throwable cause, Plugin responsiblePlugin) {
        super(message, cause);
        this.responsiblePlugin = responsiblePlugin;
    }

    public Plugin getResponsiblePlugin() {
        return responsiblePlugin;
    }
}
