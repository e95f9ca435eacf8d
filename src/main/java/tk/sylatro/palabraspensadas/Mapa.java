/*
 * Builds and drives a full-screen map dialog that shows the player's progress through the four
 * bases of the current zone. The constructor creates the dialog once, measures some drawables and
 * records the main layout's width. After that, mostrarDialogo, mostrarNivel and
 * mostrarNivelCompletado refill the same dialog for each showing. PonerColorBasesMapa picks the
 * zone colour into the shared field base_mapa_color, which MostrarAnimacionPasoNivel reads to
 * paint reached bases, so it has to run first. On a completed level, a background thread keeps
 * cycling the title colour and confetti falls until a tap on the map sets the stop flag and
 * dismisses the dialog.
 */
package tk.sylatro.palabraspensadas;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

import nl.dionsegijn.konfetti.KonfettiView;
import nl.dionsegijn.konfetti.models.Shape;
import nl.dionsegijn.konfetti.models.Size;

/**
 * Holds one reusable Dialog; each method looks its views up again with findViewById instead of
 * keeping references to them.
 */
class Mapa {

    /**
     * The owning activity, set by a cast in the constructor and used for resources, UI-thread
     * posting and callbacks such as setBotonMapaPresionado.
     */
    MainActivity contexto;
    private Dialog dialog;

    /**
     * Pixel sizes read from the drawables' bounds in CogerAnchos, without decoding the images.
     */
    private int anchoBasesMapa;
    private int altoBasesMapa;
    private int anchoBaseEstrellaMapa;
    private int anchoJugador;
    /**
     * Width of RLPrincipal, which stays 0 until the first global layout; it sets the right edge of
     * the confetti emitter.
     */
    private int anchoRLPrincipal;
    /**
     * Drawable id of the current zone's base colour, written by PonerColorBasesMapa and read by
     * MostrarAnimacionPasoNivel.
     */
    private int base_mapa_color;
    /**
     * Indices into the four-colour table of mostrarNivelCompletado. Both start at 0 and change
     * only inside runnables posted to the UI thread, so the loop that keeps consecutive colours
     * different needs no locking.
     */
    int colorSiguiente;
    int colorAnterior;
    private boolean cargadoAvatarGoogle;
    KonfettiView viewKonfetti;
    /**
     * Stop flag for the colour thread; it is replaced on each completed-level showing and set by
     * the map's tap listeners.
     */
    AtomicBoolean finHiloNivelCompletado = new AtomicBoolean();

    //------------------------------------------------------------------------------------------------

