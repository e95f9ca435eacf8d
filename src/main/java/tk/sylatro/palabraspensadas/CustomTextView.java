/*
 * Text view whose XML-inflated constructors apply the font named in the CustomFont attribute.
 */
package tk.sylatro.palabraspensadas;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * para poder aplicar diferentes tipos de letra a una caja de texto.
 */
public class CustomTextView extends TextView {

    /**
     * Built from code with no attributes, so no custom font is applied.
     */
    public CustomTextView(Context context) {
        super(context);
    }

    public CustomTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        CustomFontHelper.setCustomFont(this, context, attributeSet);
    }

    public CustomTextView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        CustomFontHelper.setCustomFont(this, context, attributeSet);
    }

    /**
     * Returns the current text colour as a packed ARGB int.
     */
    public int cogerIntColorTexto(){
        return this.getCurrentTextColor();
    }
}
