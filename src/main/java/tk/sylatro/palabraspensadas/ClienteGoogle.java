package tk.sylatro.palabraspensadas;

import android.content.Context;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

public class ClienteGoogle {
    private GoogleApiClient mGoogleClient;

    /**
     * The context must be a MenuPrincipal that implements the connection callbacks. This only
     * builds the client and does not connect it.
     */
    public void CrearConexionGoogleServices(Context actividad_o_contexto) {
        // Creamos un api client de google services para mantener la conexion con el servicio
        // de juegos, usando la actividad como receptora de los eventos de conexión.

        MenuPrincipal contexto = (MenuPrincipal) actividad_o_contexto;

        mGoogleClient = new GoogleApiClient.Builder(contexto)
                .addApi(Games.API)
                .addScope(Games.SCOPE_GAMES)
                .addConnectionCallbacks(contexto) // ConnectionCallbacks
                .addOnConnectionFailedListener(contexto) // OnConnectionFailedListener
                .setViewForPopups(contexto.findViewById(android.R.id.content))
                .build();
    }

    /**
     * Returns null until CrearConexionGoogleServices has run.
     */
    public GoogleApiClient getmGoogleClient() {
        return mGoogleClient;
    }
}
