/*
 * Tests drive the rating prompt through the menu. arranques seeds the launch counter and the
 * first-launch time in preferences, abrirMenu opens the menu, and dialogoValorar finds the prompt
 * that appears. The three cases cover "later", which keeps game progress and clears both counters;
 * "rate", which opens the store and sets dontshowagain so the next menu shows nothing; and a
 * prompt that is too early or is answered with "no thanks".
 */
package tk.sylatro.palabraspensadas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tk.sylatro.palabraspensadas.Partida.*;

import android.app.Dialog;
import android.net.Uri;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * La petición de valoración que abre el menú desde el cuarto arranque, un día después del primero.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRaterTest {

    /**
     * One day in milliseconds, 24 × 60 × 60 × 1000.
     */
    private static final long UN_DIA = 86400000L;

    private static void arranques(long lanzamientos, long haceMilisegundos) {
        // Stores the launch count and a first-launch time that lies haceMilisegundos in the past.
        // commit writes synchronously, so the menu opened next already reads both values.
        preferencias().edit()
                .putLong("launch_count", lanzamientos)
                .putLong("date_firstlaunch", System.currentTimeMillis() - haceMilisegundos)
                .commit();
    }

    private static Dialog dialogoValorar() {
        Dialog dialogo = ShadowDialog.getLatestDialog();
        // Any other latest dialog counts as null, so assertNull means that no rating prompt
        // appeared.
        return dialogo != null && dialogo.findViewById(R.id.iv_valorar) != null ? dialogo : null;
    }

    @Test
    public void masTardeConservaElProgresoYReiniciaLaCuenta() {
        // Game progress and a best score are seeded so the test can check that "later" removes
        // only the two launch keys.
        guardarJugador(4, 7);
        preferencias().edit().putInt(clave(R.string.MejorPuntuacion), 30).commit();
        // Three earlier launches two days back: opening the menu makes the fourth, past the
        // one-day mark.
        arranques(3, 2 * UN_DIA);
        abrirMenu();

        Dialog dialogo = dialogoValorar();
        assertTrue(dialogo.isShowing());
        assertTrue(((TextView) dialogo.findViewById(R.id.texto_valorar)).getText().toString().contains("\"" + clave(R.string.app_name) + "\""));
        dialogo.findViewById(R.id.iv_mas_tarde).performClick();

        assertFalse(dialogo.isShowing());
        assertEquals(4, preferencias().getInt(clave(R.string.Nivel), 0));
        assertEquals(7, preferencias().getInt(clave(R.string.PalabrasAcertadas), 0));
        assertEquals(30, preferencias().getInt(clave(R.string.MejorPuntuacion), 0));
        // With both keys gone, counting starts over from nothing.
        assertFalse(preferencias().contains("launch_count"));
        assertFalse(preferencias().contains("date_firstlaunch"));
    }

    @Test
    public void valorarAbreLaTiendaYNoVuelveAPreguntar() {
        arranques(3, 2 * UN_DIA);
        MenuPrincipal menu = abrirMenu();
        dialogoValorar().findViewById(R.id.iv_valorar).performClick();
        assertEquals(Uri.parse("market://details?id=tk.sylatro.palabraspensadas"), shadowOf(menu).getNextStartedActivity().getData());
        assertTrue(preferencias().getBoolean("dontshowagain", false));

        // Clears the record of shown dialogs, so the next check sees only what the second menu
        // opens.
        ShadowDialog.reset();
        abrirMenu();
        assertNull(dialogoValorar());
    }

    @Test
    public void noSePreguntaAntesDeTiempoNiTrasNoGracias() {
        // Only half a day has passed, so no prompt appears even though the count reaches 4.
        arranques(3, UN_DIA / 2);
        abrirMenu();
        assertNull(dialogoValorar());
        // The launch is counted even when no prompt is shown.
        assertEquals(4, preferencias().getLong("launch_count", 0));

        arranques(10, 2 * UN_DIA);
        abrirMenu();
        dialogoValorar().findViewById(R.id.iv_no_gracias).performClick();
        assertTrue(preferencias().getBoolean("dontshowagain", false));
    }
}
