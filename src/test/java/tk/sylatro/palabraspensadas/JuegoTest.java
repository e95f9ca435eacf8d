/*
 * Tests play the game screen that the menu's Jugar button opens, with level and word count seeded
 * beforehand. Partida helpers type words, tap tiles and buttons, and read rows, scores and
 * preferences. The checks cover scoring per word and per chain, fewer points after a definition
 * hint, how rows and tiles change, the Borrar, Barajar, Definición and wildcard buttons, the saved
 * level bar, and map dialogs after a level or zone change. The config menu's help, sound and exit
 * buttons are also covered. Scores and achievements are read back from the Google client kept in
 * GlobalApp.
 */
package tk.sylatro.palabraspensadas;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tk.sylatro.palabraspensadas.Partida.*;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.common.api.GoogleApiClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * La pantalla de juego abierta desde el menú con Jugar, como la abre el jugador.
 */
@RunWith(RobolectricTestRunner.class)
public class JuegoTest {

    private GoogleApiClient cliente() {
        // MainActivity takes this same client from GlobalApp in onCreate, so the scores and
        // unlocks it records are what the game sent.
        return ((GlobalApp) RuntimeEnvironment.getApplication()).getClienteGoogle().getmGoogleClient();
    }

    @Test
    public void palabraAcertadaPuntuaGuardaYPasaALaSiguiente() {
        // Level 4 with 7 words guessed; the round after 7 hits asks for "raro".
        guardarJugador(4, 7);
        MainActivity juego = jugar();
        assertEquals("raro", respuesta(7));
        assertEquals(7, ((LinearLayout) juego.findViewById(R.id.LLFichas)).getChildCount());

        escribir(juego, "raro");

        // A hit fills row 0 in upper case with green tiles and scores +4, one per letter; row 1
        // starts empty.
        assertEquals("RARO", fila(juego, 0));
        assertEquals(R.drawable.letra_correcto, imagenCasilla(juego, 0, 0));
        assertEquals("+4", puntosFila(juego, 0));
        assertEquals("4", texto(juego, R.id.txtPuntos));
        assertTrue(texto(juego, R.id.tvDefinicion).startsWith("RARO: "));
        assertEquals("", fila(juego, 1));
        assertNotNull(ficha(juego, "O"));
        // The guessed-word count goes from 7 to 8, and the best score becomes 4.
        assertEquals(8, preferencias().getInt(clave(R.string.PalabrasAcertadas), 0));
        assertEquals(4, preferencias().getInt(clave(R.string.MejorPuntuacion), 0));
        assertEquals(Long.valueOf(4), cliente().getBestScore(clave(R.string.leaderboard_id)));

        // La racha suma 2 puntos por palabra seguida.
        escribir(juego, respuesta(8));
        // A second hit in a row scores +6, and the total becomes 4 + 6 = 10.
        assertEquals("+6", puntosFila(juego, 1));
        assertEquals("10", texto(juego, R.id.txtPuntos));
        // A chain of two saves 2 and unlocks the two-in-a-row achievement.
        assertEquals(2, preferencias().getInt(clave(R.string.Encadenadas), 0));
        assertTrue(cliente().isUnlocked(clave(R.string.logro2PalabraSeguidas_id)));
    }

    @Test
    public void palabraFalladaPintaRojoAbreFilaYPierdeLaRacha() {
        guardarJugador(4, 7);
        MainActivity juego = jugar();
        escribir(juego, "raro");

        escribir(juego, "relo");
        // A word that is not accepted turns red, earns nothing and opens row 2.
        assertEquals(R.drawable.letra_incorrecto, imagenCasilla(juego, 1, 0));
        assertEquals("", puntosFila(juego, 1));
        assertEquals("", fila(juego, 2));

        escribir(juego, "oler");
        // The miss ended the chain, so "oler" earns only its length, +4, with no bonus.
        assertEquals("+4", puntosFila(juego, 2));
    }

    @Test
    public void borrarDevuelveLaUltimaLetra() {
        guardarJugador(4, 7);
        MainActivity juego = jugar();
        ImageButton borrar = juego.findViewById(R.id.ibBorrar);
        // Borrar stays disabled until a letter is on the board.
        assertFalse(borrar.isEnabled());

        RelativeLayout fichaR = ficha(juego, "R");
        tocarFicha(juego, "R");
        assertEquals("R", fila(juego, 0));
        assertTrue(borrar.isEnabled());
        // A placed tile's image is disabled and shown at half opacity.
        assertFalse(fichaR.getChildAt(0).isEnabled());
        assertEquals(0.5f, fichaR.getChildAt(0).getAlpha(), 0f);

        // Borrar removes the letter, enables the tile again and, with the row empty, disables
        // itself.
        pulsar(juego, R.id.ibBorrar);
        assertEquals("", fila(juego, 0));
        assertTrue(fichaR.getChildAt(0).isEnabled());
        assertFalse(borrar.isEnabled());
    }