    void mostrarNivelCompletado(final int nivel, final boolean cambioZona,final int zona, final int nivelesPorZona)
    {
        // Shows the map after a level is passed. nivel is the level now reached, so the title
        // names nivel-1. The method starts the colour thread and confetti, blocks taps, shows the
        // dialog and walks the player to the new base.
        final Random random = new Random();
        int [] colorCiclo =  new int[2];

        final CustomTextView tvNivelCompletado = dialog.findViewById(R.id.tvNivelCompletado);

        tvNivelCompletado.setText("¡Nivel "+(nivel-1)+" Completado!");

        // The four title colours the thread picks from at random.
        final int colores[] = new int[4];
        colores[0] = Color.rgb(255,0, 255);//Magenta
        colores[1] = Color.rgb(8,   0,  255);//Azul
        colores[2] = Color.rgb(255,104,  0);//Naranja
        colores[3] = Color.rgb(57,255, 20);//Verde

        // The first cycle fades from the colour given by cogerIntColorTexto to magenta.
        colorCiclo[0] = tvNivelCompletado.cogerIntColorTexto();
        colorCiclo[1] = colores[0];

        // ObjectAnimator drives the "textColor" property through setTextColor, and ArgbEvaluator
        // blends each channel on its own, so a fade never passes through the odd hues that plain
        // interpolation of packed ints would give.
        final ObjectAnimator animator  = ObjectAnimator.ofInt(tvNivelCompletado, "textColor", colorCiclo );
        animator.setEvaluator(new ArgbEvaluator());
        animator.setDuration(1500);

        // A one-element array, so the anonymous thread can change it; it lets the first pass skip
        // the sleep and change colour at once.
        final boolean [] primeraVez = {true};
        // A new flag for this showing, so a thread left from an earlier showing still sees its
        // own. The map's close listeners set it to true.
        finHiloNivelCompletado = new AtomicBoolean();
        final AtomicBoolean finHilo = finHiloNivelCompletado;

        // Hilo que va cambiando el color del texto hasta que se cierra el mapa
        Thread t = new Thread(){
            @Override
            public void run() {

                // Each pass waits 1500 ms, the animator's duration, then checks the stop flag and
                // posts one colour change; the loop leaves only when the flag is set.
                while(true) {
                    try {
                        if(!primeraVez[0])
                        {
                            Thread.sleep(1500);
                        }
                        else
                            primeraVez[0] = false;

                        // On stop, the confetti reset is posted to the UI thread because views may
                        // only be touched there.
                        if(finHilo.get())
                        {
                            contexto.runOnUiThread(new Runnable() {
                                public void run() {
                                    viewKonfetti.reset();
                                    animator.setIntValues(Color.BLACK);
                                }
                            });
                            return;
                        }

                    } catch (InterruptedException e) {}

                    // An interrupted sleep is ignored, and the loop goes on to post a colour
                    // change as usual.
                    contexto.runOnUiThread(new Runnable() {
                        public void run() {

                            // Draws again until the index differs from the last one; e.g. with
                            // last 2, draws of 2 then 0 give 0.
                            while(colorSiguiente==colorAnterior)
                                colorSiguiente = random.nextInt(4);

                            // Starts from the colour the text shows now, so each fade continues
                            // from where the previous one stopped.
                            animator.setIntValues(tvNivelCompletado.cogerIntColorTexto(),
                                    colores[colorSiguiente]);

                            animator.start();
                            colorAnterior = colorSiguiente;

                        }
                    });
                }

            }
        };

        // Started before the dialog is shown; because of primeraVez, the first colour change is
        // posted with no wait.
        t.start();

        viewKonfetti.build()
                .addColors(Color.YELLOW, Color.GREEN, colores[0])
                .setDirection(0.0, 359.0)
                .setSpeed(1f, 5f)
                .setFadeOutEnabled(true)
                .addShapes(Shape.RECT, Shape.CIRCLE)
                .addSizes(new Size(12, 5f))
                .setPosition(-50f, anchoRLPrincipal + 50f, -50f, -50f)
                .streamFor(300, 0L);

        // Clears the tap-to-dismiss listener so the map can't close while the player walks;
        // MostrarAnimacionPasoNivel installs a new one when the walk ends.
        RelativeLayout rlMapa = dialog.findViewById(R.id.RLMapa);
        rlMapa.setOnClickListener(null);

        // cambioNivel is false so the title isn't replaced with "Nivel n"; the walk comes from the
        // next call instead. This order also lets PonerColorBasesMapa set base_mapa_color before
        // the animation reads it.
        mostrarDialogo(cambioZona, false, zona, nivel, nivelesPorZona);
        MostrarAnimacionPasoNivel(zona, nivel, nivelesPorZona, true);

    }
    //------------------------------------------------------------------------------------------------

