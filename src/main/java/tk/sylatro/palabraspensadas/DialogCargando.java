/*
 * Progress dialog that copies its activity's system UI visibility when created, so opening it
 * keeps immersive mode. The window is made not focusable in onCreate and focusable again right
 * after show, so it appears without taking focus and can then take input.
 */
package tk.sylatro.palabraspensadas;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.WindowManager;

public class DialogCargando extends ProgressDialog {
	private final Activity actividad;

	/**
	 * mostrar ventana de carga y volver a hacerla enfocable
	 */
	void showFocusable() {
		// show triggers onCreate the first time, so the not-focusable flag is already set when the
		// window appears and is cleared only afterwards.
		super.show();
		this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
	}

	public DialogCargando(Activity actividad, String message, int titleId, boolean cancelable, int style) {
		super(actividad);
		this.actividad=actividad;
		setMessage(message);
		setTitle(titleId);
		setProgressStyle(style);
		setCancelable(cancelable);
	}
	
	public void cerrar(){
		this.dismiss();
	}
	
	/**
	 * Progress runs from 0 to 100, matching the percentage that GenerarPalabraPartida computes
	 * from a fraction.
	 */
	public void mostrarDialogProgreso(){

		this.setProgress(0);
		this.setMax(100);

		showFocusable();
	}

	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // mantener el modo de pantalla inmersivo de Android
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        this.getWindow().getDecorView().setSystemUiVisibility(actividad.getWindow().getDecorView().getSystemUiVisibility());

	}
	
	
}//dialogcargando
