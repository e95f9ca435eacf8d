/*
 * These Robolectric tests cover the main menu activity. They check the title animation on startup
 * and that it plays only once. They check what a player's saved progress sends to the game when
 * Jugar is pressed, and the one-time reset of progress saved by an earlier version. They also
 * check the buttons that open game-service screens, the store or the web. Each test opens the menu
 * through Partida and then reads the shared preferences, the activity queue Robolectric records,
 * or the connection state of the app's GoogleApiClient.
 */
package tk.sylatro.palabraspensadas;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tk.sylatro.palabraspensadas.Partida.*;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * El menú principal: su arranque, la primera palabra que pasa al juego y sus botones.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuPrincipalTest {

    /**
     * The client is reached through the application object, not the activity. So every menu built
     * in one test talks to the client returned by GlobalApp.
     */
    private static GoogleApiClient cliente() {
        return ((GlobalApp) RuntimeEnvironment.getApplication()).getClienteGoogle().getmGoogleClient();
    }

    private static int imagenTitulo(MenuPrincipal menu, int fila, int columna) {
        GridLayout titulo = menu.findViewById(R.id.GrdTableroTitulo);
        ImageView casilla = titulo.findViewWithTag("casilla_" + fila + "_" + columna);
        // Robolectric records which drawable resource an ImageView was inflated from, so tiles are
        // compared by R.drawable id rather than by pixels.
        return shadowOf(casilla.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void arranqueMuestraElTituloYOcultaElAnuncio() {
        MenuPrincipal menu = abrirMenu();
        // abrirMenu has already waited past the animation, so these tiles show their final images.
        assertEquals(R.drawable.letra_incorrecto, imagenTitulo(menu, 0, 0));
        assertEquals(R.drawable.letra_correcto, imagenTitulo(menu, 1, 7));
        assertEquals(View.GONE, menu.findViewById(R.id.adView).getVisibility());
        assertTrue(((GlobalApp) menu.getApplication()).isMostradaAnimacionMenu());

        // La animación sólo se ve una vez por ejecución: el siguiente menú ya trae el título.
        MenuPrincipal otro = Robolectric.buildActivity(MenuPrincipal.class).setup().get();
        // The second menu is checked without any wait. It already shows the final image because
        // the flag checked just above is set on the application.
        assertEquals(R.drawable.letra_correcto, imagenTitulo(otro, 1, 0));
    }

    @Test
    public void jugadorConMenosDeTresPalabrasEmpiezaDesdeElTutorial() {
        // The player is at level 5 with only 2 words guessed. Below three words the menu sends the
        // player back to the tutorial, whatever the stored level.
        guardarJugador(5, 2);
        Intent intent = pulsarJugar(abrirMenu());

        // The reset is written to preferences, not only carried in the intent.
        assertEquals(1, preferencias().getInt(clave(R.string.Nivel), 0));
        assertEquals(0, intent.getIntExtra("numPalabrasAcertadas", -1));
        assertEquals(4, intent.getIntExtra("numeroCasillasTablero", 0));
        assertArrayEquals(new String[]{"cara"}, intent.getStringArrayExtra("arrayListaPalabrasValidas"));
        // These seven letters are the first tutorial word's tiles as sent in the intent.
        // TutorialTest plays them.
        assertArrayEquals(new String[]{"v", "c", "a", "h", "a", "r", "s"}, intent.getStringArrayExtra("letrasFichaJugador"));
    }

    @Test
    public void versionAnteriorReiniciaLasPalabrasUnaSolaVez() {
        // The Version3actualizada flag is absent here, so the menu treats these values as saved by
        // an earlier version.
        preferencias().edit().putInt(clave(R.string.Nivel), 10).putInt(clave(R.string.PalabrasAcertadas), 50).commit();
        abrirMenu();
        assertEquals(1, preferencias().getInt(clave(R.string.Nivel), 0));
        assertTrue(preferencias().getBoolean(clave(R.string.Version3actualizada), false));

        // Once the flag is set, the same level and word count survive a second opening. This shows
        // the reset happens only once.
        guardarJugador(10, 50);
        abrirMenu();
        assertEquals(50, preferencias().getInt(clave(R.string.PalabrasAcertadas), 0));
    }

    @Test
    public void recordsYLogrosAbrenLasPantallasDelServicio() {
        // Sin conexión automática, el botón conecta y la pantalla se abre al conectarse.
        preferencias().edit().putBoolean(String.valueOf(R.bool.ConectarAutomaticamenteGPGS), false).commit();
        // Automatic connection is turned off, so the client starts out disconnected.
        MenuPrincipal menu = abrirMenu();
        assertFalse(cliente().isConnected());
        menu.findViewById(R.id.ibLogrosMenu).performClick();
        // The click only calls connect(). The achievements screen waits for onConnected, which the
        // client posts to the main looper.
        assertEquals(null, shadowOf(menu).getNextStartedActivity());
        // Running the main looper for 100 ms delivers the posted onConnected callback.
        esperar(100);
        assertTrue(cliente().isConnected());
        assertEquals(Games.ACTION_SHOW_ACHIEVEMENTS, shadowOf(menu).getNextStartedActivity().getAction());

        // Ya conectado, la pantalla se abre al momento.
        menu.findViewById(R.id.ibRecordsMenu).performClick();
        // Now that the client is connected, the screen is started straight from the click.
        assertEquals(Games.ACTION_SHOW_LEADERBOARDS, shadowOf(menu).getNextStartedActivity().getAction());
        esperar(100);
        // Nothing else is queued, so the leaderboard screen was started only once.
        assertEquals(null, shadowOf(menu).getNextStartedActivity());
    }

    @Test
    public void falloDeConexionLanzaLaResolucionODesactivaLaConexionAutomatica() {
        preferencias().edit().putBoolean(String.valueOf(R.bool.ConectarAutomaticamenteGPGS), false).commit();
        MenuPrincipal menu = abrirMenu();
        GoogleApiClient cliente = cliente();
        assertFalse(cliente.isConnected());

        Intent resolucion = new Intent("resolver.conexion");
        // This result carries a resolution intent, so the activity must launch it for a result.
        menu.onConnectionFailed(new ConnectionResult(4, resolucion));
        ShadowActivity.IntentForResult lanzada = shadowOf(menu).getNextStartedActivityForResult();
        assertEquals(resolucion, lanzada.intent);
        // Request code 1001 is the code the menu passes to startResolutionForResult.
        assertEquals(1001, lanzada.requestCode);
        // Returning RESULT_OK for the resolution makes the menu connect again. After the looper
        // runs, the shared client is connected.
        shadowOf(menu).receiveResult(resolucion, Activity.RESULT_OK, null);
        esperar(100);
        assertTrue(cliente.isConnected());

        MenuPrincipal otro = abrirMenu();
        preferencias().edit().putBoolean(String.valueOf(R.bool.ConectarAutomaticamenteGPGS), true).commit();
        while (shadowOf(otro).getNextStartedActivity() != null) ;
        // Without a resolution, nothing can be launched. The menu instead sets the
        // automatic-connection preference, which was made true just above, to false.
        otro.onConnectionFailed(new ConnectionResult(4, null));
        assertFalse(preferencias().getBoolean(String.valueOf(R.bool.ConectarAutomaticamenteGPGS), true));
        assertEquals(null, shadowOf(otro).getNextStartedActivity());
    }

    @Test
    public void valorarYPromocionesAbrenLaTiendaOLaWeb() {
        MenuPrincipal menu = abrirMenu();
        menu.findViewById(R.id.ibRateMenu).performClick();
        assertEquals(Uri.parse("market://details?id=tk.sylatro.palabraspensadas"), shadowOf(menu).getNextStartedActivity().getData());
        menu.findViewById(R.id.ibPromoJuegoDefiniciones).performClick();
        assertEquals(Uri.parse("market://details?id=com.example.definiciones"), shadowOf(menu).getNextStartedActivity().getData());

        // Sin aplicación de tienda se abre la página web.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Uri web = Uri.parse("http://play.google.com/store/apps/details?id=tk.sylatro.palabraspensadas");
        ResolveInfo navegador = new ResolveInfo();
        navegador.activityInfo = new ActivityInfo();
        navegador.activityInfo.packageName = "navegador";
        navegador.activityInfo.name = "navegador.Web";
        shadowOf(menu.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), navegador);
        menu.findViewById(R.id.ibRateMenu).performClick();
        assertEquals(web, shadowOf(menu).getNextStartedActivity().getData());
    }

    @Test
    public void salirCierraElMenu() {
        MenuPrincipal menu = abrirMenu();
        menu.findViewById(R.id.ibSalirMenu).performClick();
        // The exit button only finishes the activity. isFinishing is true right after the click.
        assertTrue(menu.isFinishing());
    }
}
