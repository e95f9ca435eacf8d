/*
 * Sustituto de Google Play services (anuncios): no es la biblioteca real.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(int errorCode) {
    }
}
