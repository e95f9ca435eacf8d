/*
 * Caches loaded typefaces by asset path so each font file is read from assets once.
 */
package tk.sylatro.palabraspensadas;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Hashtable;

public class FontCache {

    /**
     * Static and shared by every caller; entries are never removed, and Hashtable synchronises
     * access.
     */
    private static Hashtable<String, Typeface> fontCache = new Hashtable<>();

    public static Typeface get(String name, Context context) {
        Typeface tf = fontCache.get(name);
        if(tf == null) {
            try {
                tf = Typeface.createFromAsset(context.getAssets(), name);
            }
            catch (Exception e) {
                // A failed load is not cached, so the next call tries again.
                return null;
            }
            fontCache.put(name, tf);
        }
        return tf;
    }
}
