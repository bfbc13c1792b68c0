/*
 * Adapts a legacy SocketFactory to the protocol SocketFactory interface. connect has the wrapped
 * factory create the socket, passing the property set as plain Properties, and stores the result
 * in the inherited rawSocket field. The two hook methods forward to the wrapped factory, and TLS
 * is handled by the inherited standard implementation.
 */
package com.zennotor.customlobby.libs.mysql.jdbc;

import com.zennotor.customlobby.libs.mysql.cj.conf.PropertySet;
import com.zennotor.customlobby.libs.mysql.cj.log.Log;
import com.zennotor.customlobby.libs.mysql.cj.protocol.ServerSession;
import com.zennotor.customlobby.libs.mysql.cj.protocol.SocketConnection;
import com.zennotor.customlobby.libs.mysql.cj.protocol.StandardSocketFactory;

import java.io.Closeable;
import java.io.IOException;

public class SocketFactoryWrapper extends StandardSocketFactory implements com.zennotor.customlobby.libs.mysql.cj.protocol.SocketFactory {

    SocketFactory socketFactory;

    public SocketFactoryWrapper(SocketFactory socketFactoryToWrap) {
        this.socketFactory = socketFactoryToWrap;
    }

    @Override
    public <T extends Closeable> T connect(String hostname, int portNumber, PropertySet props, int loginTimeout) throws IOException {
        // the raw socket comes from the wrapped legacy factory
        this.rawSocket = this.socketFactory.connect(hostname, portNumber, props.exposeAsProperties());
        // Unchecked cast: the socket is returned as whatever Closeable type the caller asks for,
        // and a mismatched type fails with ClassCastException at the call site.
        return (T) this.rawSocket;
    }

    @Override
    public <T extends Closeable> T performTlsHandshake(SocketConnection socketConnection, ServerSession serverSession, Log log) throws IOException {
        // The wrapped legacy factory takes no part in the TLS step.
        return super.performTlsHandshake(socketConnection, serverSession, log);
    }

    @Override
    public void beforeHandshake() throws IOException {
        // The Socket returned by the legacy hook is discarded.
        this.socketFactory.beforeHandshake();
    }

    @Override
    public void afterHandshake() throws IOException {
        this.socketFactory.afterHandshake();
    }

}
