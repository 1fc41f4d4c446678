/*
 * Fills a shape with one fixed colour, ignoring the paint that ShapeDrawable passes to onDraw.
 */
package jp.co.jalbevex.secondhome.bar;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;

public class IconShapeDrawable extends ShapeDrawable
{
    private final Paint paint;

    public IconShapeDrawable(Shape s, int color) {
        super(s);
        // The copy takes the drawable's paint settings as they are at construction. Later changes
        // made through getPaint() do not reach drawing.
        paint = new Paint(getPaint());
        paint.setColor(color);
    }

    @Override
    protected void onDraw(Shape shape, Canvas canvas, Paint defpaint) {
        shape.draw(canvas, paint);
    }
}
