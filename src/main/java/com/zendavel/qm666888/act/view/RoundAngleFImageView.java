package com.zendavel.qm666888.act.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose picture is clipped to rounded corners.
 */
public class RoundAngleFImageView extends ImageView {

    private final Path path = new Path();
    private final RectF rect = new RectF();
    private float radius;

    public RoundAngleFImageView(Context context) {
        this(context, null);
    }

    public RoundAngleFImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundAngleFImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        radius = defaultRadiusDp() * getResources().getDisplayMetrics().density;
    }

    /** Corner radius in dp for this kind of view. */
    protected float defaultRadiusDp() {
        return 5;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        path.reset();
        rect.set(0, 0, getWidth(), getHeight());
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
    }
}
