/*
 * An SSL socket factory built from a TLS SSLContext with trust managers supplied by the caller.
 * Every createSocket overload delegates to that context's factory and passes the result through
 * enableTlsProtocols. That method limits an SSL socket's enabled protocols to TLSv1.1 and TLSv1.2.
 * Cipher suite queries are forwarded unchanged.
 */
package de.syritia.blaetterkatalog.android.codebase.app.util;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

public class TlsSocketFactory extends javax.net.ssl.SSLSocketFactory {

    private javax.net.ssl.SSLSocketFactory delegate;

    public TlsSocketFactory(TrustManager[] trustManagers) throws KeyManagementException, NoSuchAlgorithmException {
        SSLContext context = SSLContext.getInstance("TLS");
        // Null key managers mean no client certificate is offered, and null randomness uses the
        // platform default source.
        context.init(null, trustManagers, null);
        delegate = context.getSocketFactory();
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        // This overload layers TLS over an already connected socket s, and autoClose decides
        // whether closing the TLS socket also closes s.
        return enableTlsProtocols(delegate.createSocket(s, host, port, autoClose));
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException, UnknownHostException {
        return enableTlsProtocols(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException, UnknownHostException {
        return enableTlsProtocols(delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return enableTlsProtocols(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return enableTlsProtocols(delegate.createSocket(address, port, localAddress, localPort));
    }

    @Override
    public Socket createSocket() throws IOException {
        // The unconnected socket gets the protocol limit too, before the caller connects it.
        return enableTlsProtocols(delegate.createSocket());
    }

    private Socket enableTlsProtocols(Socket socket) {
        // A null or non-SSL socket is returned untouched. setEnabledProtocols throws
        // IllegalArgumentException if the platform does not support one of the two protocol names.
        if (socket != null && (socket instanceof SSLSocket)) {
            ((SSLSocket) socket).setEnabledProtocols(new String[]{"TLSv1.1", "TLSv1.2"});
        }
        return socket;
    }
}
