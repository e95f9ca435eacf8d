/*
 * Fetches a random word and its definitions from the local database on a background thread and
 * hands the result back to the activity that asked. The constructor stores the settings and starts
 * the task itself. onPreExecute may show the loading dialog taken from MainActivity,
 * doInBackground opens GestorBD and asks getPalabra for a word, and onPostExecute sends the map to
 * MainActivity or MenuPrincipal.
 */
package tk.sylatro.palabraspensadas;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import java.util.LinkedHashMap;

class GenerarPalabraPartida extends AsyncTask<String, Float, LinkedHashMap<String, String>> {
	private boolean mostrarDialogCargando;
	private DialogCargando dialog;
	private boolean vieneDeMainActivity;
	private final Activity main;
	private char[] charsletrasAlfabeto;
	private int tamanhoMaximoPalabra;
	private boolean palabraSiguienteJugada;
	Tablero tablero;
	private int tamanhoMinimoPalabra;
	private int numPalabrasAcertadas;
	
	@Override
	protected LinkedHashMap<String, String> doInBackground(String... params) {
		// comprobamos que la tarea no haya sido cancelada.
		if (isCancelled()) {
			// A cancelled task does not reach onPostExecute; AsyncTask calls onCancelled instead,
			// so this null goes nowhere.
			return null;
		}
		// recuperamos la palabra obtenida de la base de datos.
		return recuperarPalabraBBDDlocal();
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected void onPostExecute(LinkedHashMap<String, String> result) {
		// obtenemos el objeto main activity de origen y verificamos la palabra obtenida.
		if (vieneDeMainActivity) {
			MainActivity actividad = (MainActivity) this.main;

			// palabraSiguienteJugada picks which MainActivity check gets the word; the result may
			// be null when the database could not be opened.
			if (palabraSiguienteJugada) {
				actividad.verificaPalabraSiguienteJugada(result);
			}else {
				actividad.verificaPalabra(result);
			}
		}else{

			MenuPrincipal actividad = (MenuPrincipal) this.main;

            actividad.verificaPalabra(result);
		}
	}

	@Override
	protected void onProgressUpdate(Float... values) {
		
		if (this.mostrarDialogCargando) {
			// A fraction like 0.426 becomes 43 on the 0 to 100 scale.
			this.dialog.setProgress(Math.round(values[0] * 100));
		}
	}

	public GenerarPalabraPartida(Context contexto, int TAMANHO_FICHAS,
			boolean vieneDeMainActivity, boolean mostrarDialog,
			char[] charsletrasAlfabeto, Tablero tablero,
			boolean palabraSiguienteJugada, int numPalabrasAcertadas,
			int tamMin) {

		this.vieneDeMainActivity = vieneDeMainActivity;
		this.mostrarDialogCargando = mostrarDialog;
		// The tile count passed in is the longest word length that getPalabra may return.
		this.tamanhoMaximoPalabra = TAMANHO_FICHAS;
		this.tamanhoMinimoPalabra = tamMin;
		this.charsletrasAlfabeto = charsletrasAlfabeto;
		this.palabraSiguienteJugada = palabraSiguienteJugada;
		this.numPalabrasAcertadas = numPalabrasAcertadas;
		this.tablero = tablero;

		// A context that is not the expected activity type throws ClassCastException here.
		this.main = (vieneDeMainActivity) ? (MainActivity) contexto
				: (MenuPrincipal) contexto;

		// Starting in the constructor means each instance runs once and must be created on the UI
		// thread, as AsyncTask requires.
		this.execute();
	}

	
	private LinkedHashMap<String, String> recuperarPalabraBBDDlocal() {
		LinkedHashMap<String, String> palabraFormateada = null;
		
		GestorBD gBD = new GestorBD(this.main);
		// create is called before open on each run.
		gBD.create();
		
		// recuperamos la palabra aleatoria con un tamaño maximo con todas sus definciones de la base de datos local.
		if (gBD.open()) {
			palabraFormateada = gBD.getPalabra(this.tamanhoMaximoPalabra,
					this.charsletrasAlfabeto,this.tablero,
					this.palabraSiguienteJugada,this.numPalabrasAcertadas, this.tamanhoMinimoPalabra);
			// Closed only when open succeeded; if it failed, the method returns null.
			gBD.close();
		}
		// devolvemos la palabra escogida para verificarla.
		return palabraFormateada;
	}

	@Override
	protected void onPreExecute() {
		if (this.vieneDeMainActivity) {
			MainActivity actividad = (MainActivity) this.main;
	
			if (this.mostrarDialogCargando) {	
				this.dialog = actividad.getDialog();
			}
		}
	
		if (this.mostrarDialogCargando) {
			this.dialog.mostrarDialogProgreso();
		}
	
	}
}
