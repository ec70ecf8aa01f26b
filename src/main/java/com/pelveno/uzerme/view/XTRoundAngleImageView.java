package com.pelveno.uzerme.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.pelveno.uzerme.R;

/**
 * An ImageView clipped to round corners, or to a circle, with an optional border. Styleable
 * roundAngleImageViewStyle: circle, radius, hasbroader, broaderwidth, broadercolor.
 */
public class XTRoundAngleImageView extends ImageView {

    private boolean circle;
    private float radius;
    private boolean hasBroader;
    private float broaderWidth;
    private final Paint broaderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clipPath = new Path();
    private final RectF rect = new RectF();

    public XTRoundAngleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XTRoundAngleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.roundAngleImageViewStyle);
        circle = a.getBoolean(R.styleable.roundAngleImageViewStyle_circle, false);
        radius = a.getDimension(R.styleable.roundAngleImageViewStyle_radius, 0);
        hasBroader = a.getBoolean(R.styleable.roundAngleImageViewStyle_hasbroader, false);
        broaderWidth = a.getDimension(R.styleable.roundAngleImageViewStyle_broaderwidth, 0);
        broaderPaint.setColor(a.getColor(R.styleable.roundAngleImageViewStyle_broadercolor, Color.WHITE));
        a.recycle();

        broaderPaint.setStyle(Paint.Style.STROKE);
        broaderPaint.setStrokeWidth(broaderWidth);
        // Before API 18 a hardware canvas cannot clip to a path.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
    }

    /**
     * Clips in draw rather than onDraw, so the background is rounded too.
     */
    @Override
    public void draw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        int save = canvas.save();
        if (circle || radius > 0) {
            clipPath.reset();
            if (circle) {
                clipPath.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
            } else {
                rect.set(0, 0, w, h);
                clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
            }
            canvas.clipPath(clipPath);
        }
        super.draw(canvas);
        canvas.restoreToCount(save);

        if (hasBroader && broaderWidth > 0) {
            // The stroke is centred on its path: inset by half its width to keep it inside.
            float half = broaderWidth / 2f;
            if (circle) {
                canvas.drawCircle(w / 2f, h / 2f, Math.min(w, h) / 2f - half, broaderPaint);
            } else {
                rect.set(half, half, w - half, h - half);
                canvas.drawRoundRect(rect, radius, radius, broaderPaint);
            }
        }
    }
}
