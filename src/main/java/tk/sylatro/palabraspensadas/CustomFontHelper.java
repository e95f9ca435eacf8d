/*
 * Applies a typeface named by a view's CustomFont XML attribute, loading the font asset through
 * FontCache.
 */
package tk.sylatro.palabraspensadas;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class CustomFontHelper {
    public static void setCustomFont(TextView textView, Context context, AttributeSet attributeSet) {
        TypedArray ta = context.obtainStyledAttributes(attributeSet, R.styleable.CustomFont);
        // The attribute value is taken as an asset path; it is null when the attribute is not set.
        String customFont = ta.getString(0);
        setCustomFont(textView, customFont, context);
        // Recycled after the value is read.
        ta.recycle();
    }

    public static void setCustomFont(final TextView textView, final String customFont, final Context context) {
        if(customFont == null) {
            return;
        }

        Typeface typeface = FontCache.get(customFont, context);
        // A font that fails to load comes back null, so the view keeps its current typeface.
        if(typeface != null) {
            textView.setTypeface(typeface);
        }
    }
}
