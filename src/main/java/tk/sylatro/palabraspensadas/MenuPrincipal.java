/*
 * Runs the main menu of a word game. On creation it connects the shared Google Play Games client,
 * loads the shared sounds and prepares the first round's words through a Tablero, then builds the
 * animated background, the banner ad, the buttons and the tiled title. The round data ends up in
 * fields filled by either verificaPalabra or verificaPalabraDefinida, and the Play button copies
 * those fields into the Intent extras for MainActivity. The leaderboard and achievement buttons
 * either open their screen at once or connect first and leave a pending choice in
 * mostrarLogroMarcador, which onConnected consumes. onCreate has to keep its order, because later
 * steps read the client, the alphabet and the sounds that earlier steps set.
 */
package tk.sylatro.palabraspensadas;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

import java.util.LinkedHashMap;

/**
 * Acts as both the connection callback and the failure listener for a client that
 * ConfigurarClienteGoogle obtains from GlobalApp after handing it this activity.
 */
public class MenuPrincipal extends Activity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    //Objetos
    private Utilidades utilidades = new Utilidades();
    /**
     * Built in CalcularPrimeraPalabraPartida during onCreate, before the buttons exist; the Play
     * button reads its zone and guessed-word count, so it must be set by then.
     */
    private Tablero tablero;
    /**
     * Set to true by both verificaPalabra and verificaPalabraDefinida and passed to MainActivity
     * unchanged; it stays false if neither has run when Play is pressed.
     */
    private boolean encontroPalabraValida = false;
    /**
     * verificaPalabraDefinida overwrites this with the full predefined list; the empty map it
     * starts with is replaced there.
     */
    private LinkedHashMap<String, String> hmPalabrasPredefinidas = new LinkedHashMap<>();

    //Variables
    private int numeroCasillasTablero;
    /**
     * Copied from tablero.getLetrasFichaJugador only after the round's words are known, so the
     * letters match those words.
     */
    private String[] letrasFichaJugador;
    /**
     * Parallel arrays: index i of the words pairs with index i of the definitions, because both
     * come from one LinkedHashMap read in insertion order.
     */
    private String[] arrayListaPalabrasValidas;
    private String[] arrayListaDefinicionesValidas;
    private LinkedHashMap<String, String> hmPalabrasDefinicionValidas;
    /**
     * Filled first in onCreate; word generation, the Play extras and the random background letters
     * all read it.
     */
    private char[] charsletrasAlfabeto;

    //Variables para los sonidos
    private SoundPool sounds;
    /**
     * tocarSonidoPonerPalabra, tocarSonidoPonerLetra and tocarSonidoPasarNivel play indexes 0, 1
     * and 2, so the shared array needs at least three entries.
     */
    private int[] soundIDs;
    /**
     * Read once in CargarSoundPool; a preference that was never saved counts as sound on.
     */
    private boolean sonido;

    //Variables Google Play Services
    private GoogleApiClient mGoogleClient;
    /**
     * Request code for the Play Services resolution screen. The leaderboard and achievement
     * screens use request code 1, so onActivityResult reacts only to the resolution.
     */
    private static final int REQUEST_RESOLVE_ERROR = 1001;
    /**
     * Keeps onConnectionFailed from starting more than one resolution at a time; only
     * onActivityResult for REQUEST_RESOLVE_ERROR clears it.
     */
    private boolean mResolvingConnectionFailure = false;
    /**
     * Screen to open once a connection completes: 0 for none, 1 for leaderboards, 2 for
     * achievements.
     */
    private int mostrarLogroMarcador = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The platform requires window features to be requested before content is set, so this
        // call has to stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_menu_principal);

        //Configuramos el modo inmersivo
        utilidades.setModoInmersivo(this);

        //Registrar la ejecución de la app
        AppRater.app_launched(this);

        //Crear el cliente google play
        ConfigurarClienteGoogle();

        //Obtenemos el alfabeto
        charsletrasAlfabeto = utilidades.getAlfabeto().toCharArray();

        //Cargar sonidos
        CargarSoundPool();

        //Generar la primera palabra de la partida
        CalcularPrimeraPalabraPartida();

        //Creamos las animaciones de fondo de pantalla
        CrearAnimacionFondo();

        //Creamos la publicidad
        CrearPublicidad();

        //Generar botones
        CrearBotones();

        //Crear animación botones promoción de juegos
        CrearAnimacionPromoJuego();

        //Crear animación a pensar palabras
        CrearAnimacionAPensarPalabras();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Immersive mode is applied again each time the activity comes back to the foreground, not
        // only at creation.
        utilidades.setModoInmersivo(this);
    }

    //Cargar el SoundPool
    private void CargarSoundPool() {
        // The pool and its IDs are shared from the application object, so this activity neither
        // loads nor releases sounds itself.
        sounds = ((GlobalApp) getApplication()).getSounds();
        soundIDs = ((GlobalApp) getApplication()).getSoundIDs();
        SharedPreferences configuracion = getSharedPreferences(getString(R.string.NombreSharedPreferences), Context.MODE_PRIVATE);
        sonido = configuracion.getBoolean(getString(R.string.sonido), true);
    }

    //Crear publicidad
    private void CrearPublicidad() {
        final AdView anuncio = findViewById(R.id.adView);
        // Any load failure, including no fill, sets the banner to GONE so it no longer takes space
        // in the layout.
        anuncio.setAdListener(new AdListener() {
            public void onAdFailedToLoad(int appError) {
                switch (appError) {
                    case AdRequest.ERROR_CODE_NO_FILL:
                    default:
                        anuncio.setVisibility(View.GONE);
                        break;
                }
            }
        });
        // Initiate a generic request to load it with an ad
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        // The request is built with no targeting options.
        anuncio.loadAd(adRequest);
    }

    //Calcular palabra de la partida
    private void CalcularPrimeraPalabraPartida() {
        //Crear el tablero
        tablero = new Tablero(this, true);

        //Obtenemos el gestor de puntuaciones - logros
        GestorPuntuacionesLogros gestorPuntuacionesLogros = new GestorPuntuacionesLogros();

        // Runs before getWordsGuessed, so the check below sees any reset of the guessed-word count
        // that this step makes.
        DetectarVersionApp(gestorPuntuacionesLogros);

        //Detectar nivel actuación usuario y convertirle en puntos
        int numPalabrasAcertadas = gestorPuntuacionesLogros.getWordsGuessed(this);
        // Fewer than three guessed words, including right after the version reset, counts as a
        // fresh player. The level goes back to 1, the max, best and chained scores and the guessed
        // count go back to 0, and the local count is zeroed to match.
        if(numPalabrasAcertadas < 3){
            //Reiniciar todos los logros
            gestorPuntuacionesLogros.saveLevel(this,mGoogleClient, 1);
            gestorPuntuacionesLogros.saveMaxScore(this, mGoogleClient, 0, true);
            gestorPuntuacionesLogros.saveBestScore(this, mGoogleClient, 0, true);
            gestorPuntuacionesLogros.saveChainedWords(this, mGoogleClient,0,true);
            gestorPuntuacionesLogros.saveWordsGuessed(this, mGoogleClient,0);
            numPalabrasAcertadas = 0;
        }
        // Read after the possible reset, so a fresh player starts from level 1.
        int nivelUsuario = gestorPuntuacionesLogros.getLevel(this);
        tablero.setNivel(nivelUsuario);
        // The zone is the level divided by the levels per zone, rounded up. If that figure is 5,
        // level 7 gives ceil(7/5) = 2 and level 5 gives 1. The double casts stop integer division
        // from truncating before ceil.
        int zonaActual = (int) Math.ceil((double) nivelUsuario / (double) tablero.getNumNivelesCompletarZona());
        tablero.setZona(zonaActual);
        // Stored on the tablero because the Play button later forwards it from there. Zones beyond
        // getZonaPalabrasBBDD then take their word from generarPrimeraPalabraPartida, and all
        // other zones take it from the predefined list.
        tablero.setNumPalabrasAcertadas(numPalabrasAcertadas);

        //Localizar la primera palabra
        //Primero verificar si ha descargado algún nivel de la BBDD
        if(zonaActual > tablero.getZonaPalabrasBBDD())
            generarPrimeraPalabraPartida();
            //Si no es así, se utilizan las predefinidas
        else
            verificaPalabraDefinida(numPalabrasAcertadas);
    }

    /**
     * Passes the tablero both as the object called and as an argument, together with the alphabet
     * loaded earlier in onCreate.
     */
    private void generarPrimeraPalabraPartida(){
        //Obtenemos una palabra
        // Both flags are passed as false. The Play button cancels this generation when the zone is
        // still beyond getZonaPalabrasBBDD.
        tablero.getPalabraBD(false, false, charsletrasAlfabeto,tablero, false);
    }

    //Configurar API Google Play Services
    private void ConfigurarClienteGoogle(){
        //Crear el objeto GoogleApiClient
        ClienteGoogle clienteGoogle = ((GlobalApp) getApplication()).getClienteGoogle();
        clienteGoogle.CrearConexionGoogleServices(this);
        // Read only after CrearConexionGoogleServices has run. CalcularPrimeraPalabraPartida
        // passes this client to the score saves, so this method must run before it.
        mGoogleClient = clienteGoogle.getmGoogleClient();
    }
    //Crear botones
    private void CrearBotones(){
        //Botón Jugar directamente
        final ImageButton btnJugar = findViewById(R.id.ibJugarMenu);
        // Plays the sound, cancels a pending generation when the zone has no downloaded words,
        // closes the menu and starts MainActivity with the round data.
        btnJugar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Tocamos el sonido
                tocarSonidoPonerPalabra();

                //Cancelar, si procede, la generación de palabra de la partida
                if (tablero.getZona() > tablero.getZonaPalabrasBBDD())
                    tablero.cancelarGenerarPalabraPartida();

                //Cerrar el menú
                finish();

                //Iniciamos el juego
                Intent intent = new Intent(MenuPrincipal.this, MainActivity.class);
                // finish() above does not leave the handler, so these extras are still read from
                // this activity's fields.
                intent.putExtra("numeroCasillasTablero", numeroCasillasTablero);
                intent.putExtra("letrasFichaJugador", letrasFichaJugador);
                intent.putExtra("encontroPalabraValida", encontroPalabraValida);
                intent.putExtra("arrayListaPalabrasValidas", arrayListaPalabrasValidas);
                intent.putExtra("arrayListaDefinicionesValidas", arrayListaDefinicionesValidas);
                intent.putExtra("hmPalabrasDefinicionValidas", hmPalabrasDefinicionValidas);
                intent.putExtra("charsletrasAlfabeto", charsletrasAlfabeto);
                // Taken from the tablero rather than a local value, since
                // CalcularPrimeraPalabraPartida stored the possibly zeroed count there.
                intent.putExtra("numPalabrasAcertadas", tablero.getNumPalabrasAcertadas());
                startActivity(intent);
            }
        });

        //Botón Records
        final ImageButton btnRecords = findViewById(R.id.ibRecordsMenu);
        btnRecords.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Tocamos el sonido
                tocarSonidoPonerPalabra();

                // A connected client opens the leaderboards at once. Otherwise the next check
                // starts a connection and records 1, and onConnected opens the screen when the
                // connection arrives.
                if (mGoogleClient != null && mGoogleClient.isConnected())
                    startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(mGoogleClient), 1);

                if (mGoogleClient != null && !mGoogleClient.isConnected()){
                    mGoogleClient.connect();
                    // onConnected reads this value and resets it after opening the screen.
                    mostrarLogroMarcador = 1;
                }
            }
        });

        //Botón Logros
        final ImageButton btnLogros = findViewById(R.id.ibLogrosMenu);
        btnLogros.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Tocamos el sonido
                tocarSonidoPonerPalabra();

                // Same pattern as Records, except the pending choice is 2, which makes onConnected
                // open the achievements screen.
                if (mGoogleClient != null && mGoogleClient.isConnected())
                    startActivityForResult(Games.Achievements.getAchievementsIntent(mGoogleClient), 1);

                if (mGoogleClient != null && !mGoogleClient.isConnected()){
                    mGoogleClient.connect();
                    mostrarLogroMarcador = 2;
                }
            }
        });

        //Botón Salir
        final ImageButton btnSalir = findViewById(R.id.ibSalirMenu);
        btnSalir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Tocamos el sonido
                tocarSonidoPonerPalabra();

                // Only closes this activity; no other cleanup happens here.
                finish();
            }
        });

        //Botón Rate
        final ImageButton btnRate = findViewById(R.id.ibRateMenu);
        btnRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Tocamos el sonido
                tocarSonidoPonerPalabra();

                // A market: URI targets the store app for this package. If no app handles it,
                // startActivity throws ActivityNotFoundException and the catch opens the same page
                // over http.
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent intentRate = new Intent(Intent.ACTION_VIEW, uri);
                //Evitar que quede en historial y represente con la web
                intentRate.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(intentRate);
                } catch (android.content.ActivityNotFoundException anfe) {
                    Intent intentMarket = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName()));
                    intentMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    startActivity(intentMarket);
                }
            }
        });

        //Botón Promo Juego
        final ImageButton btnPromoJuegoSharkwedding = findViewById(R.id.ibPromoJuegoSharkwedding);
        btnPromoJuegoSharkwedding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the other buttons, the promo buttons play no sound; each one opens a
                // fixed package id and falls back to an https store page.
                Uri uri = Uri.parse("market://details?id=com.example.polaravalanche");
                Intent intentRate = new Intent(Intent.ACTION_VIEW, uri);
                //Evitar que quede en historial y represente con la web
                intentRate.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(intentRate);
                } catch (android.content.ActivityNotFoundException anfe) {
                    Intent intentMarket = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.polaravalanche"));
                    intentMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    startActivity(intentMarket);
                }
            }
        });
        final ImageButton btnPromoJuegoDefiniciones = findViewById(R.id.ibPromoJuegoDefiniciones);
        btnPromoJuegoDefiniciones.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same store-app-then-web fallback as the button above, for a different fixed
                // package id.
                Uri uri = Uri.parse("market://details?id=com.example.definiciones");
                Intent intentRate = new Intent(Intent.ACTION_VIEW, uri);
                //Evitar que quede en historial y represente con la web
                intentRate.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(intentRate);
                } catch (android.content.ActivityNotFoundException anfe) {
                    Intent intentMarket = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.definiciones"));
                    intentMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    startActivity(intentMarket);
                }
            }
        });
    }

    //Resultado de la resolución de errores de conexión con Google Play Services
    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent intent) {
        // Only the resolution request is handled; results from the leaderboard and achievement
        // screens (request code 1) pass through untouched.
        if (requestCode == REQUEST_RESOLVE_ERROR) {
            // Cleared whatever the user chose, so a later failure can start a new resolution.
            mResolvingConnectionFailure = false;
            if (responseCode == RESULT_OK) {
                // Reconnects only after a successful resolution, and only when no connection is
                // already in progress or up.
                if (!mGoogleClient.isConnecting() && !mGoogleClient.isConnected())
                    mGoogleClient.connect();
            }
        }
    }

    //Conectarse a la API de Google Play Services
    @Override
    protected void onStart() {
        super.onStart();
        SharedPreferences configuracionControles = getSharedPreferences(getString(R.string.NombreSharedPreferences), Context.MODE_PRIVATE);
        // The key is String.valueOf of the resource ID, which is the same key onConnectionFailed
        // sets to false. After one failure the menu stops connecting on start, and only the
        // Records and Achievements buttons connect.
        boolean conectar = configuracionControles.getBoolean(String.valueOf(R.bool.ConectarAutomaticamenteGPGS), true);
        if (conectar)
            if (mGoogleClient != null && !mGoogleClient.isConnected())
                mGoogleClient.connect();
    }

    @Override
    protected void onStop() {
        // Only delegates to the superclass; the shared client is not disconnected here.
        super.onStop();
    }

    /**
     * Opens the screen that was requested while disconnected, with request code 1 so
     * onActivityResult ignores its result. The choice is then reset, so a later reconnect, for
     * example after a suspension, does not reopen it.
     */
    @Override
    public void onConnected(Bundle connectionHint) {
        // Mostrar la pantalla solicitada antes de conectarse
        if (mostrarLogroMarcador == 1)
            startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(mGoogleClient), 1);
        if (mostrarLogroMarcador == 2)
            startActivityForResult(Games.Achievements.getAchievementsIntent(mGoogleClient), 1);

        //Limpiar el valor mostrar logro, sea cual sea el valor, al conectarse
        mostrarLogroMarcador = 0;
    }

    @Override
    public void onConnectionSuspended(int cause) {
        // Reconnects right away, whatever the suspension cause.
        mGoogleClient.connect();
    }

    /**
     * Returns early while a resolution is pending. When the result has no resolution, the flag is
     * set with nothing to clear it, so every later failure in this activity also returns early.
     */
    @Override
    public void onConnectionFailed(ConnectionResult result) {
        //Si hay un error siendo resuelto no realizar ninguna llamada adicional
        if (mResolvingConnectionFailure)
            return;
        //Lanzar el asistente mediante una pendingIntent al detectar un error involucrando a Google Play Services
        if (result.hasResolution()) {
            try {
                // Set before the resolution starts, so a failure reported in the meantime is
                // ignored.
                mResolvingConnectionFailure = true;
                // The outcome comes back to onActivityResult with REQUEST_RESOLVE_ERROR.
                result.startResolutionForResult(this, REQUEST_RESOLVE_ERROR);
            } catch (IntentSender.SendIntentException e) {
                // Error con la PendingIntent, reintentar llamada
                mGoogleClient.connect();
            }
        } else {
            //Sin resolución posible: no reintentar
            mResolvingConnectionFailure = true;
        }
        //Desactivar la conexión automática
        SharedPreferences configuracionControles = getSharedPreferences(getString(R.string.NombreSharedPreferences), Context.MODE_PRIVATE);
        // Runs on every failure that gets past the guard, whether or not a resolution started;
        // apply() writes the change asynchronously.
        SharedPreferences.Editor editor = configuracionControles.edit();
        editor.putBoolean(String.valueOf(R.bool.ConectarAutomaticamenteGPGS), false);
        editor.apply();
    }

    /**
     * Public setter; nothing in this class calls it.
     */
    public void setNumeroCasillasTablero(int numeroCasillasTablero) {
        this.numeroCasillasTablero = numeroCasillasTablero;
    }

    /**
     * Turns a word-to-definition map into the parallel arrays and takes the board size from the
     * first word. A first key of "CASA" gives 4 squares, which is also pushed to the tablero. An
     * empty map makes the [0] access throw ArrayIndexOutOfBoundsException.
     */
    public void verificaPalabra(LinkedHashMap<String, String> palabrasDefinicionValidas) {
        //Obtenemos las palabras y definiciones
        arrayListaPalabrasValidas = palabrasDefinicionValidas.keySet().toArray(new String[0]);
        arrayListaDefinicionesValidas = palabrasDefinicionValidas.values().toArray(new String[0]);
        encontroPalabraValida = true;
        numeroCasillasTablero = arrayListaPalabrasValidas[0].length();
        // Read after the words are known, so the tiles belong to this round.
        letrasFichaJugador = tablero.getLetrasFichaJugador();
        tablero.setNumCasillasTablero(numeroCasillasTablero);
    }

    /**
     * Loads the full predefined list and lets Utilidades.prepararRonda choose this level's entries
     * from the guessed-word count, passing it the tablero and this activity. Unlike
     * verificaPalabra, this method does not set numeroCasillasTablero or call
     * tablero.setNumCasillasTablero itself.
     */
    public void verificaPalabraDefinida(int numeroPalabrasAcertadas){
        //Recibe una lista con todas las definiciones
        hmPalabrasPredefinidas = Utilidades.getDefinitions();
        //Crear un nuevo hash map
        LinkedHashMap<String, String> hmNivel = new LinkedHashMap<>();
        //Filtra las definiciones por nivel
        LinkedHashMap<String, String> hmPalabrasNivel = Utilidades.prepararRonda(numeroPalabrasAcertadas, hmPalabrasPredefinidas, hmNivel, charsletrasAlfabeto, tablero, this, true);
        //Obtenemos las palabras y definiciones
        arrayListaPalabrasValidas = hmPalabrasNivel.keySet().toArray(new String[0]);
        arrayListaDefinicionesValidas = hmPalabrasNivel.values().toArray(new String[0]);
        encontroPalabraValida = true;
        // Read last, after prepararRonda has had the tablero.
        letrasFichaJugador = tablero.getLetrasFichaJugador();
    }

    /**
     * Starts six floating letters with durations from 10 s to 32 s and start delays from 0 to 4.5
     * s, so they never move in step; positions 4 and 5 are not used.
     */
    private void CrearAnimacionFondo(){
        //Movimiento Letra Correcto
        AnimarObjeto(1,10000, new LinearInterpolator(), 0);
        //Movimiento Letra Incorrecta
        AnimarObjeto(2,15000, new LinearInterpolator(), 500);
        //Movimiento Letra Normal
        AnimarObjeto(3,20000, new LinearInterpolator(), 1000);
        //Movimiento Letra Correcto 2
        AnimarObjeto(8,22000, new LinearInterpolator(), 3500);
        //Movimiento Letra Normal 2
        AnimarObjeto(7,27000, new LinearInterpolator(), 4000);
        //Movimiento Letra Incorrecta 2
        AnimarObjeto(6,32000, new LinearInterpolator(), 4500);
    }

    /**
     * Each position picks its views and a path. Positions 1 and 6 cross left to right and 2 and 7
     * right to left, at random heights; 3 and 8 fall top to bottom at random horizontal positions.
     * The ends lie just off screen by the drawable's intrinsic size, so the object enters and
     * leaves fully.
     */
    private void AnimarObjeto(int posicion, int duracionAnimacion, TimeInterpolator animador,  int retardo){
        //Obtenemos los límites del dispositivo
        int anchoDisplay = Utilidades.getDimensionesPantallaAncho(this);
        int altoDisplay = utilidades.getDimensionesPantallaAlto(this);

        //Establecemos las animaciones base a las distintas posiciones de los objetos
        RelativeLayout objetRotar = null;
        RelativeLayout objetMover = null;
        TextView tvLetra = null;
        int progresoInicialX = 0;
        float progresoFinalX = 0;
        int progresoInicialY = 0;
        float progresoFinalY = 0;


        // Only 1, 2, 3, 6, 7 and 8 assign the views, and objetMover is used right after the
        // switch, so no other value may be passed.
        switch (posicion){
            case 1: {
                ImageView objetImagen = findViewById(R.id.letra_correcto);
                objetRotar = findViewById(R.id.rlLetra1);
                objetMover = findViewById(R.id.rlLetra1Completo);
                tvLetra = findViewById(R.id.textoLetra_correcta);
                // With an intrinsic width of 100 and a screen 1080 wide, x runs from -100 to 1180.
                progresoInicialX = -objetImagen.getDrawable().getIntrinsicWidth();
                progresoFinalX = anchoDisplay + objetImagen.getDrawable().getIntrinsicWidth();
                // The start and end heights are drawn separately between 0 and the screen height,
                // so the path is usually slanted.
                progresoInicialY = utilidades.getEnteroAleatorio(0, altoDisplay);
                progresoFinalY = utilidades.getEnteroAleatorio(0, altoDisplay);
                break;
            }
            case 2: {
                ImageView objetImagen = findViewById(R.id.letra_incorrecto);
                objetRotar = findViewById(R.id.rlLetra2);
                objetMover = findViewById(R.id.rlLetra2Completo);
                tvLetra = findViewById(R.id.textoLetra_incorrecta);
                progresoInicialX = anchoDisplay + objetImagen.getDrawable().getIntrinsicWidth();
                progresoFinalX = -objetImagen.getDrawable().getIntrinsicHeight();
                progresoInicialY = utilidades.getEnteroAleatorio(0, altoDisplay);
                progresoFinalY = utilidades.getEnteroAleatorio(0, altoDisplay);
                break;
            }
            case 3: {
                ImageView objetImagen = findViewById(R.id.letra_normal);
                objetRotar = findViewById(R.id.rlLetra3);
                objetMover = findViewById(R.id.rlLetra3Completo);
                tvLetra = findViewById(R.id.textoLetra_normal);
                progresoInicialX = utilidades.getEnteroAleatorio(0, anchoDisplay);
                progresoFinalX = utilidades.getEnteroAleatorio(0, anchoDisplay);
                // Vertical movers start one drawable height above the top and end one height below
                // the bottom.
                progresoInicialY = -objetImagen.getDrawable().getIntrinsicHeight();
                progresoFinalY = altoDisplay + objetImagen.getDrawable().getIntrinsicHeight();
                break;
            }
            case 6: {
                ImageView objetImagen = findViewById(R.id.letra5_incorrecto);
                objetRotar = findViewById(R.id.rlLetra5);
                objetMover = findViewById(R.id.rlLetra5Completo);
                tvLetra = findViewById(R.id.textoLetra5_incorrecta);
                progresoInicialX = -objetImagen.getDrawable().getIntrinsicWidth();
                progresoFinalX = anchoDisplay + objetImagen.getDrawable().getIntrinsicWidth();
                progresoInicialY = utilidades.getEnteroAleatorio(0, altoDisplay);
                progresoFinalY = utilidades.getEnteroAleatorio(0, altoDisplay);
                break;
            }
            case 7: {
                ImageView objetImagen = findViewById(R.id.letra6_normal);
                objetRotar = findViewById(R.id.rlLetra6);
                objetMover = findViewById(R.id.rlLetra6Completo);
                tvLetra = findViewById(R.id.textoLetra6_normal);
                progresoInicialX = anchoDisplay + objetImagen.getDrawable().getIntrinsicWidth();
                progresoFinalX = -objetImagen.getDrawable().getIntrinsicHeight();
                progresoInicialY = utilidades.getEnteroAleatorio(0, altoDisplay);
                progresoFinalY = utilidades.getEnteroAleatorio(0, altoDisplay);
                break;
            }
            case 8: {
                ImageView objetImagen = findViewById(R.id.letra4_correcto);
                objetRotar = findViewById(R.id.rlLetra4);
                objetMover = findViewById(R.id.rlLetra4Completo);
                tvLetra = findViewById(R.id.textoLetra4_correcta);
                progresoInicialX = utilidades.getEnteroAleatorio(0, anchoDisplay);
                progresoFinalX = utilidades.getEnteroAleatorio(0, anchoDisplay);
                progresoInicialY = -objetImagen.getDrawable().getIntrinsicHeight();
                progresoFinalY = altoDisplay + objetImagen.getDrawable().getIntrinsicHeight();
                break;
            }
        }
        //Posicionamos al objeto en la posición especificada
        objetMover.setX(progresoInicialX);
        objetMover.setY(progresoInicialY);
        // Only the rotating inner container is made 60% opaque; the outer container carries the
        // position.
        objetRotar.setAlpha(0.6f);
        // True for every position the switch handles (1–3 and 6–8), so every object starts with a
        // random letter.
        if((posicion < 4 || posicion > 5) && posicion < 9) {
            if (tvLetra != null) {
                tvLetra.setTextAppearance(this, R.style.styletvLetras);
                tvLetra.setText(Utilidades.getLetraAleatoria(true, charsletrasAlfabeto));
            }
        }

        //Generamos las distintas animaciones del objeto
        MoverRotarObjeto(posicion, duracionAnimacion, animador, objetRotar, objetMover, tvLetra, progresoInicialX, progresoFinalX, progresoInicialY, progresoFinalY, anchoDisplay, altoDisplay, retardo);
    }

    /**
     * Movement runs as two ObjectAnimators on the outer container, played together in an
     * AnimatorSet. Rotation is a view Animation on the inner container, so the two never fight
     * over the same view.
     */
    private void MoverRotarObjeto(final int posicion, int duracionAnimacion, TimeInterpolator animador, RelativeLayout objetRotar, RelativeLayout objetMover, final TextView tvLetra, float progresoInicialX, float progresoFinalX, float progresoInicialY, float progresoFinalY, final int anchoDisplay, final int altoDisplay, int retardo){
        //Creamos las animaciones del objeto
        //Mover Horizontal
        final ObjectAnimator progresoxAnimator = ObjectAnimator.ofFloat(objetMover, "translationX", progresoInicialX, progresoFinalX);
        progresoxAnimator.setDuration(duracionAnimacion);
        // Repeats forever; the listener below picks new random values for each pass.
        progresoxAnimator.setRepeatCount(ValueAnimator.INFINITE);

        //Mover Vertical
        final ObjectAnimator progresoyAnimator = ObjectAnimator.ofFloat(objetMover, "translationY", progresoInicialY, progresoFinalY);
        progresoyAnimator.setDuration(duracionAnimacion);
        progresoyAnimator.setRepeatCount(ValueAnimator.INFINITE);

        //Rotación
        Animation rotacion = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // One turn takes half a crossing: a 10000 ms crossing gives 5000 ms per turn, so two turns
        // per pass.
        rotacion.setDuration(duracionAnimacion / 2);
        rotacion.setInterpolator(new LinearInterpolator());
        rotacion.setRepeatCount(Animation.INFINITE);

        //Ponemos y arrancamos la rotación
        if (objetRotar != null)
            objetRotar.startAnimation(rotacion);

        //Movimeinto general al mover y rotar
        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(progresoxAnimator, progresoyAnimator);
        // The set's interpolator applies to both child animators; every caller here passes a
        // LinearInterpolator.
        animatorSet.setInterpolator(animador);
        // Applied once, before the first pass; repeats follow without a gap.
        animatorSet.setStartDelay(retardo);

        // Only the vertical animator gets a listener. Both animators share duration and start, so
        // its repeat marks each new pass for both; the other callbacks are empty.
        progresoyAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                // Shows a new random letter on each pass.
                if((posicion < 4 || posicion > 5) && posicion < 9)
                    if (tvLetra != null)
                        tvLetra.setText(Utilidades.getLetraAleatoria(true, charsletrasAlfabeto));

                // Vertical movers get a new random x start and end, and horizontal movers get a
                // new random y, while the edge-to-edge axis keeps its values. Position 3 passes (3
                // > 2 and 3 < 6); position 7 fails both tests, so its y changes.
                if (posicion > 2 && posicion < 6 || posicion > 7){
                    progresoxAnimator.setFloatValues(utilidades.getEnteroAleatorio(0, anchoDisplay), utilidades.getEnteroAleatorio(0, anchoDisplay));
                }
                else {
                    progresoyAnimator.setFloatValues(utilidades.getEnteroAleatorio(0, altoDisplay), utilidades.getEnteroAleatorio(0, altoDisplay));
                }
            }
        });

        //Arrancamos la animación
        animatorSet.start();
    }

    /**
     * Both promo buttons pulse around their bottom-right corner (pivot 1, 1 relative to self). One
     * scales between 80% and 90%, the other between 100% and 90%, reversing every 750 ms without
     * end.
     */
    private void CrearAnimacionPromoJuego(){
        //Obtenemos las referencias al botón a animar
        ImageButton btnPromoJuegoDefiniciones = findViewById(R.id.ibPromoJuegoDefiniciones);
        ImageButton btnPromoJuegoSharkwedding = findViewById(R.id.ibPromoJuegoSharkwedding);

        //Cargamos las animaciones
        Animation scaleDefiniciones = new ScaleAnimation(0.8f, 0.9f, 0.8f, 0.9f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 1f);
        Animation scaleSharkwedding = new ScaleAnimation(1f, 0.9f, 1f, 0.9f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 1f);
        scaleDefiniciones.setRepeatCount(Animation.INFINITE);
        scaleSharkwedding.setRepeatCount(Animation.INFINITE);
        scaleDefiniciones.setRepeatMode(Animation.REVERSE);
        scaleSharkwedding.setRepeatMode(Animation.REVERSE);
        scaleDefiniciones.setDuration(750);
        scaleSharkwedding.setDuration(750);

        //Enlazamos las animaciones con los objetos
        btnPromoJuegoDefiniciones.setAnimation(scaleDefiniciones);
        btnPromoJuegoSharkwedding.setAnimation(scaleSharkwedding);

        //Arrancamos las animaciones
        scaleDefiniciones.start();
        scaleSharkwedding.start();
    }

    /**
     * Builds the title board and fills it with tiles: "A PENSAR" first, then "PALABRAS". The fill
     * is animated on the first menu of the run and immediate afterwards.
     */
    private void CrearAnimacionAPensarPalabras(){
        //Obtenemos las letras a mostrar
        final TableroTitulo tableroTitulo = new TableroTitulo(this);
        final int numeroCasillas = getResources().getInteger(R.integer.numeroCasillasMaximasTitulo);
        tableroTitulo.setNumCasillasTablero(numeroCasillas);
        // Each word has 8 entries, and the loops index up to numeroCasillas, so that resource must
        // not exceed 8.
        final String[] letrasTitulo1 = new String[]{"P", "A", "L", "A", "B", "R", "A", "S"};
        final String[] letrasTitulo2 = new String[]{"A", " ", "P", "E", "N", "S", "A", "R"};
        // One-element arrays let the anonymous Runnable change the position and the current word
        // while the captured variables stay final.
        final int[] posicionActual = new int[1];
        final boolean[] tituloAMostrar = new boolean[1];

        //Obtenemos la referencia del tablero
        final GridLayout tableroFondo = findViewById(R.id.GrdTableroTitulo);
        // The grid is created before any tile is placed on it.
        tableroTitulo.GenerarCasillasTablero(true, tableroFondo);

        //Comprobamos si ya se ha mostrado la animación, para colocar las fichas directamente (sólo en esta ejecución del juego)
        if (((GlobalApp) getApplication()).isMostradaAnimacionMenu()) {
            //Mostramos directamente las letras si ya ha sido mostrada la animación
            //Mostramos la palabra a pensar
            for (int i = 0; i < numeroCasillas; i++) {
                // Same order as the animated path, with no delay; this method only reads
                // isMostradaAnimacionMenu and never sets it.
                tableroTitulo.colocarFichaEnTablero(letrasTitulo2[i], tableroFondo);
            }
            //Mostramos la palabra pensada
            for (int i = 0; i < numeroCasillas; i++) {
                tableroTitulo.colocarFichaEnTablero(letrasTitulo1[i], tableroFondo);
            }
        } else {
            //Arrancar la animación
            final Handler handler = new Handler();
            // With 8 squares the first tile lands at 1000 ms and the "A PENSAR" tiles follow 100
            // ms apart until 1700 ms. After a 500 ms pause, "PALABRAS" runs from 2200 ms to 2900
            // ms, and then the Runnable stops posting itself.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    //Colocar en tablero
                    if (tituloAMostrar[0])
                        tableroTitulo.colocarFichaEnTablero(letrasTitulo1[posicionActual[0]], tableroFondo);
                    else
                        tableroTitulo.colocarFichaEnTablero(letrasTitulo2[posicionActual[0]], tableroFondo);
                    //Avanzar a siguiente posición
                    posicionActual[0]++;
                    //Comprobar final
                    if (!(posicionActual[0] < numeroCasillas)) {
                        //Volver a principio y cambiar de palabra
                        posicionActual[0] = 0;
                        //Si ya se ha mostado ambas palabras, fin
                        if (tituloAMostrar[0])
                            return;
                        //Si no, cambiar de palabra, al haberse mostrado la primera
                        tituloAMostrar[0] = !tituloAMostrar[0];
                        //Posicionar reloj
                        handler.postDelayed(this, 500);
                        // Returning here keeps the 100 ms post below from also being queued, which
                        // would run the Runnable twice.
                        return;
                    }
                    //Siguiente letra
                    handler.postDelayed(this, 100);
                }
            }, 1000);
        }
    }

    //Tocar Sonido Poner Letra
    public void tocarSonidoPonerLetra() {
        // Full volume on both channels, priority 0, no loop, normal rate; nothing plays when sound
        // is off.
        if (sonido)
            sounds.play(soundIDs[1], 1, 1, 0, 0, 1);
    }

    //Tocar Sonido Pasar Nivel
    public void tocarSonidoPasarNivel() {
        // Same playback settings, using the sound at index 2.
        if (sonido)
            sounds.play(soundIDs[2], 1, 1, 0, 0, 1);
    }

    //Tocar Sonido Validar Palabra
    public void tocarSonidoPonerPalabra() {
        // Played by every menu button except the two promo ones.
        if (sonido)
            sounds.play(soundIDs[0], 1, 1, 0, 0, 1);
    }

    /**
     * One-time step: on the first run where the flag is not yet saved, it zeroes the guessed-word
     * count and saves the flag, so later launches skip it. With that count at 0, the caller's
     * under-three check then also resets the level and scores.
     */
    private void DetectarVersionApp(GestorPuntuacionesLogros gestorPuntuacionesLogros){
        //Comprobar si la versión ya está marcada como actualizada
        boolean versionUpdated = gestorPuntuacionesLogros.isVersion3Updated(this);
        if (!versionUpdated){
            //Resetear el número de palabras acertadas anteriormente
            gestorPuntuacionesLogros.saveWordsGuessed(this, mGoogleClient, 0);

            //Guardar la versión de la App como actualizada
            gestorPuntuacionesLogros.saveVersion3Updated(this, true);
        }
    }
}
