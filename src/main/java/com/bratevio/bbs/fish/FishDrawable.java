/*
 * Placeholder shown while an image loads: draws an oval filling its bounds with one anti-aliased
 * fill paint in a fixed colour. Alpha and colour-filter changes go to that same paint and are
 * followed by invalidateSelf so the host redraws.
 */
package com.bratevio.bbs.fish;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 加载中的占位图：一条鱼形（椭圆）填满边界
 */
public class FishDrawable extends Drawable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public FishDrawable(Context context) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#90CAF9"));
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // The oval is inscribed in the current bounds, so wide bounds give an ellipse rather than
        // a circle.
        canvas.drawOval(new RectF(getBounds()), paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Reported translucent because the area outside the oval is left transparent.
        return PixelFormat.TRANSLUCENT;
    }
}
