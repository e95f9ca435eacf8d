package tk.sylatro.palabraspensadas;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Arranca el juego en su anfitrión, Robolectric, como lo arranca un jugador: el lanzador del
 * manifiesto, el menú con su título, Jugar y la pantalla de juego. Guarda una captura de cada
 * pantalla en target/capturas. No forma parte de los tests: se lanza con mvn -B -Parrancar test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ArrancarJuego {

    @Test
    public void arrancar() throws Exception {
        Intent lanzador = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo menuInfo = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(lanzador, 0).get(0);
        Class<? extends Activity> claseMenu = Class.forName(menuInfo.activityInfo.name).asSubclass(Activity.class);

        Activity menu = Robolectric.buildActivity(claseMenu, lanzador).setup().get();
        // La animación del título termina a los 2900 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        capturar(menu, "menu.png");

        menu.findViewById(R.id.ibJugarMenu).performClick();
        Intent jugar = shadowOf(menu).getNextStartedActivity();
        Activity juego = Robolectric.buildActivity(MainActivity.class, jugar).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        capturar(juego, "juego.png");
    }

    private static void capturar(Activity actividad, String nombre) throws Exception {
        View raiz = actividad.getWindow().getDecorView();
        Bitmap imagen = Bitmap.createBitmap(raiz.getWidth(), raiz.getHeight(), Bitmap.Config.ARGB_8888);
        raiz.draw(new Canvas(imagen));
        File carpeta = new File("target/capturas");
        carpeta.mkdirs();
        File fichero = new File(carpeta, nombre);
        try (FileOutputStream salida = new FileOutputStream(fichero)) {
            imagen.compress(Bitmap.CompressFormat.PNG, 100, salida);
        }
        System.out.println("Captura: " + fichero.getAbsolutePath());
    }
}