    @Test
    public void barajarDejaEnSuSitioLasFichasPuestas() {
        guardarJugador(4, 7);
        MainActivity juego = jugar();
        LinearLayout fichas = juego.findViewById(R.id.LLFichas);
        tocarFicha(juego, "A");
        int puesta = -1;
        // Finds the index of the placed tile by its disabled image.
        for (int i = 0; i < 7; i++) {
            if (!((RelativeLayout) fichas.getChildAt(i)).getChildAt(0).isEnabled()) puesta = i;
        }
        char[] antes = letrasFichas(juego).toCharArray();

        pulsar(juego, R.id.ibBarajar);

        RelativeLayout fichaPuesta = (RelativeLayout) fichas.getChildAt(puesta);
        // After shuffling, the placed tile keeps its index and stays disabled.
        assertEquals("A", ((TextView) fichaPuesta.getChildAt(1)).getText().toString());
        assertFalse(fichaPuesta.getChildAt(0).isEnabled());
        char[] despues = letrasFichas(juego).toCharArray();
        // Sorting both arrays compares only which letters there are, not their order.
        Arrays.sort(antes);
        Arrays.sort(despues);
        assertArrayEquals(antes, despues);
        // La palabra se sigue completando tras barajar.
        escribir(juego, "rro");
        // "ARRO" shows that taps still add letters after "A" once the tiles are shuffled.
        assertEquals("ARRO", fila(juego, 0));
    }

    @Test
    public void definicionDaPistaYLaPalabraPuntuaMenos() {
        guardarJugador(4, 7);
        MainActivity juego = jugar();

        pulsar(juego, R.id.ibDefinicion);
        // The hint shows the definition of "raro" and disables the button until the next hit.
        assertEquals(Utilidades.getDefinitions().get("raro"), texto(juego, R.id.tvDefinicion));
        assertFalse(juego.findViewById(R.id.ibDefinicion).isEnabled());

        escribir(juego, "raro");
        // The hinted word earns +2 instead of the +4 seen without a hint.
        assertEquals("+2", puntosFila(juego, 0));
        assertTrue(juego.findViewById(R.id.ibDefinicion).isEnabled());
    }

    @Test
    public void comodinSeLlenaConCincoAciertosYResuelveLaPalabra() {
        // Level 10 with 29 words; hits at rounds 29 to 32 leave the wildcard progress below 5, so
        // the button stays off.
        guardarJugador(10, 29);
        MainActivity juego = jugar();
        ImageButton comodin = juego.findViewById(R.id.ibResuelvePalabra);
        for (int ronda = 29; ronda < 33; ronda++) {
            escribir(juego, respuesta(ronda));
            assertFalse(comodin.isEnabled());
        }
        escribir(juego, respuesta(33));
        // The fifth hit reaches PALABRAS_COMODIN and enables the wildcard.
        assertTrue(comodin.isEnabled());
        String puntos = texto(juego, R.id.txtPuntos);

        pulsar(juego, R.id.ibResuelvePalabra);

        // The wildcard fills row 5, after the five answered rows, with the next answer and adds no
        // points.
        assertEquals(respuesta(34).toUpperCase(), fila(juego, 5));
        assertEquals("", puntosFila(juego, 5));
        assertEquals(puntos, texto(juego, R.id.txtPuntos));
        // Using it resets the progress to 0, so the button is disabled again.
        assertFalse(comodin.isEnabled());
    }

    @Test
    public void abrirElJuegoMuestraElProgresoGuardadoDelNivel() {
        // Nivel 4 se completa con 10 palabras: con 7, falta 3 de 4 y la barra va por 1/4.
        guardarJugador(4, 7);
        MainActivity juego = jugar();
        // Waits for the level bar animation to end.
        esperar(2100);
        // Same width formula that MostrarBarraDeNivel gives to animarBarraDeNivel.
        int ancho = Utilidades.getDimensionesPantallaAncho(juego)
                - (juego.getAnchoBotones() + (int) juego.getResources().getDimension(R.dimen.margenes_izqd_dcha_juego) * 2) * 2;
        assertEquals("4", texto(juego, R.id.TVNivel));
        assertEquals(ancho / 4, juego.findViewById(R.id.LLNivelTapa).getX(), 0f);
    }

    /** Los hilos que cambian el color del título del mapa. */
    private static Set<Thread> hilosColorMapa() {
        Set<Thread> hilos = new HashSet<>(Thread.getAllStackTraces().keySet());
        // Keeps only threads whose class is nested in Mapa.
        hilos.removeIf(hilo -> hilo.getClass().getEnclosingClass() != Mapa.class);
        return hilos;
    }

