package tk.sylatro.palabraspensadas;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class Tablero extends ImageView {

    private int posClick = 0;
    private long mLastClickTime = 0;
    public LinearLayout LLFichasCentrado;
    /**
     * Starts at -1 so the first GenerarCasillasTablero call produces row 0.
     */
    private int filaActual = -1;
    private int numCasillasTablero;
    private GridLayout GrdTablero;
    /**
     * Entry x holds the tile index placed in column x of the current row. Letters always fill the
     * leftmost empty cell, so BorrarUltimaLetraPuesta can remove by column.
     */
    private List<Integer> posicionesDeshabilitadas = new ArrayList<>(); //Array de íconos actualmente deshabilitados.
    /**
     * Applied to the previous row's icons when the next row is built. "comodin" and "" both fall
     * to the normal icon.
     */
    private String strEtadoCasilla = "normal";
    private Integer nivel = 1;
    private int zona = 1;
    private Integer puntuacion = 0;
    /**
     * Starts at 1 so the first correct word of a level fills one bar segment.
     */
    private Integer contadorAcertadasMismoNivel = 1; //Son acertadas para el mismo nivel (para la barra de progreso).
    private Integer numPalabrasAcertadas = 0; //Son todas las acertadas durante la partida.
    private Integer numPalabrasAcertadasEncadenadas = 0;
    private int palabrasAcertadasTutorial = 3;
    private List<FichaJugador> listaFichasJugador;
    private List<FichaJugador> listaFichasJugadorSiguienteJugada;
    private String[] arrayListaPalabrasValidas;
    private String[] arrayListaPalabrasValidasSiguienteJugada;
    private String[] arrayListaDefinicionesValidas; //Arrays con las definiciones de cada palabra.
    private String[] arrayListaDefinicionesValidasSiguienteJugada; //Arrays con las definiciones de la siguiente palabra .
    private int numCasillasTableroSiguienteJugada;
    private String[] letrasFichaJugador; //Letras de las fichas del jugador.
    private char[] charsletrasAlfabeto; //Uso para las fichas.
    private final int zonaPalabrasBBDD = 6; //Número estático de zonas para categorías de palabras en la BBDD.
    private int numMaximasZonasEstrellas = 7; //Solo mostraremos estrellas en 7 zonas.
    private int numNivelesCompletarZona = 5; //Dependiendo del avance en los niveles, podrás ir completando huecos de zona del mapa.

    private boolean primeraVezNivel7 = false; //Se activa al llegar por primera vez a la zona 7.
    private Activity main;
    private int numeroCasillasMaximas;
    private int numeroCasillasMinimas;
    private GenerarPalabraPartida generarPalabraPartida;
    private ArrayList<String> palabraJugadaUsuario;

    /**
     * This constructor leaves main null, so nothing that builds or finds views can run on this
     * instance.
     */
    public Tablero(Context context) {
        super(context);
        numeroCasillasMaximas = getResources().getInteger(R.integer.numeroCasillasMaximas);
        numeroCasillasMinimas = getResources().getInteger(R.integer.numeroCasillasMinimas);
    }

    /**
     * main must be a MenuPrincipal or MainActivity, otherwise the cast throws. Many methods cast
     * main to MainActivity, so a menu instance can only use those that don't.
     */
    public Tablero(Context context, boolean esMenuPrincipal) {
        super(context);
        numeroCasillasMaximas = getResources().getInteger(R.integer.numeroCasillasMaximas);
        numeroCasillasMinimas = getResources().getInteger(R.integer.numeroCasillasMinimas);
        if (esMenuPrincipal) {
            this.main = (MenuPrincipal) context;
        } else {
            this.main = (MainActivity) context;
        }
    }

    /**
     * Builds one cell at grid column columna + 1, because column 0 holds the score label. Row 0
     * adds all numeroCasillasMaximas columns, hiding those past the word length so the grid keeps
     * its width. Later rows add only the word's columns.
     */
    private void PintarCasillasTablero(final int columna, boolean siguienteJugada) {
        RelativeLayout.LayoutParams rlDatosContenedorCasillas = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        //region Contenedor
        //Creamos el contenedor.
        final RelativeLayout rlCasillas = new RelativeLayout(main);
        rlCasillas.setLayoutParams(rlDatosContenedorCasillas);
        //endregion

        //region Icono/imagen
        //Creamos la imagen .png con la casilla.
        ImageView ivImagenCasilla = new ImageView(main);
        ivImagenCasilla.setImageResource(R.drawable.letra_normal);
        //Creamos el ajuste de tamaño.
        rlDatosContenedorCasillas = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        rlDatosContenedorCasillas.setMargins(
                (int) getResources().getDimension(R.dimen.margenes_izqda_animacion),
                (int) getResources().getDimension(R.dimen.margenes_arriba_animacion),
                0,
                0);
        ivImagenCasilla.setLayoutParams(rlDatosContenedorCasillas);
        //Asignamos el nombre estático de la casilla dependiendo de la fila que sea.
        ivImagenCasilla.setTag("casilla_" + filaActual + "_" + columna);
        ivImagenCasilla.setClickable(false);
        //endregion

        //region Letra dentro del icono.
        //Creamos el TextView con la letra del icono anterior.
        TextView tvLetra = new TextView(main);
        tvLetra.setTextAppearance(main, R.style.styletvLetras);
        rlDatosContenedorCasillas = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        rlDatosContenedorCasillas.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        tvLetra.setLayoutParams(rlDatosContenedorCasillas);
        //Se asigna el nombre estático del TextView para poder guardar luego la palabra.
        //Cada TextView tendrá un nombre distinto dependiendo de su fila y su columna la identificación del id y qué palabra está escribiendo.
        tvLetra.setTag(filaActual + "_" + columna);
        //endregion

        //Agregamos las vistas al layout. Primero el icono, para que quede detrás de la letra.
        rlCasillas.addView(ivImagenCasilla);
        rlCasillas.addView(tvLetra);

        int numcasillastablero;
        if (siguienteJugada) {
            numcasillastablero = numCasillasTableroSiguienteJugada;
        } else {
            numcasillastablero = numCasillasTablero;
        }

        //Ocultamos las casillas que sobran en la primera fila.
        if (filaActual == 0 && columna >= numcasillastablero) {
            ivImagenCasilla.setVisibility(INVISIBLE);
        }

        //Agregamos todo al tablero, posicionándola en las coordenadas que toque.
        if (filaActual > 0 && columna < numcasillastablero || filaActual == 0) {
            GrdTablero.addView(rlCasillas, new GridLayout.LayoutParams(GridLayout.spec(filaActual, GridLayout.CENTER),
                    GridLayout.spec(columna + 1, GridLayout.CENTER)));
        }

    }

    private void PintarCasillasTableroCorrectaOincorrecta(int fila, int columna) {
        //Buscamos y cambiamos la imagen del icono anterior según sus posiciones.
        ImageView ivIcono = GrdTablero.findViewWithTag("casilla_" + fila + "_" + columna);
        // Rows after row 0 only have cells up to the word length, so lookups for later columns
        // return null.
        if (ivIcono != null) { //La casilla puede no existir.
            switch (strEtadoCasilla) { //Nos interesa cambiar el icono de la casilla depende de el estado
                case "correcta":
                    ivIcono.setImageResource(R.drawable.letra_correcto);
                    break;
                case "incorrecta":
                    ivIcono.setImageResource(R.drawable.letra_incorrecto);
                    break;
                default:
                    ivIcono.setImageResource(R.drawable.letra_normal);
                    break;
            }
        }
    }

    /**
     * Tiles are appended to LLFichas, so a child's index equals posicion only when callers clear
     * the layout and paint in order. habilitarFichas and the erase methods look tiles up by that
     * index.
     */
    private void PintarFichasJugador(final int posicion, List<FichaJugador> listaLetrasFicha) {
        RelativeLayout layoutPadreIcono; //Irá toda la información.
        ImageView ivIcono;
        TextView tvFicha;
        RelativeLayout.LayoutParams rlDatosContenedorIcono = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        //region Layout
        //Creamos el padre del icono (en un relativelayout).
        layoutPadreIcono = new RelativeLayout(main);
        layoutPadreIcono.setLayoutParams(rlDatosContenedorIcono);
        //endregion

        //region Icono/imagen
        //Creamos la imagen .png.
        ivIcono = new ImageView(main);
        ivIcono.setImageResource(R.drawable.selector_tecla_normal);
        //Creamos el ajuste de tamaño.
        rlDatosContenedorIcono = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        rlDatosContenedorIcono.setMargins(
                0,
                0,
                0,
                0);
        ivIcono.setLayoutParams(rlDatosContenedorIcono);
        //endregion

        //region Letra dentro del icono.
        //Creamos el TextView con la letra del icono anterior.
        tvFicha = new TextView(main);
        tvFicha.setTextAppearance(main, R.style.styletvLetrasFicha);
        rlDatosContenedorIcono = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        tvFicha.setText(listaLetrasFicha.get(posicion).getFichaJugador());
        rlDatosContenedorIcono.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        tvFicha.setLayoutParams(rlDatosContenedorIcono);
        //endregion

        //Agregamos las vistas al layout. Primero el icono, para que quede detrás de la letra.
        layoutPadreIcono.addView(ivIcono);
        layoutPadreIcono.addView(tvFicha);

        //Según el isDisabled de FichaJugador vamos a habilitarlas o deshabilitarlas, ya que la pestaña cambia de color.
        if (listaLetrasFicha.get(posicion).isDisabled()) {
            listaLetrasFicha.get(posicion).setDisabled(true, layoutPadreIcono);
        }

        //Agregamos todo al LinearLayout, posicionándolo en las coordenadas que toque.
        LLFichasCentrado = main.findViewById(R.id.LLFichas);
        LLFichasCentrado.addView(layoutPadreIcono);
        ivIcono.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //Control para dobles toques.
                if (posicion == posClick) {
                    // Preventing multiple clicks, using threshold of 1 second
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                        return;
                    }
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                posClick = posicion;

                RelativeLayout view = (RelativeLayout) v.getParent();

                // The tile is disabled before its letter is placed. If that letter completes the
                // row, comprobarPalabraJugada then re-enables all tiles.
                habilitarFichasPorPosicion(false, view, posicion);

                //Volvemos a ponernos al final del layout para ver las nuevas casillas a partir del scroll.
                ScrollAbajoTablero();

                //Añadimos en el tablero (siguiente fila libre) la letra de la ficha del jugador.
                colocarFichaEnTablero(tvFicha.getText().toString(), false);

                //Aumentamos el número de casillas pasadas en el tutorial.
                ((MainActivity) main).comprobarSiContinuamosConTutorial();
            }
        });
    }

    /**
     * INVISIBLE, unlike GONE, keeps the label's space in column 0 until accionesAcertarPalabra
     * sets the real text.
     */
    private void PintarPuntuacionFilaTablero() {
        RelativeLayout.LayoutParams rlDatosContenedorCasillas = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        //region Contenedor
        //Creamos el contenedor.
        RelativeLayout rlPuntuacion = new RelativeLayout(main);
        rlPuntuacion.setLayoutParams(rlDatosContenedorCasillas);
        //endregion

        //region TextView
        CustomTextView ctvPuntuacion = new CustomTextView(main);
        ctvPuntuacion.setTextAppearance(main, R.style.textview_puntuacionTablero);
        ctvPuntuacion.setText("+999");
        ctvPuntuacion.setVisibility(INVISIBLE);
        ctvPuntuacion.setTag("ctvPuntosFila_" + filaActual);
        //endregion

        //Agregamos la vista al layout.
        rlPuntuacion.addView(ctvPuntuacion);

        //Agregamos todo al tablero, posicionándola en las coordenadas que toque.
        GrdTablero.addView(rlPuntuacion, new GridLayout.LayoutParams(GridLayout.spec(filaActual, GridLayout.CENTER),
                GridLayout.spec(0, GridLayout.CENTER)));

    }

    /**
     * Example: a 6-letter word after a streak of 2 scores 6 + 2*2 = 10. With the definition button
     * disabled it scores 10 - (6 - 2) = 6, so in general 2 + 2*streak. The streak used is the one
     * before this word, because the increment comes after.
     */
    private void accionesAcertarPalabra() {
        //Actualizar puntuaciones y partida.
        TextView tvPuntos = main.findViewById(R.id.txtPuntos);
        //Se suman a las casillas de la palabra las palabras encadenadas.
        Integer puntosPalabra = numCasillasTablero + (numPalabrasAcertadasEncadenadas * 2);
        ImageButton ibtnVerDefinicion = main.findViewById(R.id.ibDefinicion);
        if (!ibtnVerDefinicion.isEnabled()) {
            //Obtendremos menos puntos si el botón de definición no está habilitado.
            puntosPalabra -= (numCasillasTablero - 2);
        }
        puntuacion += puntosPalabra;
        numPalabrasAcertadasEncadenadas++;
        numPalabrasAcertadas++;
        tvPuntos.setText(String.valueOf(puntuacion));

        //Mostrar +X puntos en la fila.
        CustomTextView ctvPuntuacion = GrdTablero.findViewWithTag("ctvPuntosFila_" + filaActual);
        ctvPuntuacion.setText("+" + puntosPalabra);
        ctvPuntuacion.setVisibility(VISIBLE);

        //Guardamos las puntuaciones y si es necesario el record.
        MainActivity mainActivity = (MainActivity) main;
        mainActivity.GuardarMaximaPuntuacion(puntosPalabra);
        mainActivity.GuardarMejorPartida(puntuacion);
        mainActivity.GuardarNumPalabrasEncadenadas(numPalabrasAcertadasEncadenadas);
        mainActivity.GuardarPalabrasAcertadas(numPalabrasAcertadas);

        //Si hemos conseguido la primera palabra, se desbloquea un logro.
        mainActivity.subirLogroPrimeraPalabra(numPalabrasAcertadas);

        //También podemos comprobar si hemos superado cierto máximo de palabras encadenadas.
        mainActivity.subirLogroPalabrasSeguidas(numPalabrasAcertadasEncadenadas);

        //Subir logro por puntos totales.
        mainActivity.subirLogroPuntosTotales(puntuacion);

        //Pasamos esta comprobación para ir a la parte de los valores de la barra de nivel.
        animarBarraDeNivel(mainActivity, Utilidades.getDimensionesPantallaAncho(mainActivity) -
                (mainActivity.getAnchoBotones() +
                        (int) getResources().getDimension(R.dimen.margenes_izqd_dcha_juego) * 2
                ) * 2, false, false);
    }

    /**
     * Re-enables every tile and empties posicionesDeshabilitadas before judging, so the next row
     * starts with all tiles free.
     */
    private void comprobarPalabraJugada(boolean esComodin, MainActivity mainActivity) {
        //Activamos las fichas para la siguinte palabra. Le mandamos null porque no nos hace falta activar una ficha en concreto, que cada una tendrá
        //encima una distinta y la buscará la función.
        habilitarFichas(true, null);

        // Comprobamos si acertó la palabra.
        String palabra = palabraJugadaUsuario.toString().toLowerCase().replace("[", "").replace("]", "").replace(", ", "");
        Set<String> palabraJugada = new HashSet<>(Collections.singletonList(palabra));
        ArrayList<String> listaPalabrasCorrectas = new ArrayList<>(Arrays.asList(arrayListaPalabrasValidas));
        Set<String> setPalabrasValidas = new HashSet<>(Arrays.asList(arrayListaPalabrasValidas));
        // The intersection with a one-element set is non-empty only if the played word is among
        // the valid words.
        setPalabrasValidas.retainAll(palabraJugada);
        //Se comprueba que se ha encontrado.
        if (setPalabrasValidas.size() > 0) {
            //Acierta la palabra
            ImageButton ibResuelvePalabra = mainActivity.findViewById(R.id.ibResuelvePalabra);
            mainActivity.ponerProgresoComodinPalabra(true, ibResuelvePalabra);

            //Automáticamente comprueba la definición.
            mainActivity.ponerDefinicionPalabra(palabra, arrayListaDefinicionesValidas[listaPalabrasCorrectas.indexOf(palabra)], esComodin);
            if (esComodin) {
                setStrEtadoCasilla("comodin");
                numPalabrasAcertadasEncadenadas = 0; //Se pierden las palabras acertadas encandenadas si se usa el comodín.
            } else {
                setStrEtadoCasilla("correcta");
                accionesAcertarPalabra();
            }

            //Activamos el botón para ver la definición una vez acertada la palabra.
            mainActivity.habilitarBotonDefinicion(true);

            if (zona > zonaPalabrasBBDD) {
                // A null preloaded word list means no preload has arrived. The pending loader is
                // cancelled and a word is requested directly, with cargandoSiguientePalabra false.
                if (arrayListaPalabrasValidasSiguienteJugada == null) {
                    cancelarGenerarPalabraPartida();
                    getPalabraBD(true, false, charsletrasAlfabeto, this, false);
                } else {
                    //Se generan el tablero y las fichas de la palabra (de la potencial siguiente jugada).
                    arrayListaPalabrasValidas = arrayListaPalabrasValidasSiguienteJugada;
                    arrayListaDefinicionesValidas = arrayListaDefinicionesValidasSiguienteJugada;
                    this.numCasillasTablero = numCasillasTableroSiguienteJugada;
                    this.listaFichasJugador = listaFichasJugadorSiguienteJugada;
                    GenerarCasillasTablero(true);
                    GenerarFichasJugador(true);
                    BarajarFichas();
                }
            } else {
                //Dependiendo del número de palabras acertadas, no generaremos más palabras.
                if (numPalabrasAcertadas == 2) {
                    if (esComodin) {
                        mainActivity.verificaPalabraDefinida(numPalabrasAcertadas, charsletrasAlfabeto, false);
                    } else {
                        mainActivity.verificaPalabraDefinida(numPalabrasAcertadas, charsletrasAlfabeto, true);
                    }
                } else if (numPalabrasAcertadas == 3) {
                    if (esComodin) { //Si ha usado el comodín no generamos otra palabra.
                        getPalabraBD(true, false, charsletrasAlfabeto, this, false);
                    } else {
                        mainActivity.verificaPalabraDefinida(numPalabrasAcertadas, charsletrasAlfabeto, false);
                        mainActivity.comprobarPalabra3Acertada();
                    }
                } else {
                    if (esComodin) {
                        getPalabraBD(true, false, charsletrasAlfabeto, this, false);
                    } else {
                        mainActivity.verificaPalabraDefinida(numPalabrasAcertadas, charsletrasAlfabeto, false);
                    }
                }
            }
        } else {
            numPalabrasAcertadasEncadenadas = 0;
            setStrEtadoCasilla("incorrecta");
            //Pintamos la última línea en incorrecta y nueva vacía para la palabra siguiente.
            GenerarCasillasTablero(false);

            if (numPalabrasAcertadas == 2) {
                mainActivity.comprobarPalabra3Equivocada();
            }
        }

        // Past the database zones a new word is preloaded after every check. The exception is the
        // first arrival at zone 7, flagged by animarBarraDeNivel during this same check, which
        // resets the comodín progress instead.
        if (zona > zonaPalabrasBBDD) {
            if (!primeraVezNivel7) {
                buscarSiguientePalabraAsincronamente();
            } else {
                primeraVezNivel7 = false;
                ImageButton ibResuelvePalabra = mainActivity.findViewById(R.id.ibResuelvePalabra);
                mainActivity.ponerProgresoComodinPalabra(false, ibResuelvePalabra);
            }
        }

        // Cleared so the next colocarFichaEnTablero starts a new list for the next row.
        palabraJugadaUsuario = null;

    }

    /**
     * After exactly one correct word, tiles follow the order of the first 7 entries of
     * Utilidades.getLetrasFichas(); a letter with no matching tile is skipped. Otherwise used
     * tiles keep their index and the rest are placed randomly.
     */
    public void BarajarFichas() {
        int maxIndex = listaFichasJugador.size();
        Random random = new Random();
        List<FichaJugador> randomPermutated = new ArrayList<>(maxIndex);

        if (getNumPalabrasAcertadas() == 1) { //Lo mostramos en orden.
            int contador = 0;
            String[] letrasFichas = Utilidades.getLetrasFichas();

            do {
                for (int x = 0; x < maxIndex; x++) {
                    FichaJugador fichaJugador = listaFichasJugador.get(x);
                    if (fichaJugador.getFichaJugador().equals(letrasFichas[contador].toUpperCase())) {
                        randomPermutated.add(fichaJugador);
                        break;
                    }
                }

                contador++;
            } while (contador < 7);
        } else {
            List<FichaJugador> listaErrores = new ArrayList<>(maxIndex); //Almacenaremos ahí las fichas de las casillas que pusieron mal (para no moverlas).
            List<Integer> listaErroresPosiciones = new ArrayList<>(posicionesDeshabilitadas.size());
            for (int x = 0; x < maxIndex; x++) {
                if (x < posicionesDeshabilitadas.size()) { //Hay que poner esto o dará una excepción al ir de tamaño mayor a menor (hay más fichas que posiciones deshabilitadas).
                    listaErroresPosiciones.add(posicionesDeshabilitadas.get(x));
                }

                for (int ficha : posicionesDeshabilitadas) {
                    if (x == ficha) {
                        listaErrores.add(listaFichasJugador.get(ficha));
                        break;
                    }
                }
            }

            //Los ordenamos numéricamente.
            Collections.sort(listaErroresPosiciones);

            int posErroresPosiciones = 0;
            for (int x = 0; x < maxIndex; x++) {
                // Indices are drawn from 0 to numeroCasillasMaximas - 1, so the tile list needs at
                // least that many entries. Rejected draws retry the same slot through x--.
                int numeroCasillasTemporal = random.nextInt(numeroCasillasMaximas);
                FichaJugador fichaRandom = listaFichasJugador.get(numeroCasillasTemporal);
                //Las fichas deshabilitadas se quedan en su posición; el resto se colocan al azar sin repetirse.
                if (listaErroresPosiciones.size() > posErroresPosiciones && x == listaErroresPosiciones.get(posErroresPosiciones)) {
                    randomPermutated.add(listaErrores.get(posErroresPosiciones));
                    posErroresPosiciones++;
                } else if ((listaErroresPosiciones.size() > posErroresPosiciones && listaErrores.contains(fichaRandom)) || randomPermutated.contains(fichaRandom)) {
                    x--;
                } else {
                    randomPermutated.add(fichaRandom);
                }
            }
        }

        //Mezclamos.
        listaFichasJugador.clear();
        listaFichasJugador = randomPermutated;

        if (LLFichasCentrado != null) LLFichasCentrado.removeAllViews();

        for (int x = 0; x < listaFichasJugador.size(); x++) {
            PintarFichasJugador(x, listaFichasJugador);
        }
    }

    public void BorrarLetrasPuesta(boolean habilitaFichas) {
        if (palabraJugadaUsuario != null) {
            palabraJugadaUsuario.clear();
        }

        //Limpiamos todas las casillas del tablero.
        for (int x = 0; x < numCasillasTablero; x++) {
            //También mostramos los iconos de la zona inferior con los que se habían seleccionado para poder volver a escribir la palabra.
            // Comprobamos que el primer argumento esté a true y que sea el indice menor para no emplear un for con ifs.
            if (habilitaFichas && x < posicionesDeshabilitadas.size()) {
                RelativeLayout view = (RelativeLayout) LLFichasCentrado.getChildAt(posicionesDeshabilitadas.get(x));
                listaFichasJugador.get(posicionesDeshabilitadas.get(x)).setDisabled(false, view);
            }

            TextView tvLetra = GrdTablero.findViewWithTag(filaActual + "_" + x);
            tvLetra.setText("");
        }
        //Limpiamos también la lista de iconos deshabilitados.
        posicionesDeshabilitadas.clear();
        //Desabilitamos el botón.
        ((MainActivity) main).habilitarBotonBorrar(false);
    }

    /**
     * Borrará la última letra que haya puesto el usuario en el tablero.
     */
    public void BorrarUltimaLetraPuesta() {
        //Recorremos las casillas de la última línea para borrar la última que se haya rellenado.
        for (int x = numCasillasTablero - 1; x > -1; x--) {
            TextView tvLetra = GrdTablero.findViewWithTag(filaActual + "_" + x);
            if (tvLetra.getText().length() != 0) {
                if (palabraJugadaUsuario != null) {
                    palabraJugadaUsuario.remove(x);
                }

                //Hacemos que vuelva a aparecer su ficha.
                RelativeLayout viewLayout = (RelativeLayout) LLFichasCentrado.getChildAt(posicionesDeshabilitadas.get(x));
                listaFichasJugador.get(posicionesDeshabilitadas.get(x)).setDisabled(false, viewLayout);
                posicionesDeshabilitadas.remove(x);

                tvLetra.setText("");
                break;
            }
        }

        //Si no quedan más letras insertadas por el usuario, deshabilitamos el icono de borrar.
        if (posicionesDeshabilitadas.size() == 0) {
            ((MainActivity) main).habilitarBotonBorrar(false);
        }
    }

    /**
     * Advances to a new row, recolours the previous row across all columns using strEtadoCasilla,
     * then clears the status so the next row is not coloured by a stale value.
     */
    public void GenerarCasillasTablero(boolean siguienteJugada) {
        GrdTablero = main.findViewById(R.id.GrdTablero);
        filaActual++;

        for (int columna = 0; columna < numeroCasillasMaximas; columna++) {
            //Mandamos a pintar las casillas rellenas en proceso.
            if (filaActual > 0) {
                PintarCasillasTableroCorrectaOincorrecta(filaActual - 1, columna);
            }

            //Creamos la fila de puntuación de cada línea de palabra.
            if (columna == 0) {
                PintarPuntuacionFilaTablero();
            }

            //Mandamos a que pinte las nuevas casillas.
            PintarCasillasTablero(columna, siguienteJugada);

        }
        strEtadoCasilla = "";

        // The scroll is posted, so it runs after the new row has been laid out.
        ScrollAbajoTablero();
    }

    public void GenerarFichasJugador(boolean siguienteJugada) {
        List<FichaJugador> listaFichas = listaFichasJugador;
        if (siguienteJugada) {
            listaFichas = listaFichasJugadorSiguienteJugada;
        }

        if (LLFichasCentrado != null) LLFichasCentrado.removeAllViews();

        for (int x = 0; x < listaFichasJugador.size(); x++) {
            PintarFichasJugador(x, listaFichas);
        }
    }

    public void ScrollAbajoTablero() {
        final ScrollView sv = main.findViewById(R.id.container_scroll_view);
        sv.post(new Runnable() {
            @Override
            public void run() {
                sv.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
    }

    /**
     * The last letter triggers comprobarPalabraJugada with esComodin true. That relies on the
     * first valid word having exactly numCasillasTablero letters.
     */
    public void UsarComodinResuelvePalabra() {
        //Quitamos lo que haya podido escribir el usuario.
        BorrarLetrasPuesta(false);

        //Resolvemos la primera palabra.
        char[] arrayLetras = arrayListaPalabrasValidas[0].toCharArray();

        for (char letra : arrayLetras) {
            colocarFichaEnTablero((Character.toString(letra).toUpperCase()), true);
        }

    }

    /**
     * Función que realizará los cambios necesarios para avanzar a través de la barra de progreso de nivel.
     * Cada cierto número de palabras acertadas por palabra nos saltará a un nuevo nivel.
     * <p>
     * Ten en cuenta que las palabras acumuladas dependerán del nivel, mostrándose primero la diferencia entre el nivel nuevo y cada uno anterior.
     * Ej. Si estamos en el 5 debemos acertar 15 palabras (1 + 2 + 3 + 4 + 5).
     *
     * @param mainActivity      actividad del juego
     * @param anchoMaximoPagina ancho máximo de la barra
     * @param esTutorial        si se llama desde el tutorial
     * @param completadoZona    se pasa a la animación de nivel completado
     */
    public void animarBarraDeNivel(final MainActivity mainActivity, int anchoMaximoPagina, boolean esTutorial, final boolean completadoZona) {
        int destino = 0;
        int acumulado = 0; //El acumulado del número básico de palabras a acertar.
        int cont = 1; //Contador de zonas recorridas.
        final boolean[] animado = {false}; //Control para que no haga dos animaciones al mismo tiempo.

        if (nivel == 1) {
            if (numPalabrasAcertadas == 1) {
                nivel += 1; //Se suman +1 por la palabra acertada en el punto de nivel = 1 (para incluir la acertada para cambiarlo).
                mainActivity.GuardarNivel(nivel);

                //Si hemos conseguido el nivel 1, se desbloquea un logro.
                mainActivity.subirLogroNivel(nivel);
            } else if (numPalabrasAcertadas == 0) {
                destino = 0;
            } else {
                destino = anchoMaximoPagina / 2; //Será la mitad de página.
            }
        } else {
            //Nivel dentro de la zona actual (cada zona se completa con numNivelesCompletarZona niveles).
            int nivelZonaReducido = (nivel - (zona - 1) * numNivelesCompletarZona);

            //Obtenemos el acumulado de palabras para saber cuando terminaremos el nivel (indica la cantidad de palabras acertadas ACUMULADAMENTE).
            for (int x = 1; x <= nivel; x++) {
                if (x > numNivelesCompletarZona) {
                    int restanteZona = (x - numNivelesCompletarZona * (cont - 1)) + (cont - 1);
                    acumulado += (restanteZona);
                } else {
                    acumulado += (x);
                }

                if (x % numNivelesCompletarZona == 0) { //En nivel 5 primera ronda. En el 10 segunda...
                    ++cont;
                }
            }

            // Completion needs an exact match, so a word count that jumps past acumulado never
            // triggers the level-up branch.
            if (numPalabrasAcertadas != acumulado) { //Aún no se ha completado el nivel.
                if (esTutorial) {
                    //Tenemos que mandar por cada rehacer el tutorial calcular el número de palabras que faltan por
                    //acumulado - las palabras reales acertadas - el numero de nivel reducido (el de zona) - (el número de zonas * nivel)
                    contadorAcertadasMismoNivel = Math.abs((acumulado - numPalabrasAcertadas) - nivelZonaReducido - (zona - 1));
                }

                // Example: a 900 px bar at nivel 7, zona 2 gives 900 / 3 = 300 px per word, so the
                // first word moves the cover to 300.
                int tamaBarra = (anchoMaximoPagina / (nivelZonaReducido + (zona - 1))); //Se suman las zonas porque no empezamos de 0 en los niveles.
                destino = (contadorAcertadasMismoNivel * tamaBarra);
                ++contadorAcertadasMismoNivel; //Se incrementan solo estas acertadas para el mismo nivel.
            } else {
                //Si entramos es porque hemos completado un nivel. Se harán las animaciones necesarias.
                if (nivel % numNivelesCompletarZona == 0) {
                    //En el menú se modifican imagen y habilitación de zonas (esto tiene que ponerse sin el nivel ya modificado).
                    mainActivity.cambiarColorEstrellasYbotonMapa(++zona);

                    //Marcamos la primera vez que se llega a la zona 7.
                    if (zona == 7) {
                        primeraVezNivel7 = true;
                    }
                }
                nivel = nivel + 1; //Subimos de nivel al completar el actual.
                contadorAcertadasMismoNivel = 1; //Se reinician las acertadas del nivel, ya que se avanza de nivel.
                mainActivity.GuardarNivel(nivel);

                //Si hemos conseguido el mismo nivel del record, desbloqueamos un logro.
                mainActivity.subirLogroNivel(nivel);
            }
        }

        final TextView tvNivel = main.findViewById(R.id.TVNivel);

        //Ponemos el tamaño del relativelayout que cubre al linearlayout padre al tamaño del textview.
        final LinearLayout llNivel = main.findViewById(R.id.LLNivel);
        // tvNivel.getHeight() is 0 until the text view has been laid out, so both bars get zero
        // height if this runs before the first layout pass.
        llNivel.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                tvNivel.getHeight()));
        RelativeLayout.LayoutParams rlNivel = (RelativeLayout.LayoutParams) llNivel.getLayoutParams();
        rlNivel.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        llNivel.setLayoutParams(rlNivel);

        //Ponemos el tamaño del relativelayout tapón que cubre al linearlayout padre al tamaño del textview.
        final LinearLayout llNivelTapa = main.findViewById(R.id.LLNivelTapa);
        llNivelTapa.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                tvNivel.getHeight()));
        rlNivel = (RelativeLayout.LayoutParams) llNivelTapa.getLayoutParams();

        rlNivel.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        llNivelTapa.setLayoutParams(rlNivel);

        final int destinoFinal = destino;

        //Si se ha completado el nivel, la barra se llena entera y luego se reinicia.
        if (destinoFinal == 0 && nivel != 1 && !esTutorial) {
            mainActivity.animacionNivelCompletado(completadoZona, zona, nivel, numNivelesCompletarZona);
            mainActivity.tocarSonidoPasarNivel();
        } else {
            if (!esTutorial) { //No ponemos sonido si es tutorial para evitar el "tilín" si se hace clic mucho.
                mainActivity.tocarSonidoAcertarPalabra();
            }
            // Only when the level was not completed does the cover stop at destino. Otherwise it
            // sweeps the full width first and onAnimationEnd slides it back to 0.
            anchoMaximoPagina = destinoFinal;
        }

        llNivelTapa.animate()
                .setDuration(2000)
                .x(anchoMaximoPagina)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // ViewPropertyAnimator keeps the listener for the follow-up animate() on
                        // the same view, so this callback fires again when the 500 ms reset ends.
                        // The animado flag stops it from starting the reset a second time.
                        if (destinoFinal == 0 && !animado[0]) { //Si estamos a 0 de anchura reinicia la barra (se animará el cambio de nivel del texto también).
                            animado[0] = true;
                            llNivelTapa.animate()
                                    .setDuration(500)
                                    .x(destinoFinal)
                                    .start();

                            tvNivel.setText(String.valueOf(nivel));
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                }).start();
    }

    /**
     * Null arrays here are what comprobarPalabraJugada reads as "no preloaded word". The empty
     * letter array leaves an empty next-tile list.
     */
    public void borrarJugadaSiguiente() {
        setArrayListaPalabrasValidasSiguienteJugada(null);
        setArrayListaDefinicionesValidasSiguienteJugada(null);
        setNumCasillasTableroSiguienteJugada(0);
        setLetrasFichaJugadorSiguienteJugada(new String[0]);
    }

    public void buscarSiguientePalabraAsincronamente() {
        borrarJugadaSiguiente();
        getPalabraBD(true, false, charsletrasAlfabeto, this, true);
    }

    public void cancelarGenerarPalabraPartida() {
        if (generarPalabraPartida != null) {
            generarPalabraPartida.cancel(true);
        }
    }

    public void colocarFichaEnTablero(String letraFicha, boolean esPalabraComodin) {
        int x = 0;
        //Recorremos las casillas de la última línea para añadir la ficha que corresponda.
        for (; x < numCasillasTablero; x++) {
            TextView tvLetra = GrdTablero.findViewWithTag(filaActual + "_" + x);
            if (tvLetra.getText().length() == 0) {
                if (palabraJugadaUsuario == null) {
                    palabraJugadaUsuario = new ArrayList<>(numCasillasTablero);
                }
                palabraJugadaUsuario.add(letraFicha);
                tvLetra.setText(letraFicha);
                break;
            }
        }

        MainActivity mainActivity = (MainActivity) main;

        //Se activa el botón de borrar letra cuando el usuario coloca una letra.
        if (x == numCasillasTablero - 1) {
            //Si se han rellenado todas las casillas disponibles, desactivamos el botón de borrar letra.
            mainActivity.habilitarBotonBorrar(false);
            mainActivity.tocarSonidoPonerPalabra();
            comprobarPalabraJugada(esPalabraComodin, mainActivity);
        } else {
            //Solo se activará si el usuario no ha usado el comodín de la palabra completada.
            if (!esPalabraComodin) {
                mainActivity.habilitarBotonBorrar(true);

                //La colocamos a -1 para que no salte la anti-protección doble clic.
                posClick = -1;

                mainActivity.tocarSonidoPonerLetra();
            } else {
                mainActivity.habilitarBotonBorrar(false);
            }

        }
    }

    public String[] getArrayListaDefinicionesValidas() {
        return arrayListaDefinicionesValidas;
    }

    public String[] getLetrasFichaJugador() {
        return letrasFichaJugador;
    }

    public List<FichaJugador> getListaFichasJugador() {
        return listaFichasJugador;
    }

    public int getNivel() {
        return nivel;
    }

    public int getNumMaximasZonasEstrellas() {
        return numMaximasZonasEstrellas;
    }

    public int getNumNivelesCompletarZona() {
        return numNivelesCompletarZona;
    }

    public int getNumPalabrasAcertadas() {
        return numPalabrasAcertadas;
    }

    public int getNumeroCasillasMaximas() {
        return numeroCasillasMaximas;
    }

    /**
     * Only keeps the latest loader so cancelarGenerarPalabraPartida can stop it. The word count
     * passed is the one at call time.
     */
    public void getPalabraBD(boolean vieneDeMainActivity, boolean mostrarDialog, char[] arrayAbecedario, Tablero tablero, boolean cargandoSiguientePalabra) {
        generarPalabraPartida = new GenerarPalabraPartida(main, numeroCasillasMaximas, vieneDeMainActivity, mostrarDialog, arrayAbecedario, tablero, cargandoSiguientePalabra, numPalabrasAcertadas, numeroCasillasMinimas);
    }

    public int getPalabrasAcertadasTutorial() {
        return palabrasAcertadasTutorial;
    }

    public int getZona() {
        return zona;
    }

    public int getZonaPalabrasBBDD() {
        return zonaPalabrasBBDD;
    }

    /**
     * With activar true, view is ignored and the first numeroCasillasMaximas children of
     * LLFichasCentrado must exist. With false, the tile is matched by view identity.
     */
    public void habilitarFichas(boolean activar, View view) {
        if (activar) {
            //Activamos las fichas deshabilitadas del jugador y reseteamos el array.
            posicionesDeshabilitadas.clear();

            for (int x = 0; x < numeroCasillasMaximas; x++) {
                RelativeLayout view1 = (RelativeLayout) LLFichasCentrado.getChildAt(x);
                listaFichasJugador.get(x).setDisabled(false, view1);
            }
        } else { //Desactivamos las que se usen.
            for (int x = 0; x < numeroCasillasMaximas; x++) {
                if (view == LLFichasCentrado.getChildAt(x)) {
                    posicionesDeshabilitadas.add(x);
                    listaFichasJugador.get(x).setDisabled(true, (RelativeLayout) view);
                }
            }
        }
    }

    /**
     * remove(posicion) with an int removes the entry at index posicion, not the entry whose value
     * is posicion.
     */
    public void habilitarFichasPorPosicion(boolean activar, RelativeLayout view, int posicion) {
        FichaJugador fichaJugador;
        if (activar) {
            //Quitamos la posición del icono en el array de deshabilitados y ponemos a true el enabled, pero como ahora true quiere decir que quiero quitarlo, porque está false, pongo al revés,
            //es decir, pongo activado "false", ya que no queremos que se desactive (ya activado).
            posicionesDeshabilitadas.remove(posicion);
            fichaJugador = listaFichasJugador.get(posicion);
            fichaJugador.setDisabled(false, view);
        } else { //Desactivamos las que se usen.
            //Agregamos el id del icono a posicionesDeshabilitadas porque si el estado es false quiero decir que se va a desactivar y por tanto se agregará el id
            //y ahora al reves, como ahora false quiere decir que está activado y que se quiere desactivar entra en el if e invertimos el flag.
            posicionesDeshabilitadas.add(posicion);
            fichaJugador = listaFichasJugador.get(posicion);
            fichaJugador.setDisabled(true, view);
        }
    }

    public void setArrayListaDefinicionesValidas(String[] arrayListaDefinicionesValidas) {
        this.arrayListaDefinicionesValidas = arrayListaDefinicionesValidas;
    }

    public void setArrayListaDefinicionesValidasSiguienteJugada(String[] arrayListaDefinicionesValidasSiguienteJugada) {
        this.arrayListaDefinicionesValidasSiguienteJugada = arrayListaDefinicionesValidasSiguienteJugada;
    }

    public void setArrayListaPalabrasValidas(String[] arrayListaPalabrasValidas) {
        this.arrayListaPalabrasValidas = arrayListaPalabrasValidas;
    }

    public void setArrayListaPalabrasValidasSiguienteJugada(String[] arrayListaPalabrasValidasSiguienteJugada) {
        this.arrayListaPalabrasValidasSiguienteJugada = arrayListaPalabrasValidasSiguienteJugada;
    }

    public void setCharsletrasAlfabeto(char[] charsletrasAlfabeto) {
        this.charsletrasAlfabeto = charsletrasAlfabeto;
    }

    /**
     * Each call builds new FichaJugador objects, so any used state from the previous word is
     * dropped.
     */
    public void setLetrasFichaJugador(String[] letrasFichaJugador) {
        List<FichaJugador> letrasFichaJugadorList = new ArrayList<>();
        for (String letraFicha : letrasFichaJugador) {
            FichaJugador fichaJugador = new FichaJugador(letraFicha);
            letrasFichaJugadorList.add(fichaJugador);
        }
        listaFichasJugador = letrasFichaJugadorList;

        this.letrasFichaJugador = letrasFichaJugador;
    }

    public void setLetrasFichaJugadorSiguienteJugada(String[] letrasFichaJugadorSiguienteJugada) {
        List<FichaJugador> letrasFichaJugadorList = new ArrayList<>();
        for (String letraFicha : letrasFichaJugadorSiguienteJugada) {
            FichaJugador fichaJugador = new FichaJugador(letraFicha);
            letrasFichaJugadorList.add(fichaJugador);
        }
        listaFichasJugadorSiguienteJugada = letrasFichaJugadorList;
    }

    public void setNivel(Integer nivel) {
        this.nivel = nivel;
    }

    public void setNumCasillasTablero(int numCasillasTablero) {
        this.numCasillasTablero = numCasillasTablero;
    }

    public void setNumCasillasTableroSiguienteJugada(int numCasillasTableroSiguienteJugada) {
        this.numCasillasTableroSiguienteJugada = numCasillasTableroSiguienteJugada;
    }

    public void setNumPalabrasAcertadas(Integer numPalabrasAcertadas) {
        this.numPalabrasAcertadas = numPalabrasAcertadas;
    }

    public void setStrEtadoCasilla(String strEtadoCasilla) {
        this.strEtadoCasilla = strEtadoCasilla;
    }

    public void setZona(Integer zona) {
        this.zona = zona;
    }
}
