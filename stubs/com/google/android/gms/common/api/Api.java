/*
 * Sustituto de Google Play services: no es la biblioteca real. Nombra un servicio que se añade al
 * cliente.
 */
package com.google.android.gms.common.api;

public final class Api {
    private final String name;

    public Api(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
