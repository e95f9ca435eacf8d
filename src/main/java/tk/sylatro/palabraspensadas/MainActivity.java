package tk.sylatro.palabraspensadas;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * Pantalla de juego. Recibe de MenuPrincipal la primera palabra de la partida y es la actividad a
 * la que llaman Tablero, GenerarPalabraPartida, Mapa, Tutorial, Ayuda y Mensajes.
 */
public class MainActivity extends Activity {
    //Objetos
    private Utilidades utilidades = new Utilidades();
    private Tablero tablero;
    private Mapa mapa;
    private Tutorial tutorial;
    private DialogCargando dialog;
    private GestorPuntuacionesLogros gestorPuntuacionesLogros = new GestorPuntuacionesLogros();

    //Variables
    private boolean botonMapaPresionado = false;
    /**
     * Palabras acertadas desde el último uso del comodín; con PALABRAS_COMODIN se habilita.
     */
    private int progresoComodinPalabra = 0;
    private static final int PALABRAS_COMODIN = 5;

    //Variables para los sonidos
    private SoundPool sounds;
    private int[] soundIDs;
    private boolean sonido;

    //Variables Google Play Services
    private GoogleApiClient mGoogleClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);

        //Configuramos el modo inmersivo
        utilidades.setModoInmersivo(this);

        //Cargar sonidos
        CargarSoundPool();

        //El cliente de Google lo creó el menú principal
        mGoogleClient = ((GlobalApp) getApplication()).getClienteGoogle().getmGoogleClient();

        //Crear el tablero con los datos que envía el menú
        Intent intent = getIntent();
        char[] charsletrasAlfabeto = intent.getCharArrayExtra("charsletrasAlfabeto");
        int numPalabrasAcertadas = intent.getIntExtra("numPalabrasAcertadas", 0);

        tablero = new Tablero(this, false);
        int nivelUsuario = gestorPuntuacionesLogros.getLevel(this);
        tablero.setNivel(nivelUsuario);
        // Igual que en el menú: la zona es el nivel entre los niveles por zona, redondeado hacia arriba.
        int zonaActual = (int) Math.ceil((double) nivelUsuario / (double) tablero.getNumNivelesCompletarZona());
        tablero.setZona(zonaActual);
        tablero.setNumPalabrasAcertadas(numPalabrasAcertadas);
        tablero.setCharsletrasAlfabeto(charsletrasAlfabeto);

        //Crear el mapa con las estrellas de la zona
        mapa = new Mapa(this);
        mapa.ponerImagenesEstrellas(zonaActual);

        //Crear la ventana de carga
        dialog = new DialogCargando(this, getString(R.string.cargando), R.string.app_name, false, ProgressDialog.STYLE_HORIZONTAL);

        //Crear botones
        CrearBotones();

        //Colocar la palabra de la partida
        if (intent.getBooleanExtra("encontroPalabraValida", false)) {
            tablero.setLetrasFichaJugador(intent.getStringArrayExtra("letrasFichaJugador"));
            tablero.setArrayListaPalabrasValidas(intent.getStringArrayExtra("arrayListaPalabrasValidas"));
            tablero.setArrayListaDefinicionesValidas(intent.getStringArrayExtra("arrayListaDefinicionesValidas"));
            tablero.setNumCasillasTablero(intent.getIntExtra("numeroCasillasTablero", 0));
            tablero.GenerarCasillasTablero(false);
            tablero.GenerarFichasJugador(false);
            tablero.BarajarFichas();
        } else {
            //Si el menú no llegó a tener la palabra de la BBDD, se pide mostrando la ventana de carga
            tablero.getPalabraBD(true, true, charsletrasAlfabeto, tablero, false);
        }
        //Precargar la siguiente palabra de la BBDD
        if (zonaActual > tablero.getZonaPalabrasBBDD())
            tablero.buscarSiguientePalabraAsincronamente();

        //Tutorial para los jugadores nuevos
        if (numPalabrasAcertadas < tablero.getPalabrasAcertadasTutorial())
            tutorial = new Tutorial(this);

        //Mostrar el nivel y el progreso guardado cuando la barra tenga tamaño
        MostrarBarraDeNivel();
    }

    @Override
    protected void onResume() {
        super.onResume();
        utilidades.setModoInmersivo(this);
    }

    //Cargar el SoundPool
    private void CargarSoundPool() {
        sounds = ((GlobalApp) getApplication()).getSounds();
        soundIDs = ((GlobalApp) getApplication()).getSoundIDs();
        SharedPreferences configuracion = getSharedPreferences(getString(R.string.NombreSharedPreferences), Context.MODE_PRIVATE);
        sonido = configuracion.getBoolean(getString(R.string.sonido), true);
    }

    private void MostrarBarraDeNivel() {
        final TextView tvNivel = findViewById(R.id.TVNivel);
        tvNivel.setText(String.valueOf(tablero.getNivel()));
        ViewTreeObserver vto = tvNivel.getViewTreeObserver();
        if (vto.isAlive()) {
            vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // La barra toma la altura de TVNivel, que es 0 hasta el primer pase de layout.
                    removeOnGlobalLayoutListener(tvNivel, this);
                    tablero.animarBarraDeNivel(MainActivity.this, Utilidades.getDimensionesPantallaAncho(MainActivity.this) -
                            (getAnchoBotones() +
                                    (int) getResources().getDimension(R.dimen.margenes_izqd_dcha_juego) * 2
                            ) * 2, true, false);
                }
            });
        }
    }

    //Crear botones
    private void CrearBotones() {
        //Botón Borrar la última letra
        final ImageButton btnBorrar = findViewById(R.id.ibBorrar);
        habilitarBotonBorrar(false);
        btnBorrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tablero.BorrarUltimaLetraPuesta();
                comprobarSiContinuamosConTutorial();
            }
        });

        //Botón Barajar
        final ImageButton btnBarajar = findViewById(R.id.ibBarajar);
        btnBarajar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tablero.BarajarFichas();
                tocarSonido(4);
                comprobarSiContinuamosConTutorial();
            }
        });

        //Botón Comodín: resuelve la palabra
        final ImageButton btnResuelvePalabra = findViewById(R.id.ibResuelvePalabra);
        ponerProgresoComodinPalabra(false, btnResuelvePalabra);
        btnResuelvePalabra.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tablero.UsarComodinResuelvePalabra();
                //Al usar el comodín vuelve a empezar su progreso
                ponerProgresoComodinPalabra(false, btnResuelvePalabra);
                comprobarSiContinuamosConTutorial();
            }
        });

        //Botón Definición: pista de la palabra actual
        final ImageButton btnDefinicion = findViewById(R.id.ibDefinicion);
        btnDefinicion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TextView tvDefinicion = findViewById(R.id.tvDefinicion);
                tvDefinicion.setText(tablero.getArrayListaDefinicionesValidas()[0]);
                //Hasta el próximo acierto no se puede volver a pedir (la palabra puntuará menos)
                habilitarBotonDefinicion(false);
                comprobarSiContinuamosConTutorial();
            }
        });

        //Botón Mapa
        final ImageButton btnMapa = findViewById(R.id.ibMapa);
        btnMapa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!botonMapaPresionado) {
                    botonMapaPresionado = true;
                    mapa.mostrarDialogo(false, true, tablero.getZona(), tablero.getNivel(), tablero.getNumNivelesCompletarZona());
                }
                comprobarSiContinuamosConTutorial();
            }
        });

        //Botón Configuración: despliega o pliega ayuda, sonido y salir
        final ImageButton btnConfig = findViewById(R.id.ibConfig);
        final ImageButton btnAyuda = findViewById(R.id.ibAyuda);
        final ImageButton btnMute = findViewById(R.id.ibMute);
        final ImageButton btnSalir = findViewById(R.id.ibSalir);
        btnConfig.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int visibilidad = (btnAyuda.getVisibility() == View.VISIBLE) ? View.GONE : View.VISIBLE;
                btnAyuda.setVisibility(visibilidad);
                btnMute.setVisibility(visibilidad);
                btnSalir.setVisibility(visibilidad);
            }
        });

        //Botón Ayuda
        btnAyuda.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Ayuda.showHelpDialog(MainActivity.this);
            }
        });

        //Botón Sonido
        btnMute.setImageResource(sonido ? R.drawable.boton_sonido : R.drawable.boton_silencio);
        btnMute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sonido = !sonido;
                SharedPreferences configuracion = getSharedPreferences(getString(R.string.NombreSharedPreferences), Context.MODE_PRIVATE);
                configuracion.edit().putBoolean(getString(R.string.sonido), sonido).apply();
                btnMute.setImageResource(sonido ? R.drawable.boton_sonido : R.drawable.boton_silencio);
            }
        });

        //Botón Salir: volver al menú
        btnSalir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tocarSonidoPonerPalabra();
                startActivity(new Intent(MainActivity.this, MenuPrincipal.class));
                finish();
            }
        });
    }

    //Habilitar o deshabilitar un botón dejándolo a la vista
    private void habilitarBoton(ImageButton boton, boolean habilitar) {
        boton.setEnabled(habilitar);
        boton.setAlpha(habilitar ? 1f : 0.4f);
    }

    public void habilitarBotonBorrar(boolean habilitar) {
        habilitarBoton(findViewById(R.id.ibBorrar), habilitar);
    }

    public void habilitarBotonDefinicion(boolean habilitar) {
        habilitarBoton(findViewById(R.id.ibDefinicion), habilitar);
    }

    /**
     * Con true suma una palabra acertada al comodín, que se habilita al llegar a PALABRAS_COMODIN;
     * con false vuelve a empezar.
     */
    public void ponerProgresoComodinPalabra(boolean acertada, ImageButton ibResuelvePalabra) {
        if (acertada) {
            if (progresoComodinPalabra < PALABRAS_COMODIN)
                progresoComodinPalabra++;
        } else {
            progresoComodinPalabra = 0;
        }
        habilitarBoton(ibResuelvePalabra, progresoComodinPalabra == PALABRAS_COMODIN);
    }

    public void ponerDefinicionPalabra(String palabra, String definicion, boolean esComodin) {
        TextView tvDefinicion = findViewById(R.id.tvDefinicion);
        tvDefinicion.setText(palabra.toUpperCase() + ": " + definicion);
    }

    public int getAnchoBotones() {
        return findViewById(R.id.ibBorrar).getWidth();
    }

    public DialogCargando getDialog() {
        return dialog;
    }

    //region Tutorial
    public void comprobarSiContinuamosConTutorial() {
        if (tutorial != null)
            tutorial.advanceTutorialStep();
    }

    public void comprobarPalabra3Acertada() {
        if (tutorial != null)
            tutorial.showThirdWordTutorial();
    }

    public void comprobarPalabra3Equivocada() {
        if (tutorial != null)
            tutorial.showSecondWordFinalText();
    }

    public int getNumeroCasillasMaximas() {
        return tablero.getNumeroCasillasMaximas();
    }

    public List<FichaJugador> getListaFichasJugador() {
        return tablero.getListaFichasJugador();
    }
    //endregion

    //region Palabras
    /**
     * Siguiente palabra predefinida. Con esTutorial las fichas se quedan en el orden del tutorial;
     * si no, se barajan, porque prepararRonda pone primero las letras de la respuesta.
     */
    public void verificaPalabraDefinida(int numPalabrasAcertadas, char[] alfabeto, boolean esTutorial) {
        LinkedHashMap<String, String> hmNivel = new LinkedHashMap<>();
        LinkedHashMap<String, String> hmPalabrasNivel = Utilidades.prepararRonda(numPalabrasAcertadas, Utilidades.getDefinitions(), hmNivel, alfabeto, tablero, this, false);
        tablero.setArrayListaPalabrasValidas(hmPalabrasNivel.keySet().toArray(new String[0]));
        tablero.setArrayListaDefinicionesValidas(hmPalabrasNivel.values().toArray(new String[0]));
        tablero.GenerarCasillasTablero(false);
        tablero.GenerarFichasJugador(false);
        if (!esTutorial)
            tablero.BarajarFichas();
    }

    /**
     * Palabra de la BBDD: la primera clave es la respuesta. GestorBD ya puso las letras de las fichas.
     */
    public void verificaPalabra(LinkedHashMap<String, String> palabrasDefinicionValidas) {
        dialog.cerrar();
        String[] arrayListaPalabrasValidas = palabrasDefinicionValidas.keySet().toArray(new String[0]);
        tablero.setArrayListaPalabrasValidas(arrayListaPalabrasValidas);
        tablero.setArrayListaDefinicionesValidas(palabrasDefinicionValidas.values().toArray(new String[0]));
        tablero.setNumCasillasTablero(arrayListaPalabrasValidas[0].length());
        tablero.GenerarCasillasTablero(false);
        tablero.GenerarFichasJugador(false);
        tablero.BarajarFichas();
    }

    public void verificaPalabraSiguienteJugada(LinkedHashMap<String, String> palabrasDefinicionValidas) {
        String[] arrayListaPalabrasValidas = palabrasDefinicionValidas.keySet().toArray(new String[0]);
        tablero.setArrayListaPalabrasValidasSiguienteJugada(arrayListaPalabrasValidas);
        tablero.setArrayListaDefinicionesValidasSiguienteJugada(palabrasDefinicionValidas.values().toArray(new String[0]));
        tablero.setNumCasillasTableroSiguienteJugada(arrayListaPalabrasValidas[0].length());
    }
    //endregion

    //region Mapa
    public void cambiarColorEstrellasYbotonMapa(int zona) {
        mapa.ponerImagenesEstrellas(zona);
    }

    public void animacionNivelCompletado(boolean completadoZona, int zona, int nivel, int nivelesPorZona) {
        botonMapaPresionado = true;
        mapa.mostrarNivelCompletado(nivel, completadoZona, zona, nivelesPorZona);
    }

    public void setBotonMapaPresionado(boolean botonMapaPresionado) {
        this.botonMapaPresionado = botonMapaPresionado;
    }

    /**
     * Desde la zona especial, la que ya no tiene más estrellas en el mapa, al cerrar el mapa se
     * muestra un mensaje.
     */
    public void MostrarMensajeZonaEspecial() {
        if (tablero.getZona() >= tablero.getNumMaximasZonasEstrellas())
            Mensajes.mostrarMensajes(this, tablero.getNumMaximasZonasEstrellas(), tablero.getZona());
    }

    public void removeOnGlobalLayoutListener(View vista, OnGlobalLayoutListener escuchador) {
        vista.getViewTreeObserver().removeOnGlobalLayoutListener(escuchador);
    }
    //endregion

    //region Puntuaciones y logros
    public void GuardarMaximaPuntuacion(int puntos) {
        gestorPuntuacionesLogros.saveMaxScore(this, mGoogleClient, puntos, false);
    }

    public void GuardarMejorPartida(int puntuacion) {
        gestorPuntuacionesLogros.saveBestScore(this, mGoogleClient, puntuacion, false);
    }

    public void GuardarNumPalabrasEncadenadas(int palabrasEncadenadas) {
        gestorPuntuacionesLogros.saveChainedWords(this, mGoogleClient, palabrasEncadenadas, false);
    }

    public void GuardarPalabrasAcertadas(int palabrasAcertadas) {
        gestorPuntuacionesLogros.saveWordsGuessed(this, mGoogleClient, palabrasAcertadas);
    }

    public void GuardarNivel(int nivel) {
        gestorPuntuacionesLogros.saveLevel(this, mGoogleClient, nivel);
    }

    public void subirLogroPrimeraPalabra(int palabrasAcertadas) {
        gestorPuntuacionesLogros.subirLogroPrimeraPalabra(this, mGoogleClient, palabrasAcertadas);
    }

    public void subirLogroPalabrasSeguidas(int palabrasEncadenadas) {
        gestorPuntuacionesLogros.subirLogroPalabrasSeguidas(this, mGoogleClient, palabrasEncadenadas);
    }

    public void subirLogroPuntosTotales(int puntos) {
        gestorPuntuacionesLogros.subirLogroPuntosTotales(this, mGoogleClient, puntos);
    }

    public void subirLogroNivel(int nivel) {
        gestorPuntuacionesLogros.subirLogroNivel(this, mGoogleClient, nivel);
    }
    //endregion

    //region Sonidos
    // Los índices son los de GlobalApp: 0 blop, 1 poke, 2 magic, 4 shuffle, 5 tada.
    private void tocarSonido(int indice) {
        if (sonido)
            sounds.play(soundIDs[indice], 1, 1, 0, 0, 1);
    }

    public void tocarSonidoPonerLetra() {
        tocarSonido(1);
    }

    public void tocarSonidoPonerPalabra() {
        tocarSonido(0);
    }

    public void tocarSonidoPasarNivel() {
        tocarSonido(2);
    }

    public void tocarSonidoAcertarPalabra() {
        tocarSonido(5);
    }
    //endregion
}
