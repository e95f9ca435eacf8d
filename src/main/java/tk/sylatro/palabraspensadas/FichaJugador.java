package tk.sylatro.palabraspensadas;

import android.view.View;
import android.widget.RelativeLayout;

public class FichaJugador {
	private String letra;
	private boolean disabled;
	
	/**
	 * Clase que guarda la ficha en el tablero, que quiere decir el contendor de la letra y lo desactiva o activa dependiendo de si
	 * se puede o no tocar.
	 * @param letra letra de la ficha, se guarda en mayusculas
	 */
	public FichaJugador(String letra) {
		// The letter must not be null. It is stored in upper case using the default locale.
		this.letra = letra.toUpperCase();
	}

	public String getFichaJugador() {
		return letra;
	}

	/**
	 * Only toggles the first child's clickability; the disabled field is left unchanged.
	 */
	public void habilitarClic(boolean activar, RelativeLayout view) {
        // habilitamos o deshabilitamos el clic del primer hijo del layout de la ficha
        view.getChildAt(0).setEnabled(activar);
	}

	public boolean isDisabled(){
		return disabled;
	}
	
	/**
	 * The view needs at least two children: child 0 is the clickable one, and both are dimmed to
	 * half alpha. With a null view only the field changes.
	 */
	public void setDisabled(boolean disabled, RelativeLayout view) {
		this.disabled = disabled;
		
		if (view != null) {
            // hay que controlar cuando se colocará el layout habilitado que lo este
            view.getChildAt(0).setEnabled(!disabled);
			view.getChildAt(0).setAlpha((disabled)? 0.5f : 1f);
			view.getChildAt(1).setAlpha((disabled)? 0.5f : 1f);
		}
	}
}
