package tk.sylatro.palabraspensadas;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

/**
 * Shows a rating prompt once the app has been launched at least LAUNCHES_UNTIL_PROMPT times and
 * DAYS_UNTIL_PROMPT days have passed since the first launch, until the user rates or declines.
 */
public class AppRater {

	private static final int DAYS_UNTIL_PROMPT = 1;
	private static final int LAUNCHES_UNTIL_PROMPT = 4;

	public static void app_launched(Context contextActual) {

		// Para permitir que cada proyecto pueda tener un SharedPreferences con diferente nombre
		// usamos el valor del coordinador de recursos R.string.<nombre>
		SharedPreferences prefs = contextActual.getSharedPreferences(contextActual
						.getString(R.string.NombreSharedPreferences), Context.MODE_PRIVATE);
		// The "rate" and "no thanks" buttons set this flag, after which launches are no longer
		// counted.
		if (prefs.getBoolean("dontshowagain", false)) {
			return;
		}
	
		SharedPreferences.Editor editor = prefs.edit();
	
		/* En esta version de codigo, el contador se incrementa con cada inicio
		   de app. */
		long launch_count = prefs.getLong("launch_count", 0) + 1;
		editor.putLong("launch_count", launch_count);
	
		// Fecha de la primera ejecucion de la app.
		Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
		// A value of 0 means no first launch has been stored yet, so the time is recorded only
		// once.
		if (date_firstLaunch == 0) {
			date_firstLaunch = System.currentTimeMillis();
			editor.putLong("date_firstlaunch", date_firstLaunch);
		}
	
		/* Primero, nos aseguramos que se mostrara un dialogo solo si está el
		numero de usos vigente. */
		if (launch_count >= LAUNCHES_UNTIL_PROMPT) {
	
			/* Ahora, comprobamos si ya ha pasado el tiempo necesario desde la primera ejecucion
			 (1 dia, por ejemplo). */
			if (System.currentTimeMillis() >= date_firstLaunch + (DAYS_UNTIL_PROMPT * DateUtils.DAY_IN_MILLIS)) {
				// With a first launch at time T the prompt can appear from T + one day on the
				// fourth or later launch.
				showRateDialog(contextActual, editor);
			}
		}
	
		// show() does not block, so the count and first-launch date are committed here even while
		// the dialog is open.
		editor.commit();
	}


	/**
	 * The context is cast to MenuPrincipal, so it must be one. The dialog is not cancelable, so
	 * only its three buttons close it.
	 */
	public static void showRateDialog(final Context context, final SharedPreferences.Editor editor) {

		final Dialog dialog = new Dialog(context);
		
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(false);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.valorar_app_dialog);
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		
		dialog.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		dialog.getWindow().setFlags(WindowManager
				.LayoutParams.FLAG_NOT_FOCUSABLE,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);		
		
        // mantener el modo inmersivo de Android
		MenuPrincipal actividad = (MenuPrincipal) context;
		dialog.getWindow().getDecorView().setSystemUiVisibility(
				actividad.getWindow().getDecorView().getSystemUiVisibility());
		
		// The flag is cleared again so the dialog can take focus and its buttons can be used.
		dialog.getWindow().clearFlags(WindowManager
				.LayoutParams.FLAG_NOT_FOCUSABLE);
		
		TextView tv= dialog.findViewById(R.id.texto_valorar);
		tv.setText(String.format(context.getString(R.string.texto_valorar_app),
				"\""+context.getString(R.string.app_name)+"\""));

		final ImageButton valorar_app= dialog.findViewById(R.id.iv_valorar);
		valorar_app.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
		
				// With a null editor the choice is not saved and the prompt will come back.
				if (editor != null) {
					editor.putBoolean("dontshowagain", true);
					editor.commit();
				}

                // Abre la pagina de la APP en la play store para valorarla; sin tienda, su pagina web.
				try {
					context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
							+ context.getPackageName())));
				} catch (android.content.ActivityNotFoundException anfe) {
					context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="
							+ context.getPackageName())));
				}
				dialog.dismiss();
			}
		});


		final ImageButton recodarme_mas_tarde= dialog.findViewById(R.id.iv_mas_tarde);
		recodarme_mas_tarde.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (editor != null) {
					// Only launch_count and date_firstlaunch are removed, so counting starts again
					// from zero and the rest of the game's preferences are kept.
					editor.remove("launch_count").remove("date_firstlaunch").commit();
				}
				dialog.dismiss();
			}
		});


		
		ImageButton nunca_valorar=dialog.findViewById(R.id.iv_no_gracias);
		nunca_valorar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
		
				if (editor != null) {
					editor.putBoolean("dontshowagain", true);
					editor.commit();
				}
				dialog.dismiss();
			}
		});
		dialog.show();
	}
}
