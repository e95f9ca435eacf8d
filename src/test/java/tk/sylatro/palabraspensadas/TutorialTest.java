/*
 * An end-to-end test of the tutorial a new player gets after pressing Jugar. It plays the three
 * words in order, tapping through each modal message, and checks the offered tiles, the row
 * contents, the points and the buttons that appear along the way. The tutorial messages are read
 * from the newest popup Robolectric has seen. A modal must be showing and is advanced by a touch,
 * while the message bar is only read. Both tests share the same walk-through, and then differ in
 * whether the closing configuration menu is left to finish or the activity is exited.
 */
package tk.sylatro.palabraspensadas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tk.sylatro.palabraspensadas.Partida.*;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Un jugador nuevo sigue el tutorial desde el menú: cara, liso y reir.
 */
@RunWith(RobolectricTestRunner.class)
public class TutorialTest {

    private static PopupWindow ultimoPopup() {
        // Robolectric's shadow application keeps track of the most recently shown popup window.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static String textoModal() {
        PopupWindow modal = ultimoPopup();
        assertTrue(modal.isShowing());
        return ((TextView) modal.getContentView().findViewById(R.id.tvMensajesTutorialTextoModal)).getText().toString();
    }

    private static void tocarModal() {
        PopupWindow modal = ultimoPopup();
        assertTrue(modal.isShowing());
        // A single ACTION_UP at (0, 0) on the popup's root view advances the modal. The 100 ms
        // wait runs whatever the touch posts.
        modal.getContentView().getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        esperar(100);
    }

    /**
     * Declaring texto here hides the statically imported Partida.texto, so calls needing the view
     * version write Partida.texto explicitly.
     */
    private static String texto(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static String textoBarra() {
        // The bar is read without checking isShowing, unlike the modal.
        return ((TextView) ultimoPopup().getContentView().findViewById(R.id.tvMensajesTutorialTexto)).getText().toString();
    }

    private static void comprobarFichaOfrecida(MainActivity juego, String letra) {
        RelativeLayout ficha = ficha(juego, letra);
        // A tile the tutorial offers next uses the green selector. The call fails with an
        // exception if no free tile has that letter.
        assertEquals(R.drawable.selector_tecla_normal_verde, shadowOf(((ImageView) ficha.getChildAt(0)).getDrawable()).getCreatedFromResId());
    }

    /** Un jugador nuevo juega las tres palabras y toca el último mensaje antes del menú de configuración. */
    private static MainActivity recorrerLasTresPalabras() {
        MainActivity juego = jugar();
        // The delete button stays hidden until the tutorial introduces it after the first error.
        assertEquals(View.INVISIBLE, juego.findViewById(R.id.ibBorrar).getVisibility());
        assertEquals(texto(R.string.Titulo_0Acertada_Objetivo), textoModal());

        // Primera palabra: cara, con un error que se borra.
        tocarModal();
        assertEquals(texto(R.string.Titulo_0Acertada_Palabra1), textoModal());
        tocarModal();
        assertEquals(texto(R.string.Titulo_0Acertada_Palabra1a), textoBarra());
        comprobarFichaOfrecida(juego, "C");
        // The menu's intent includes a V, but no V tile is free at this point.
        assertNull(ficha(juego, "V"));

        tocarFicha(juego, "C");
        comprobarFichaOfrecida(juego, "A");
        tocarFicha(juego, "A");
        // S is the deliberate wrong letter. It is placed and then triggers the delete message.
        tocarFicha(juego, "S");
        assertEquals("CAS", fila(juego, 0));
        assertEquals(texto(R.string.Titulo_0Acertada_Palabra1d), textoModal());
        tocarModal();
        // R stays locked until the error is deleted.
        assertNull(ficha(juego, "R"));
        assertTrue(juego.findViewById(R.id.ibBorrar).isEnabled());
        pulsar(juego, R.id.ibBorrar);
        // Delete removes only the last placed letter.
        assertEquals("CA", fila(juego, 0));
        tocarFicha(juego, "R");
        tocarFicha(juego, "A");

        assertEquals(R.drawable.letra_correcto, imagenCasilla(juego, 0, 0));
        // Partida.texto is written out because the local texto(int) hides it.
        assertEquals("4", Partida.texto(juego, R.id.txtPuntos));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.Titulo_0Acertada_Puntos, 4), textoModal());

