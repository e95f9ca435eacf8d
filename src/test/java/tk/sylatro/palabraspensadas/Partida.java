/*
 * Static helpers shared by the menu and tutorial tests. They read and write the game's shared
 * preferences, advance the main looper's virtual clock, and open MenuPrincipal and MainActivity
 * under Robolectric. They also act on the board by finding tiles by their letter and reading rows,
 * cell images and scores by view tag. Most actions end with a wait, so the delayed work the
 * activities post has run before the test asserts.
 */
package tk.sylatro.palabraspensadas;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Ayudas de los tests: guardan un jugador, abren el menú, pulsan Jugar y tocan fichas como lo
 * haría el jugador.
 */
final class Partida {

    private Partida() {
    }

    static SharedPreferences preferencias() {
        Context contexto = RuntimeEnvironment.getApplication();
        // The preferences file name comes from a string resource. Mode 0 is Context.MODE_PRIVATE.
        return contexto.getSharedPreferences(contexto.getString(R.string.NombreSharedPreferences), 0);
    }

    static String clave(int id) {
        // Preference keys are string resources, so the tests look them up by id instead of
        // repeating their text.
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Un jugador que ya pasó el tutorial, en el nivel dado y con esas palabras acertadas. */
    static void guardarJugador(int nivel, int palabrasAcertadas) {
        // commit() writes synchronously, so an activity built right after this call reads these
        // values.
        preferencias().edit()
                .putInt(clave(R.string.Nivel), nivel)
                .putInt(clave(R.string.PalabrasAcertadas), palabrasAcertadas)
                .putBoolean(clave(R.string.Version3actualizada), true)
                .commit();
    }

    static void esperar(long milisegundos) {
        // This advances the main looper's clock by the given time and runs every task posted or
        // delayed within that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(milisegundos));
    }

    static MenuPrincipal abrirMenu() {
        // setup() drives the activity through create, start and resume before returning it.
        MenuPrincipal menu = Robolectric.buildActivity(MenuPrincipal.class).setup().get();
        // La animación del título termina a los 2900 ms.
        esperar(3000);
        return menu;
    }

    static Intent pulsarJugar(MenuPrincipal menu) {
        menu.findViewById(R.id.ibJugarMenu).performClick();
        // This takes the next started intent off the shadow's queue, so a later call will not see
        // it again.
        Intent intent = shadowOf(menu).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }

    static MainActivity abrirJuego(Intent intent) {
        MainActivity juego = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Waiting 1100 ms after opening lets the game run the work it posts on startup before the
        // test touches tiles.
        esperar(1100);
        return juego;
    }

    static MainActivity jugar() {
        return abrirJuego(pulsarJugar(abrirMenu()));
    }

    /** La ficha libre que muestra esa letra, o null. */
    static RelativeLayout ficha(MainActivity juego, String letra) {
        LinearLayout fichas = juego.findViewById(R.id.LLFichas);
        for (int i = 0; i < fichas.getChildCount(); i++) {
            RelativeLayout ficha = (RelativeLayout) fichas.getChildAt(i);
            // Child 1 of each tile holds its letter and child 0 is the button. A tile counts as
            // free only while that button is enabled. The first match in row order is returned.
            if (((TextView) ficha.getChildAt(1)).getText().toString().equals(letra) && ficha.getChildAt(0).isEnabled()) {
                return ficha;
            }
        }
        return null;
    }

    static void tocarFicha(MainActivity juego, String letra) {
        RelativeLayout ficha = ficha(juego, letra);
        assertNotNull("No hay ficha libre con la letra " + letra, ficha);
        // The click goes to the button, child 0, not to the tile container.
        ficha.getChildAt(0).performClick();
        // Los toques seguidos en la misma ficha en menos de 1 s se ignoran.
        esperar(1100);
    }

    static void escribir(MainActivity juego, String palabra) {
        for (int i = 0; i < palabra.length(); i++) {
            // Each character is upper-cased to match the tile text. For example, "liso" taps L, I,
            // S, O, each followed by the 1100 ms wait from tocarFicha.
            tocarFicha(juego, palabra.substring(i, i + 1).toUpperCase());
        }
    }

    static void pulsar(MainActivity juego, int id) {
        juego.findViewById(id).performClick();
        esperar(100);
    }

    /** Las letras de las fichas, en su orden. */
    static String letrasFichas(MainActivity juego) {
        LinearLayout fichas = juego.findViewById(R.id.LLFichas);
        StringBuilder letras = new StringBuilder();
        for (int i = 0; i < fichas.getChildCount(); i++) {
            // Letters are concatenated in child order, so the result also shows the effect of a
            // shuffle.
            letras.append(((TextView) ((RelativeLayout) fichas.getChildAt(i)).getChildAt(1)).getText());
        }
        return letras.toString();
    }

    /** Las letras puestas en una fila del tablero. */
    static String fila(MainActivity juego, int fila) {
        GridLayout tablero = juego.findViewById(R.id.GrdTablero);
        StringBuilder letras = new StringBuilder();
        // The loop has no upper bound. It stops at the first column whose tag is not found, so a
        // row with no cells gives "".
        for (int columna = 0; ; columna++) {
            TextView casilla = tablero.findViewWithTag(fila + "_" + columna);
            if (casilla == null) {
                return letras.toString();
            }
            letras.append(casilla.getText());
        }
    }

    static int imagenCasilla(MainActivity juego, int fila, int columna) {
        GridLayout tablero = juego.findViewById(R.id.GrdTablero);
        ImageView casilla = tablero.findViewWithTag("casilla_" + fila + "_" + columna);
        return shadowOf(casilla.getDrawable()).getCreatedFromResId();
    }

    static String puntosFila(MainActivity juego, int fila) {
        GridLayout tablero = juego.findViewById(R.id.GrdTablero);
        TextView puntos = tablero.findViewWithTag("ctvPuntosFila_" + fila);
        // A hidden score view counts as empty, even if it still holds text.
        return puntos.getVisibility() == View.VISIBLE ? puntos.getText().toString() : "";
    }

    static String texto(MainActivity juego, int id) {
        return ((TextView) juego.findViewById(id)).getText().toString();
    }

    /** La respuesta de la ronda predefinida número ronda (zonas 1 a 6). */
    static String respuesta(int ronda) {
        // Takes position ronda, counted from 0, in the iteration order of the keys of the map that
        // getDefinitions returns.
        return (String) Utilidades.getDefinitions().keySet().toArray()[ronda];
    }
}
