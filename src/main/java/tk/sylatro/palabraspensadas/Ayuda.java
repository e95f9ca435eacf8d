/*
 * Shows the game's help screen as a full-screen dialog that keeps the activity's system UI look,
 * and sizes its content once the layout is measured. showHelpDialog builds the dialog, sets its
 * window and content through CrearDialog, then hands it to AjustarDialogPantalla, which registers
 * a one-shot layout listener before the dialog is shown. The listener reads the measured widths
 * and heights and resizes the help container and scroll view. The close image only dismisses the
 * dialog.
 */
package tk.sylatro.palabraspensadas;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.ScrollView;

class Ayuda {
	
	static void showHelpDialog(final MainActivity actividad) {
		final Dialog dialog = new Dialog(actividad);

		// CrearDialog must run first: it sets the content view, and AjustarDialogPantalla looks up
		// views that only exist after that.
		CrearDialog(actividad, dialog);
		AjustarDialogPantalla(actividad, dialog);

		dialog.show();
	}
	
	
	private static void AjustarDialogPantalla(final MainActivity actividad, final Dialog dialog) {
		// Calculamos el tamaño del dialog mientras se muestra por pantalla, ya que para obtener
		// una medida hay que esperar a que ya se haya mostrado por pantalla.
		final RelativeLayout RLayout_layout_ayuda = dialog.findViewById(R.id.RLCapaTutorialGris);
		final ViewTreeObserver vto_layout_ayuda = RLayout_layout_ayuda
				.getViewTreeObserver();
		// Adding a listener to an observer that is no longer alive throws IllegalStateException,
		// so nothing is resized in that case.
		if (vto_layout_ayuda.isAlive()) {
			vto_layout_ayuda
					.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
						@SuppressWarnings("deprecation")
						@Override
						public void onGlobalLayout() {
							// obtenemos el ancho del ImageButton para calcular
							// el ancho del contenido de la ayuda
							int anchoBoton_ResuelvePalabraTutorial = dialog
									.findViewById(R.id.ibResuelvePalabraTutorial)
									.getWidth();
		
							// Leaves room for the button plus both side margins on each side of
							// the content; e.g. screen 1080, button 100, margin 20 gives 1080 -
							// (100 + 40) * 2 = 800.
							int ancho= Utilidades.getDimensionesPantallaAncho(actividad)
									- ((anchoBoton_ResuelvePalabraTutorial + (int) actividad
											.getResources()
											.getDimension(
													R.dimen.margenes_izqd_dcha_juego) * 2) * 2);
		
							ScrollView scrollView_Ayuda = dialog
									.findViewById(R.id.SVayuda);
		
							RelativeLayout LL_layout_Contenedor = dialog
									.findViewById(R.id.LLCapaContenedorCerrarTutorial);
		
							LayoutParams parametros = new LayoutParams(
									ancho,
									(int) (scrollView_Ayuda.getHeight() * 0.75));
							
							// The same parameters, width ancho and 75% of the scroll view's
							// current height, are given to both the container and the scroll view,
							// centred in their parent.
							parametros.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
							
							LL_layout_Contenedor.setLayoutParams(parametros);
							scrollView_Ayuda.setLayoutParams(parametros);
		
							// Removing the listener makes the resize run once; otherwise it would
							// run again on every layout pass, including the one its own
							// setLayoutParams requests.
							actividad.removeOnGlobalLayoutListener(
									RLayout_layout_ayuda, this);
						}
					});
		}
	}
	
	
	private static void CrearDialog(final MainActivity actividad, final Dialog dialog){
		// inicializamos el dialog

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// requestWindowFeature above has to come before setContentView, or Android throws when the
		// feature is requested.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		dialog.setContentView(R.layout.layout_ayuda);
		
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		
		dialog.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		dialog.getWindow().setFlags(WindowManager
				.LayoutParams.FLAG_NOT_FOCUSABLE,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);		
		
        // mantener el modo inmersivo de Android

		dialog.getWindow().getDecorView().setSystemUiVisibility(
				actividad.getWindow().getDecorView().getSystemUiVisibility());

		dialog.findViewById(R.id.IVCerrarVentanaTutorial).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});

	}
}
