/*
 * Sustituto de Google Play services: no es la biblioteca real. Un permiso que el cliente pide.
 */
package com.google.android.gms.common.api;

public final class Scope {
    private final String uri;

    public Scope(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }
}
