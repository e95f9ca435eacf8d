/*
 * Shows a full-screen congratulation dialog over MainActivity. Each call builds a new Dialog with
 * the same window setup as the map, fills its title and text, and shows it; the dialog's button
 * dismisses it.
 */
package tk.sylatro.palabraspensadas;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

class Mensajes
{
    /**
     * Keeps no state between calls; a fresh dialog is made each time.
     */
    static void mostrarMensajes(final MainActivity activity, int zonaMaxima, int zona)
    {
        final Dialog dialog = new Dialog(activity);
        CrearDialog(activity,dialog);

        PonerMensajesPalabrasAcertadas(dialog, zonaMaxima, zona);

        dialog.show();

    }
    //------------------------------------------------------------------------------------------------

    private static void CrearDialog(final MainActivity activity, final Dialog dialog)
    {

        // The no-title feature must be requested before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.layout_mensajes_zona_especial);
        dialog.getWindow().setLayout(MATCH_PARENT, MATCH_PARENT);

        dialog.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The dialog window does not take key input focus from the activity.
        dialog.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

        // Matches the activity's system bar state while the message is shown.
        dialog.getWindow().getDecorView().setSystemUiVisibility(
                activity.getWindow().getDecorView().getSystemUiVisibility());

        dialog.findViewById(R.id.ibMensajesEspeciales).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {

                dialog.dismiss();

            }

        });


    }
    //------------------------------------------------------------------------------------------------

    private static void PonerMensajesPalabrasAcertadas(Dialog dialog, int zonaMaxima, int zona)
    {

        CustomTextView tvMensajesEspecialesTitulo = dialog.findViewById(R.id.tvMensajesEspecialesTitulo);
        CustomTextView tvMensajesEspecialesTexto = dialog.findViewById(R.id.tvMensajesEspecialesTexto);

        String mensaje="";
        String titulo="";

        // When zona equals zonaMaxima, the text challenges the player to pass that zone; otherwise
        // it points to the records in the main menu. The title is the same in both cases.
        if(zonaMaxima==zona)
            mensaje = "¿Podrás superar la zona "+zonaMaxima+"?";
        else
            mensaje = "Trata de llegar al nivel más lejano y\ncompara tus records en el menú principal.";

        titulo = "¡ENHORABUENA!";

        tvMensajesEspecialesTitulo.setText(titulo);
        tvMensajesEspecialesTexto.setText(mensaje);


    }
    //------------------------------------------------------------------------------------------------


}
