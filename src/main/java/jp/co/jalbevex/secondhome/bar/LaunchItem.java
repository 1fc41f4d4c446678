/*
 * Holds one launcher slot. A null packageName means the slot is empty. isIntentUri selects
 * launching through intentUri rather than through packageName and className.
 */
package jp.co.jalbevex.secondhome.bar;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

public class LaunchItem
{
    public Drawable icon = null;
    public String label = "";
    public String packageName = null;
    public String className = null;
    public boolean isIntentUri;
    public String intentUri;

    /**
     * AppGridAdapter adds its coloured shape to this drawable.
     */
    public StateListDrawable background = new StateListDrawable();
}
