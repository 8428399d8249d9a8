/*
 * Supplies TLS sockets to Apache Commons HttpClient through its ProtocolSocketFactory interface.
 * One SSLContext is built on first use with the default key and trust managers, cached in the
 * instance, and its socket factory serves all three createSocket variants. The variant that takes
 * connection parameters applies the configured timeout. With a timeout of 0 it connects directly;
 * otherwise it binds an unconnected socket and connects it with that timeout.
 */
package com.alsania.qqauth;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.SocketFactory;
import javax.net.ssl.SSLContext;

import org.apache.commons.httpclient.params.HttpConnectionParams;
import org.apache.commons.httpclient.protocol.ProtocolSocketFactory;

public class TlsSocketFactory implements ProtocolSocketFactory {

    private SSLContext sslContext = null;

    public TlsSocketFactory() {
        super();
    }

    /**
     * Returns null when TLS is unavailable or initialisation fails; both exceptions are only
     * printed.
     */
    private SSLContext createSslContext() {
        SSLContext sslContext = null;
        try {
            sslContext = SSLContext.getInstance("TLS");
            // null trust managers fall back to the platform's certificate validation
            sslContext.init(null, null, new SecureRandom());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }
        return sslContext;
    }

    /**
     * Creates the context on the first call and reuses it afterwards; a null result leaves the
     * field null, so creation is tried again on the next call.
     */
    private SSLContext getSslContext() {
        if (sslContext == null) {
            sslContext = this.createSslContext();
        }
        return sslContext;
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return getSslContext().getSocketFactory().createSocket(host, port);
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localAddress, int localPort) throws IOException {
        return getSslContext().getSocketFactory().createSocket(host, port, localAddress, localPort);
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localAddress, int localPort, HttpConnectionParams params) throws IOException {
        // A null params is rejected before any socket is created.
        if (params == null) {
            throw new IllegalArgumentException("Parameters may not be null");
        }
        // The timeout is in milliseconds, and 0 is treated as no limit, so that case uses the
        // overload that connects immediately.
        int timeout = params.getConnectionTimeout();
        SocketFactory socketFactory = getSslContext().getSocketFactory();
        Object socket = null;
        if (timeout == 0) {
            socket = socketFactory.createSocket(host, port, localAddress, localPort);
        } else {
            socket = socketFactory.createSocket();
            InetSocketAddress localEndpoint = new InetSocketAddress(localAddress, localPort);
            InetSocketAddress remoteEndpoint = new InetSocketAddress(host, port);
            // Binding before connect keeps the requested local address and port. If bind or
            // connect fails, the socket is closed and the original exception is rethrown, so the
            // caller never receives an unconnected socket.
            try {
                ((Socket) socket).bind(localEndpoint);
                ((Socket) socket).connect(remoteEndpoint, timeout);
            } catch (IOException e) {
                try {
                    ((Socket) socket).close();
                } catch (IOException ignored) {
                }
                throw e;
            }
        }
        return (Socket) socket;
    }
}