    void ponerImagenesEstrellas(int zonaActual)
    {
        // Updates the activity's map button and the dialog's zone stars. Zones before zonaActual
        // get a solid star and the current zone gets its transparent one; stars of later zones are
        // left as they are. Any value outside 1 to 7, including 0 or negatives, falls to the
        // default branch, which shows all seven solid.
        ImageButton ibMapa = contexto.findViewById(R.id.ibMapa);
        ImageView ivEstrella1 = dialog.findViewById(R.id.ivEstrella1);
        ImageView ivEstrella2 = dialog.findViewById(R.id.ivEstrella2);
        ImageView ivEstrella3 = dialog.findViewById(R.id.ivEstrella3);
        ImageView ivEstrella4 = dialog.findViewById(R.id.ivEstrella4);
        ImageView ivEstrella5 = dialog.findViewById(R.id.ivEstrella5);
        ImageView ivEstrella6 = dialog.findViewById(R.id.ivEstrella6);
        ImageView ivEstrella7 = dialog.findViewById(R.id.ivEstrella7);
        switch(zonaActual)
        {
            case 1:

                ibMapa.setImageResource(R.drawable.selector_tecla_mapa);

                ivEstrella1.setImageResource(R.drawable.star_verde_transpa);

                break;
            case 2:

                ibMapa.setImageResource(R.drawable.selector_tecla_mapa2);

                ivEstrella1.setImageResource(R.drawable.star_verde);
                ivEstrella2.setImageResource(R.drawable.star_amarilla_transpa);

                break;
            case 3:

                ibMapa.setImageResource(R.drawable.selector_tecla_mapa3);

                ivEstrella1.setImageResource(R.drawable.star_verde);
                ivEstrella2.setImageResource(R.drawable.star_amarilla);
                ivEstrella3.setImageResource(R.drawable.star_naranja_transpa);

                break;
            case 4:

                ibMapa.setImageResource(R.drawable.selector_tecla_mapa4);

                ivEstrella1.setImageResource(R.drawable.star_verde);
                ivEstrella2.setImageResource(R.drawable.star_amarilla);
                ivEstrella3.setImageResource(R.drawable.star_naranja);
                ivEstrella4.setImageResource(R.drawable.star_rojo_transpa);

                break;
            case 5:

                ibMapa.setImageResource(R.drawable.selector_tecla_mapa5);

                ivEstrella1.setImageResource(R.drawable.star_verde);
                ivEstrella2.setImageResource(R.drawable.star_amarilla);
                ivEstrella3.setImageResource(R.drawable.star_naranja);
                ivEstrella4.setImageResource(R.drawable.star_rojo);
                ivEstrella5.setImageResource(R.drawable.star_azul_transpa);

                break;
            case 6:

                ibMapa.setImageResource(R.drawable.selector_tecla_mapa6);

                ivEstrella1.setImageResource(R.drawable.star_verde);
                ivEstrella2.setImageResource(R.drawable.star_amarilla);
                ivEstrella3.setImageResource(R.drawable.star_naranja);
                ivEstrella4.setImageResource(R.drawable.star_rojo);
                ivEstrella5.setImageResource(R.drawable.star_azul);
                ivEstrella6.setImageResource(R.drawable.star_violeta_transpa);

                break;
            case 7:

                // Zone 7 uses the special map button, the same one as any higher zone.
                ibMapa.setImageResource(R.drawable.selector_tecla_mapa_especial);

                ivEstrella1.setImageResource(R.drawable.star_verde);
                ivEstrella2.setImageResource(R.drawable.star_amarilla);
                ivEstrella3.setImageResource(R.drawable.star_naranja);
                ivEstrella4.setImageResource(R.drawable.star_rojo);
                ivEstrella5.setImageResource(R.drawable.star_azul);
                ivEstrella6.setImageResource(R.drawable.star_violeta);

                ivEstrella7.setImageResource(R.drawable.star_especial_transpa);

                break;
            default:
                ibMapa.setImageResource(R.drawable.selector_tecla_mapa_especial);

                ivEstrella1.setImageResource(R.drawable.star_verde);
                ivEstrella2.setImageResource(R.drawable.star_amarilla);
                ivEstrella3.setImageResource(R.drawable.star_naranja);
                ivEstrella4.setImageResource(R.drawable.star_rojo);
                ivEstrella5.setImageResource(R.drawable.star_azul);
                ivEstrella6.setImageResource(R.drawable.star_violeta);

                ivEstrella7.setImageResource(R.drawable.star_especial);

                break;
        }
    }
    //------------------------------------------------------------------------------------------------

