/*
 * The two transport modes: TLS-encrypted or plaintext.
 */
package transport.http2.headers;

public enum TransportSecurity {
    TLS,
    PLAINTEXT
}
