/*
 * Tests check the word database that the menu copies to db_diccionario and the words it supplies
 * to a game. AsyncTask work runs on a PausedExecutorService, so nothing in the background finishes
 * until terminarTareas is called. Each test can therefore choose whether the menu's or the game's
 * query has ended before the next step. The cases cover a predefined word plus its accepted
 * anagram, zone-7 words and their preloading, the special-zone message, the loading dialog when
 * the menu had no word, queries without the file, and re-copying an older file.
 */
package tk.sylatro.palabraspensadas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tk.sylatro.palabraspensadas.Partida.*;

import android.app.Dialog;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.GridLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

/**
 * El diccionario que se copia de los assets y las palabras que salen de él.
 */
@RunWith(RobolectricTestRunner.class)
public class DiccionarioTest {

    /**
     * Holds every AsyncTask the app starts until runAll is called.
     */
    private final PausedExecutorService segundoPlano = new PausedExecutorService();

    @Before
    public void controlarTareas() {
        // Runs before each test, so background work never completes on its own during the test.
        ShadowPausedAsyncTask.overrideExecutor(segundoPlano);
    }

    /**
     * Runs the queued background tasks, then idles the main looper so their results and any posted
     * UI updates are delivered.
     */
    private void terminarTareas() {
        segundoPlano.runAll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Path of the app database named db_diccionario, where the copy from the assets is written.
     */
    private static File fichero() {
        return RuntimeEnvironment.getApplication().getDatabasePath("db_diccionario");
    }

    @Test
    public void elMenuCopiaElDiccionarioYAceptaOtraPalabraConLasMismasFichas() {
        guardarJugador(5, 9);
        Intent intent = pulsarJugar(abrirMenu());
        // Opening the menu is enough to create the file.
        assertTrue(fichero().exists());
        // Las tres fichas de relleno son al azar y pueden formar alguna palabra más.
        String[] validas = intent.getStringArrayExtra("arrayListaPalabrasValidas");
        assertEquals("goma", validas[0]);
        // "mago" uses the same letters as "goma" and is listed among the accepted words.
        assertTrue(Arrays.asList(validas).contains("mago"));

        MainActivity juego = abrirJuego(intent);
        escribir(juego, "mago");
        // The anagram counts as a hit and scores +4, one point per letter.
        assertEquals(R.drawable.letra_correcto, imagenCasilla(juego, 0, 0));
        assertEquals("+4", puntosFila(juego, 0));
    }

    @Test
    public void enLaZona7LasPalabrasVienenDelDiccionario() {
        guardarJugador(31, 166);
        MenuPrincipal menu = abrirMenu();
        // Letting the menu's background query finish before Jugar puts the word in the intent; the
        // loading-dialog test skips this step.
        terminarTareas();
        Intent intent = pulsarJugar(menu);

        String[] palabras = intent.getStringArrayExtra("arrayListaPalabrasValidas");
        String[] fichas = intent.getStringArrayExtra("letrasFichaJugador");
        String respuesta = palabras[0];
        assertTrue(respuesta.length() >= 3 && respuesta.length() <= 7);
        // Seven tiles, whose first letters spell the answer in order; the rest are filler.
        assertEquals(7, fichas.length);
        assertEquals(respuesta, String.join("", Arrays.copyOf(fichas, respuesta.length())));

        // La siguiente palabra llega precargada y se pone al acertar.
        MainActivity juego = abrirJuego(intent);
        // Lets the preload of the next word finish, so a hit can move to it straight away.
        terminarTareas();
        escribir(juego, respuesta);
        assertEquals("+" + respuesta.length(), puntosFila(juego, 0));
        // A tile tagged "1_0" shows that row 1 was built for the preloaded word.
        assertNotNull(((GridLayout) juego.findViewById(R.id.GrdTablero)).findViewWithTag("1_0"));
        assertEquals(7, ((android.widget.LinearLayout) juego.findViewById(R.id.LLFichas)).getChildCount());
    }

    @Test
    public void desdeLaZonaEspecialCerrarElMapaMuestraUnMensaje() {
        // El nivel 31 (zona 7) se completa con 172 palabras.
        guardarJugador(31, 171);
        MenuPrincipal menu = abrirMenu();
        terminarTareas();
        Intent intent = pulsarJugar(menu);
        MainActivity juego = abrirJuego(intent);
        terminarTareas();
        escribir(juego, intent.getStringArrayExtra("arrayListaPalabrasValidas")[0]);
        // The hit completes level 31, so the saved level becomes 32.
        assertEquals(32, preferencias().getInt(clave(R.string.Nivel), 0));

        Dialog mapa = ShadowDialog.getLatestDialog();
        // Waits out the map's animation before the tap that closes it.
        esperar(2100);
        mapa.findViewById(R.id.RLMapa).performClick();
        Dialog mensaje = ShadowDialog.getLatestDialog();
        assertTrue(mensaje.isShowing());
        // Closing the map from zone 7 shows the special-zone message.
        assertEquals("¿Podrás superar la zona 7?", ((TextView) mensaje.findViewById(R.id.tvMensajesEspecialesTexto)).getText().toString());
        mensaje.findViewById(R.id.ibMensajesEspeciales).performClick();
        assertFalse(mensaje.isShowing());
    }

    @Test
    public void sinPalabraDelMenuSeBuscaConLaVentanaDeCarga() {
        guardarJugador(31, 166);
        // No terminarTareas before Jugar, so the intent has no word and MainActivity asks the
        // database itself while showing DialogCargando.
        MainActivity juego = abrirJuego(pulsarJugar(abrirMenu()));
        Dialog carga = ShadowDialog.getLatestDialog();
        assertTrue(carga instanceof DialogCargando);
        assertTrue(carga.isShowing());

        // When the query ends, verificaPalabra closes the dialog and builds row 0 and the seven
        // tiles.
        terminarTareas();
        assertFalse(carga.isShowing());
        assertNotNull(((GridLayout) juego.findViewById(R.id.GrdTablero)).findViewWithTag("0_0"));
        assertEquals(7, ((android.widget.LinearLayout) juego.findViewById(R.id.LLFichas)).getChildCount());
    }

    @Test
    public void sinElFicheroLasConsultasDevuelvenNull() {
        // No menu was opened, so the file was never copied and both queries return null.
        GestorBD gestor = new GestorBD(RuntimeEnvironment.getApplication());
        assertNull(gestor.getPalabra(7, "abc".toCharArray(), new Tablero(RuntimeEnvironment.getApplication()), false, 0, 3));
        assertNull(GestorBD.comprobarPalabrasBDdeUnArray(new ArrayList<>(Arrays.asList("saca")), new LinkedHashMap<>(), "casa"));
    }

    @Test
    public void unDiccionarioDeVersionAnteriorSeCopiaOtraVez() {
        abrirMenu();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(fichero().getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        // The first menu copy carries version 2.
        assertEquals(2, db.getVersion());
        db.delete("palabras", "palabraSinAcentos = ?", new String[]{"mago"});
        // Deleting a row and lowering the version mimics an older file.
        db.setVersion(1);
        db.close();

        abrirMenu();
        db = SQLiteDatabase.openDatabase(fichero().getPath(), null, SQLiteDatabase.OPEN_READONLY);
        assertEquals(2, db.getVersion());
        // The count is back at 166, so the deleted word returned and the file was copied again.
        assertEquals(166, DatabaseUtils.queryNumEntries(db, "palabras"));
        db.close();
    }
}
