/*
 * The older socket factory contract: connect opens a socket to a host and port configured from
 * plain Properties, and each of the two hook methods returns a Socket.
 */
package com.zennotor.customlobby.libs.mysql.jdbc;

import java.io.IOException;
import java.net.Socket;
import java.net.SocketException;
import java.util.Properties;

@Deprecated
public interface SocketFactory {

    public Socket beforeHandshake() throws SocketException, IOException;

    public Socket afterHandshake() throws SocketException, IOException;

    public Socket connect(String host, int portNumber, Properties props) throws SocketException, IOException;

}
