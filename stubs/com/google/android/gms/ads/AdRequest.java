/*
 * Sustituto de Google Play services (anuncios): no es la biblioteca real. Una petición vacía, que
 * el AdView sustituto siempre responde sin anuncio.
 */
package com.google.android.gms.ads;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