    void mostrarDialogo(boolean cambioZona, boolean cambioNivel, int zona, int nivel, int nivelesPorZona)
    {
        // Fills the shared dialog for zona and shows it; when cambioNivel is true, it also sets
        // the title and places the player without a walk.
        CustomTextView tvNivelCompletado = dialog.findViewById(R.id.tvNivelCompletado);
        // On a zone change, a title that is hidden is collapsed out of the layout; in every other
        // case the title is made visible.
        if(cambioZona && tvNivelCompletado.getVisibility()==View.INVISIBLE)
            tvNivelCompletado.setVisibility(View.GONE);
        else
          tvNivelCompletado.setVisibility(View.VISIBLE);

        // Must come before mostrarNivel so the white reset and base_mapa_color are in place before
        // the bases are coloured.
        PonerColorBasesMapa(zona);

        CustomTextView tvZonaMapa = dialog.findViewById(R.id.tvZonaMapa);
        tvZonaMapa.setText(contexto.getResources().getString(R.string.tvZonaMapa)+" "+zona);

        numerosNivelesZonaNueva(zona, nivelesPorZona);

        if(cambioNivel)
            mostrarNivel(nivel, zona, nivelesPorZona);

        dialog.show();

    }

    //------------------------------------------------------------------------------------------------

    void mostrarNivel(int nivel, int zona, int nivelesPorZona)
    {

        // Shows "Nivel n" and moves the player straight to its base; passing false means no walk
        // and a tap-to-dismiss listener right away.
        CustomTextView tvNivelCompletado = dialog.findViewById(R.id.tvNivelCompletado);
        tvNivelCompletado.setText("Nivel "+nivel);

        RelativeLayout rlMapa = dialog.findViewById(R.id.RLMapa);
        // Drops any listener left from an earlier showing before MostrarAnimacionPasoNivel sets
        // the new one.
        rlMapa.setOnClickListener(null);

        MostrarAnimacionPasoNivel(zona, nivel, nivelesPorZona, false);

    }
    //------------------------------------------------------------------------------------------------
    Mapa(Context c)
    {
        // Throws ClassCastException unless the context is a MainActivity.
        contexto = (MainActivity) c;
        dialog = new Dialog(c);

        // CrearDialog sets the content view, which CogerAnchos needs in order to find viewKonfetti
        // inside the dialog.
        CrearDialog();

        CogerAnchos();

    }
    //------------------------------------------------------------------------------------------------