        // Segunda palabra: liso, tras usar el mapa y barajar.
        tocarModal();
        assertEquals(View.VISIBLE, juego.findViewById(R.id.LLPuntosOtros).getVisibility());
        tocarModal();
        tocarModal();
        assertEquals(texto(R.string.Titulo_1Acertada_2Mapa), textoBarra());
        pulsar(juego, R.id.ibMapa);
        assertEquals(texto(R.string.Titulo_1Acertada_3a), textoModal());
        tocarModal();
        pulsar(juego, R.id.ibBarajar);
        // After the shuffle the tiles are expected in this exact order, which fixes what the
        // tutorial offers next.
        assertEquals("LIÑSZOY", letrasFichas(juego));
        comprobarFichaOfrecida(juego, "L");
        escribir(juego, "liso");
        assertEquals(R.drawable.letra_correcto, imagenCasilla(juego, 1, 0));
        assertEquals("KREQRIB", letrasFichas(juego));

        // Tercera palabra: reir, con el comodín y la definición.
        assertEquals(texto(R.string.Titulo_2Acertada_1), textoModal());
        tocarModal();
        tocarModal();
        tocarModal();
        assertEquals(View.VISIBLE, juego.findViewById(R.id.ibResuelvePalabra).getVisibility());
        pulsar(juego, R.id.ibResuelvePalabra);
        // The wildcard fills row 2. The word is then written again by hand, and it is checked in
        // row 3.
        assertEquals("REIR", fila(juego, 2));
        assertEquals(texto(R.string.Titulo_2Acertada_6), textoModal());
        tocarModal();
        tocarModal();
        pulsar(juego, R.id.ibDefinicion);
        assertEquals(Utilidades.getDefinitions().get("reir"), Partida.texto(juego, R.id.tvDefinicion));
        assertEquals(texto(R.string.Titulo_2Acertada_9), textoModal());
        tocarModal();
        escribir(juego, "reir");
        assertEquals(R.drawable.letra_correcto, imagenCasilla(juego, 3, 0));
        // Three guessed words are stored, which is the count above which the menu no longer sends
        // the player to the tutorial.
        assertEquals(3, preferencias().getInt(clave(R.string.PalabrasAcertadas), 0));

        // Final: el menú de configuración se abre y se cierra solo.
        assertEquals(texto(R.string.Titulo_3Acertada_1), textoModal());
        tocarModal();
        tocarModal();
        assertEquals(View.VISIBLE, juego.findViewById(R.id.ibAyuda).getVisibility());
        return juego;
    }

    @Test
    public void jugadorNuevoRecorreLasTresPalabras() {
        MainActivity juego = recorrerLasTresPalabras();
        // 2100 ms covers the closing of the configuration menu, after which the last message
        // appears and the game is playable.
        esperar(2100);
        assertEquals(texto(R.string.Titulo_3Acertada_4), textoModal());
        assertTrue(juego.findViewById(R.id.ibBarajar).isEnabled());
        // The first letter of the next predefined answer is on a free tile, so regular play has
        // started.
        assertNotNull(ficha(juego, respuesta(3).substring(0, 1).toUpperCase()));
    }

    @Test
    public void salirMientrasSePliegaElMenuNoMuestraElUltimoMensaje() {
        MainActivity juego = recorrerLasTresPalabras();
        // Back is pressed while the configuration menu is still folding away.
        juego.onBackPressed();
        assertTrue(juego.isFinishing());
        esperar(2100);
        // After the same 2100 ms, the delayed last message has not been shown on the finishing
        // activity.
        assertFalse(ultimoPopup().isShowing());
    }
}
