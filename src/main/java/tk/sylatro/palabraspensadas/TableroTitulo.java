/*
 * Builds a word-guessing board, one row at a time, inside a GridLayout supplied by the caller, and
 * checks each filled row against the word "PALABRAS". GenerarCasillasTablero must run before any
 * letter is placed, because it stores the grid and creates row 0. colocarFichaEnTablero writes
 * letters into the current row; once the last cell is filled, comprobarPalabraJugada marks the row
 * correct or incorrect. That marking is passed through strEtadoCasilla into the next
 * GenerarCasillasTablero call, which recolors the previous row and adds a new row only after a
 * miss. Sounds play only while the shared GlobalApp flag isMostradaAnimacionMenu is false.
 */
package tk.sylatro.palabraspensadas;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class TableroTitulo extends ImageView {

    /**
     * filaActual starts at -1 so that the first GenerarCasillasTablero call moves it to row 0.
     * numCasillasTablero sets how many cells are filled before a check, while
     * numeroCasillasMaximas sets how many cells each row gets.
     */
    private int filaActual = -1, numCasillasTablero, numeroCasillasMaximas;
    private ArrayList<String> palabraJugadaUsuario;
    /**
     * Read by PintarCasillasTableroCorrectaOincorrecta: "correcta" or "incorrecta" selects a
     * colored image, and any other value gives the normal image.
     */
    private String strEtadoCasilla = "normal";
    private GridLayout GrdTableroTitulo;
    private MenuPrincipal main;

    public TableroTitulo(Context context) {
        super(context);
        numeroCasillasMaximas = getResources().getInteger(R.integer.numeroCasillasMaximasTitulo);
        main = (MenuPrincipal) context;
    }

    /**
     * Adds cell y of row filaActual. Each cell is an image with its letter text stacked in a
     * RelativeLayout, and tags encode row and column so the other methods can find the cell later.
     */
    private void PintarCasillasTablero(int y) {
        RelativeLayout RLFilas = new RelativeLayout(main);
        RelativeLayout.LayoutParams RlLEmuMarg = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        RLFilas.setTag("rlFichasTitulo_" + filaActual + "_" + y);
        RLFilas.setLayoutParams(RlLEmuMarg);

        ImageView CasillaHueco = new ImageView(main);
        CasillaHueco.setImageResource(R.drawable.letra_normal);
        RelativeLayout.LayoutParams RlLEmuMarg1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        RlLEmuMarg1.setMargins((int) getResources().getDimension(R.dimen.margenes_izqda_animacion), (int) getResources().getDimension(R.dimen.margenes_arriba_animacion), 0, 0);
        CasillaHueco.setLayoutParams(RlLEmuMarg1);
        CasillaHueco.setTag("casilla_" + filaActual + "_" + y);
        CasillaHueco.setClickable(false);

        TextView letra = new TextView(main);
        letra.setTypeface(Typeface.createFromAsset(getResources().getAssets(), "fonts/lilita_one.ttf"));
        letra.setTextColor(Color.BLACK);
        letra.setTextSize(TypedValue.COMPLEX_UNIT_SP, getResources().getInteger(R.integer.tamanho_letras_titulo));
        RelativeLayout.LayoutParams RlLEmuMarg2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Centers the letter over its image.
        RlLEmuMarg2.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        letra.setLayoutParams(RlLEmuMarg2);
        // This bare "row_column" tag is the key colocarFichaEnTablero uses to find the text view.
        letra.setTag(filaActual + "_" + y);
        RLFilas.addView(CasillaHueco);
        RLFilas.addView(letra);
        // The grid column is y + 1, so grid column 0 is never filled by a cell.
        GrdTableroTitulo.addView(RLFilas, new GridLayout.LayoutParams(GridLayout.spec(filaActual, GridLayout.CENTER), GridLayout.spec(y + 1, GridLayout.CENTER)));
    }

    /**
     * Does nothing if no cell with that tag exists, for example when row FilaAnterior has fewer
     * than y + 1 cells.
     */
    private void PintarCasillasTableroCorrectaOincorrecta(int FilaAnterior, final int y) {
        ImageView CasillaHueco = (ImageView) GrdTableroTitulo.findViewWithTag("casilla_" + FilaAnterior + "_" + y);
        if (CasillaHueco != null) {
            switch (strEtadoCasilla) {
                case "correcta":
                    CasillaHueco.setImageResource(R.drawable.letra_correcto);
                    break;
                case "incorrecta":
                    CasillaHueco.setImageResource(R.drawable.letra_incorrecto);
                    break;
                default:
                    CasillaHueco.setImageResource(R.drawable.letra_normal);
                    break;
            }
        }
    }

    private void comprobarPalabraJugada(GridLayout GrdTableroTitulo1) {
        // ArrayList.toString gives "[P, A, ...]"; stripping the brackets and ", " leaves the
        // joined word, such as "PALABRAS".
        String palabra = palabraJugadaUsuario.toString();
        palabra = palabra.replace("[", "");
        palabra = palabra.replace("]", "");
        palabra = palabra.replace(", ", "");
        if (palabra.equals("PALABRAS")) {
            setStrEtadoCasilla("correcta");
            if (!((GlobalApp) main.getApplication()).isMostradaAnimacionMenu()) {
                main.tocarSonidoPasarNivel();
                ((GlobalApp) main.getApplication()).setMostradaAnimacionMenu(true);
            }
            // After a correct word, the filled row is recolored and no new row is added.
            GenerarCasillasTablero(false, GrdTableroTitulo1);
        } else {
            setStrEtadoCasilla("incorrecta");
            if (!((GlobalApp) main.getApplication()).isMostradaAnimacionMenu()) {
                main.tocarSonidoPonerPalabra();
            }
            // After a wrong word, the row turns incorrect and a fresh row is added for the next
            // try.
            GenerarCasillasTablero(true, GrdTableroTitulo1);
        }
        // Clearing the list lets the next placed letter start a new list for the new row.
        palabraJugadaUsuario = null;
    }

    public void GenerarCasillasTablero(boolean pintarcasillas, GridLayout GrdTableroTitulo1) {
        GrdTableroTitulo = GrdTableroTitulo1;
        // For example, the first call moves filaActual from -1 to 0; the second moves it to 1 and
        // recolors row 0.
        filaActual++;
        for (int y = 0; y < numeroCasillasMaximas; y++) {
            if (filaActual > 0) {
                PintarCasillasTableroCorrectaOincorrecta(filaActual - 1, y);
            }
            if (pintarcasillas) {
                PintarCasillasTablero(y);
            }
        }
        // Clearing the state means a later call recolors with the normal image unless a state is
        // set again.
        strEtadoCasilla = "";
    }

    /**
     * Reads the stored grid field rather than the argument when searching, so
     * GenerarCasillasTablero must have run first.
     */
    public void colocarFichaEnTablero(String letra, GridLayout GrdTableroTitulo1) {
        int i;
        for (i = 0; i < numCasillasTablero; i++) {
            TextView casilla = (TextView) GrdTableroTitulo.findViewWithTag(filaActual + "_" + i);
            if (casilla.getText().length() == 0) {
                if (palabraJugadaUsuario == null) {
                    palabraJugadaUsuario = new ArrayList<>(numCasillasTablero);
                }
                palabraJugadaUsuario.add(letra);
                casilla.setText(letra);
                break;
            }
        }
        // The break leaves i at the filled cell's index, so a check runs only when the final cell
        // is filled, for example i = 7 when numCasillasTablero is 8.
        if (i == (numCasillasTablero - 1)) {
            comprobarPalabraJugada(GrdTableroTitulo1);
        } else {
            if (!((GlobalApp) main.getApplication()).isMostradaAnimacionMenu()) {
                main.tocarSonidoPonerLetra();
            }
        }
    }

    public void setNumCasillasTablero(int numcasillastablero) {
        this.numCasillasTablero = numcasillastablero;
    }

    public void setStrEtadoCasilla(String etadoCasilla) {
        this.strEtadoCasilla = etadoCasilla;
    }
}