    private void CogerAnchos()
    {

        //Coger los valores reales de anchura-altura de las imágenes

        BitmapFactory.Options options = new BitmapFactory.Options();

        // Only the size is decoded into outWidth and outHeight; no bitmap memory is allocated.
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeResource(contexto.getResources(),R.drawable.base_mapa_blanco, options);

        anchoBasesMapa = options.outWidth;
        altoBasesMapa = options.outHeight;

        // The same options object is reused, so this decode overwrites outWidth from the first
        // one.
        BitmapFactory.decodeResource(contexto.getResources(),R.drawable.star_amarilla, options);

        anchoBaseEstrellaMapa = options.outWidth;

        viewKonfetti = dialog.findViewById(R.id.viewKonfetti);

        final RelativeLayout rlPrincipal = contexto.findViewById(R.id.RLPrincipal);

        ViewTreeObserver vto = rlPrincipal.getViewTreeObserver();
        // A dead observer can't take listeners; in that case anchoRLPrincipal stays 0.
        if (vto.isAlive())
        {
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {

                    // Runs on a layout pass, once the width is known, then removes itself so later
                    // passes don't repeat the work.
                    anchoRLPrincipal = rlPrincipal.getWidth();
                    contexto.removeOnGlobalLayoutListener(rlPrincipal, this);
                }
            });

        }
    }

    //------------------------------------------------------------------------------------------------

    private void CrearDialog()
    {
        // The title feature must be requested before setContentView, or Android throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background plus a MATCH_PARENT size lets the layout alone draw over
        // the whole screen.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.layout_mapa);
        dialog.getWindow().setLayout(MATCH_PARENT, MATCH_PARENT);

        dialog.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The dialog window does not take key input focus from the activity.
        dialog.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

        // Copies the activity's system UI visibility flags so the system bars look the same while
        // the map is open.
        dialog.getWindow().getDecorView().setSystemUiVisibility(
                contexto.getWindow().getDecorView().getSystemUiVisibility());

        // Default tap-to-dismiss; the show methods clear or replace it on each showing.
        dialog.findViewById(R.id.RLMapa).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                dialog.dismiss();
            }

        });

    }

    //------------------------------------------------------------------------------------------------

    private void MostrarAnimacionPasoNivel(int zona, int nivel, int nivelesPorZona, boolean nivelCompletado)
    {

        // Sets the look of the four bases and four steps for the player's place in the zone, then
        // moves ivJugador there. The move is walked over 2 seconds when nivelCompletado is true
        // and placed at once otherwise.
        final RelativeLayout rlMapa = dialog.findViewById(R.id.RLMapa);

        final ImageView ivJugador = dialog.findViewById(R.id.ivJugador);

        final ImageView paso1 = dialog.findViewById(R.id.paso_1);
        final ImageView paso2 = dialog.findViewById(R.id.paso_2);
        final ImageView paso3 = dialog.findViewById(R.id.paso_3);
        final ImageView paso4 = dialog.findViewById(R.id.paso_4);

        final CustomTextView tvBase1 = dialog.findViewById(R.id.tvBase1);
        final CustomTextView tvBase2 = dialog.findViewById(R.id.tvBase2);
        final CustomTextView tvBase3 = dialog.findViewById(R.id.tvBase3);
        final CustomTextView tvBase4 = dialog.findViewById(R.id.tvBase4);

        // Works out to |nivelesPorZona*(zona-1) - nivel|, the level's position in its zone; e.g.
        // with 4 levels per zone, zone 2 and level 7: |8-7-4| = 3, the third base.
        int difNiveles = Math.abs((zona*nivelesPorZona) - nivel - nivelesPorZona);

        // Start and end of the player's move, in multiples of its own width.
        float x1 = 0;
        float x2 = 0;

        // Reached bases get full alpha and later ones 0.5, and passed steps take the zone colour.
        // Any value other than 1 to 3, including 0 or anything above 4, takes the default branch
        // and shows the fourth base.
        switch(difNiveles)
        {
            // At the first base nothing is coloured, and the move runs from 0 to 0.
            case 1:
            {
                tvBase1.setAlpha(1f);
                tvBase2.setAlpha(0.5f);
                tvBase3.setAlpha(0.5f);
                tvBase4.setAlpha(0.5f);

                paso1.setAlpha(0.5f);
                paso2.setAlpha(0.5f);
                paso3.setAlpha(0.5f);
                paso4.setAlpha(0.5f);

                x1 = 0f;
                x2 = 0f;
                break;
            }
            case 2:
            {

                tvBase1.setAlpha(1f);
                tvBase1.setBackgroundResource(base_mapa_color);

                tvBase2.setAlpha(1f);
                tvBase3.setAlpha(0.5f);
                tvBase4.setAlpha(0.5f);

                paso1.setAlpha(1f);
                paso2.setAlpha(0.5f);
                paso3.setAlpha(0.5f);
                paso4.setAlpha(0.5f);

                if(nivelCompletado)
                {
                    // After a completed level, the step just crossed plays the alpha animation and
                    // takes the zone colour only when that animation ends.
                    Animation anim = AnimationUtils.loadAnimation(contexto, R.anim.anim_base_alpha);

                    paso1.startAnimation(anim);

                    anim.setAnimationListener(new Animation.AnimationListener()
                    {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            paso1.setImageResource(base_mapa_color);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                }
                else
                    paso1.setImageResource(base_mapa_color);


                // Walks from the first base at 0 to two player widths right.
                x1 = 0f;
                x2 = 2f;
                break;
            }
            case 3:
            {
                tvBase1.setAlpha(1f);
                tvBase1.setBackgroundResource(base_mapa_color);

                tvBase2.setAlpha(1f);
                tvBase2.setBackgroundResource(base_mapa_color);

                tvBase3.setAlpha(1f);

                tvBase4.setAlpha(0.5f);

                paso1.setAlpha(1f);
                paso1.setImageResource(base_mapa_color);

                paso2.setAlpha(1f);

                paso3.setAlpha(0.5f);
                paso4.setAlpha(0.5f);

                if(nivelCompletado)
                {

                    Animation anim = AnimationUtils.loadAnimation(contexto, R.anim.anim_base_alpha);
                    paso2.startAnimation(anim);

                    anim.setAnimationListener(new Animation.AnimationListener()
                    {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }
                        @Override
                        public void onAnimationEnd(Animation animation)
                        {
                            paso2.setImageResource(base_mapa_color);

                        }
                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                }
                else
                    paso2.setImageResource(base_mapa_color);

                x1 = 2f;
                x2 = 4f;
                break;
            }
            case 4:
            {
                tvBase1.setAlpha(1f);
                tvBase1.setBackgroundResource(base_mapa_color);

                tvBase2.setAlpha(1f);
                tvBase2.setBackgroundResource(base_mapa_color);

                tvBase3.setAlpha(1f);
                tvBase3.setBackgroundResource(base_mapa_color);

                tvBase4.setAlpha(1f);

                paso1.setAlpha(1f);
                paso1.setImageResource(base_mapa_color);

                paso2.setAlpha(1f);
                paso2.setImageResource(base_mapa_color);

                paso3.setAlpha(1f);
                paso4.setAlpha(0.5f);

                if(nivelCompletado)
                {
                    Animation anim = AnimationUtils.loadAnimation(contexto, R.anim.anim_base_alpha);
                    paso3.startAnimation(anim);

                    anim.setAnimationListener(new Animation.AnimationListener()
                    {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation)
                        {
                            paso3.setImageResource(base_mapa_color);

                        }
                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                }
                else
                    paso3.setImageResource(base_mapa_color);

                x1 = 4f;
                x2 = 6f;
                break;
            }
            default:
            {
                tvBase1.setAlpha(1f);
                tvBase1.setBackgroundResource(base_mapa_color);

                tvBase2.setAlpha(1f);
                tvBase2.setBackgroundResource(base_mapa_color);

                tvBase3.setAlpha(1f);
                tvBase3.setBackgroundResource(base_mapa_color);

                tvBase4.setAlpha(1f);
                tvBase4.setBackgroundResource(base_mapa_color);

                paso1.setAlpha(1f);
                paso1.setImageResource(base_mapa_color);

                paso2.setAlpha(1f);
                paso2.setImageResource(base_mapa_color);

                paso3.setAlpha(1f);
                paso3.setImageResource(base_mapa_color);

                paso4.setAlpha(1f);

                if(nivelCompletado) {
                    Animation anim = AnimationUtils.loadAnimation(contexto, R.anim.anim_base_alpha);
                    paso4.startAnimation(anim);

                    anim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            paso4.setImageResource(base_mapa_color);

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                }
                else
                    paso4.setImageResource(base_mapa_color);

                x1 = 6f;
                // The last move ends at 8.2 widths, a little beyond the 2-width spacing used in
                // the other cases.
                x2 = 8.2f;
                break;
            }
        }

        TranslateAnimation anim = null;

        if(nivelCompletado )
        {
            // RELATIVE_TO_SELF multiplies x1 and x2 by ivJugador's width; e.g. x1=2 and x2=4 on a
            // 60 px image move it from 120 to 240 px right of its layout position.
            anim = new TranslateAnimation
                    (
                            Animation.RELATIVE_TO_SELF, x1,
                            Animation.RELATIVE_TO_SELF, x2,
                            Animation.ABSOLUTE, 0f,
                            Animation.ABSOLUTE, 0f
                    );

            anim.setDuration(2000);
            // Fill-after keeps the player drawn at the end position once the animation is over;
            // the view's layout position does not change.
            anim.setFillAfter(true);
            ivJugador.startAnimation(anim);

            anim.setAnimationListener(new Animation.AnimationListener()
            {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation)
                {
                    // Tapping may close the map only from this point, because the listener was
                    // cleared before the walk.
                    rlMapa.setOnClickListener(
                    new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View view)
                        {
                            // Reads the field at click time, so it stops the thread of the latest
                            // showing; it then clears the confetti, asks the activity for the
                            // special-zone message and dismisses.
                            finHiloNivelCompletado.set(true);
                            contexto.setBotonMapaPresionado(false);
                            viewKonfetti.getActiveSystems().clear();
                            contexto.MostrarMensajeZonaEspecial();
                            dialog.dismiss();

                        }

                    });
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

        }
        else
        {

            anim = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, x1,
                    Animation.RELATIVE_TO_SELF, x2,
                    Animation.ABSOLUTE, 0f,
                    Animation.ABSOLUTE, 0f);

            // A zero duration with fill-after places the player instantly.
            anim.setDuration(0);
            anim.setFillAfter(true);
            ivJugador.startAnimation(anim);


            // Taps work at once here and follow the same close steps as after a walk, except that
            // no special-zone message is shown.
            rlMapa.setOnClickListener(
                    new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View view)
                        {
                            finHiloNivelCompletado.set(true);
                            contexto.setBotonMapaPresionado(false);
                            viewKonfetti.getActiveSystems().clear();
                            dialog.dismiss();

                        }

                    });
        }

    }

    //------------------------------------------------------------------------------------------------

    private void PonerColorBasesMapa(int zona)
    {
        // Holds the star drawable chosen for ivCastillo; every branch of the switch overwrites the
        // 0.
        int castillo = 0;
        final ImageView paso1 = dialog.findViewById(R.id.paso_1);
        final ImageView paso2 = dialog.findViewById(R.id.paso_2);
        final ImageView paso3 = dialog.findViewById(R.id.paso_3);
        final ImageView paso4 = dialog.findViewById(R.id.paso_4);
        final ImageView ivCastillo = dialog.findViewById(R.id.ivCastillo);

        // Resets bases and steps to white first, so colour from another zone or level doesn't
        // carry over.
        dialog.findViewById(R.id.tvBase1).setBackgroundResource(R.drawable.base_mapa_blanco);
        dialog.findViewById(R.id.tvBase2).setBackgroundResource(R.drawable.base_mapa_blanco);
        dialog.findViewById(R.id.tvBase3).setBackgroundResource(R.drawable.base_mapa_blanco);
        dialog.findViewById(R.id.tvBase4).setBackgroundResource(R.drawable.base_mapa_blanco);

        paso1.setImageResource(R.drawable.base_mapa_blanco);
        paso2.setImageResource(R.drawable.base_mapa_blanco);
        paso3.setImageResource(R.drawable.base_mapa_blanco);
        paso4.setImageResource(R.drawable.base_mapa_blanco);

        // Zones 1 to 6 each have their own colour; any other value, 7 and up or below 1, uses the
        // special drawables.
        switch(zona)
        {
            case 1:
                base_mapa_color = R.drawable.base_mapa_verde;
                castillo = R.drawable.star_verde;
                break;
            case 2:
                base_mapa_color = R.drawable.base_mapa_amarillo;
                castillo = R.drawable.star_amarilla;
                break;
            case 3:
                base_mapa_color = R.drawable.base_mapa_naranja;
                castillo = R.drawable.star_naranja;
                break;
            case 4:
                base_mapa_color = R.drawable.base_mapa_rojo;
                castillo = R.drawable.star_rojo;
                break;
            case 5:
                base_mapa_color = R.drawable.base_mapa_azul;
                castillo = R.drawable.star_azul;
                break;
            case 6:
                base_mapa_color = R.drawable.base_mapa_violeta;
                castillo = R.drawable.star_violeta;
                break;
            default:
                base_mapa_color = R.drawable.base_mapa_especial;
                castillo = R.drawable.star_especial;
                break;

        }

        ivCastillo.setImageResource(castillo);
    }

    //------------------------------------------------------------------------------------------------

    private void numerosNivelesZonaNueva(int zonaActual, int nivelesPorZona)
    {

        CustomTextView tvBase1 = dialog.findViewById(R.id.tvBase1);
        CustomTextView tvBase2 = dialog.findViewById(R.id.tvBase2);
        CustomTextView tvBase3 = dialog.findViewById(R.id.tvBase3);
        CustomTextView tvBase4 = dialog.findViewById(R.id.tvBase4);

        // Number of levels in earlier zones; e.g. with 4 per zone in zone 3 it is 8, so the bases
        // read 9 to 12. Only four labels are written, whatever nivelesPorZona is.
        final int nivelAnterior =   nivelesPorZona * (zonaActual - 1);

        tvBase1.setText(String.valueOf(nivelAnterior+1));
        tvBase2.setText(String.valueOf(nivelAnterior+2));
        tvBase3.setText(String.valueOf(nivelAnterior+3));
        tvBase4.setText(String.valueOf(nivelAnterior+4));


    }


}