    @Test
    public void nivelCompletadoAbreElMapaConElNivel() throws InterruptedException {
        guardarJugador(3, 5);
        MainActivity juego = jugar();
        // Diffing before and after the hit isolates the thread started by this level-up.
        Set<Thread> hilosAntes = hilosColorMapa();
        escribir(juego, respuesta(5));
        Set<Thread> hilo = hilosColorMapa();
        hilo.removeAll(hilosAntes);

        // Level 3 with 5 words needs one more hit; it completes level 3 and saves level 4.
        assertEquals(4, preferencias().getInt(clave(R.string.Nivel), 0));
        Dialog mapa = ShadowDialog.getLatestDialog();
        assertTrue(mapa.isShowing());
        assertEquals("¡Nivel 3 Completado!", ((TextView) mapa.findViewById(R.id.tvNivelCompletado)).getText().toString());

        // Tras el paseo del jugador, tocar el mapa lo cierra.
        esperar(2100);
        mapa.findViewById(R.id.RLMapa).performClick();
        assertFalse(mapa.isShowing());
        esperar(2000);
        // After the map closes, the level label shows 4.
        assertEquals("4", texto(juego, R.id.TVNivel));

        // Si el mapa vuelve a salir antes de que despierte, el hilo del mapa cerrado también para.
        juego.animacionNivelCompletado(false, 1, 5, 5);
        // The level-up started exactly one such thread.
        assertEquals(1, hilo.size());
        hilo.iterator().next().join(2000);
        // Waits up to 2000 ms; the thread must have ended.
        assertFalse(hilo.iterator().next().isAlive());
        esperar(2100);
        // Closes the second map.
        mapa.findViewById(R.id.RLMapa).performClick();
    }

    @Test
    public void nuevaZonaCambiaEstrellasYBotonMapa() {
        // Level 5 with 14 words: the next hit moves the player into zone 2.
        guardarJugador(5, 14);
        MainActivity juego = jugar();
        escribir(juego, respuesta(14));

        ImageButton mapa = juego.findViewById(R.id.ibMapa);
        // The map button switches to the zone-2 drawable.
        assertEquals(R.drawable.selector_tecla_mapa2, shadowOf(mapa.getDrawable()).getCreatedFromResId());
        Dialog dialogo = ShadowDialog.getLatestDialog();
        assertEquals("Zona 2", ((TextView) dialogo.findViewById(R.id.tvZonaMapa)).getText().toString());
        esperar(2100);
        dialogo.findViewById(R.id.RLMapa).performClick();
    }

    @Test
    public void botonMapaMuestraElNivelYSeCierraAlTocar() {
        guardarJugador(4, 7);
        MainActivity juego = jugar();

        pulsar(juego, R.id.ibMapa);
        Dialog mapa = ShadowDialog.getLatestDialog();
        assertTrue(mapa.isShowing());
        assertEquals("Zona 1", ((TextView) mapa.findViewById(R.id.tvZonaMapa)).getText().toString());
        assertEquals("Nivel 4", ((TextView) mapa.findViewById(R.id.tvNivelCompletado)).getText().toString());

        // The map button only opens the map while botonMapaPresionado is false, so reopening after
        // a close shows the flag was cleared.
        mapa.findViewById(R.id.RLMapa).performClick();
        assertFalse(mapa.isShowing());
        pulsar(juego, R.id.ibMapa);
        assertTrue(mapa.isShowing());
    }

    @Test
    public void configDespliegaAyudaSonidoYSalir() {
        guardarJugador(4, 7);
        MainActivity juego = jugar();
        View ayuda = juego.findViewById(R.id.ibAyuda);
        // The config buttons start hidden.
        assertEquals(View.GONE, ayuda.getVisibility());

        pulsar(juego, R.id.ibConfig);
        assertEquals(View.VISIBLE, ayuda.getVisibility());
        assertEquals(View.VISIBLE, juego.findViewById(R.id.ibSalir).getVisibility());

        pulsar(juego, R.id.ibAyuda);
        Dialog dialogoAyuda = ShadowDialog.getLatestDialog();
        assertTrue(dialogoAyuda.isShowing());
        assertNotNull(dialogoAyuda.findViewById(R.id.SVayuda));
        dialogoAyuda.findViewById(R.id.IVCerrarVentanaTutorial).performClick();
        assertFalse(dialogoAyuda.isShowing());

        pulsar(juego, R.id.ibMute);
        // Sound starts on by default, and one tap saves it as off.
        assertFalse(preferencias().getBoolean(clave(R.string.sonido), true));

        pulsar(juego, R.id.ibSalir);
        Intent menu = shadowOf(juego).getNextStartedActivity();
        assertEquals(MenuPrincipal.class.getName(), menu.getComponent().getClassName());
        // Exit starts the menu and finishes the game screen.
        assertTrue(juego.isFinishing());

        pulsar(juego, R.id.ibConfig);
        assertEquals(View.GONE, ayuda.getVisibility());
        // A second Config tap hides the buttons again and starts nothing.
        assertNull(shadowOf(juego).getNextStartedActivity());
    }
}
