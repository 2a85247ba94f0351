/*
 * Stand-in for the speedviewlib dial library, which no registry reached here serves: only the
 * members this app calls. A dial whose arc runs from the start to the end degree, coloured low,
 * medium and high at the given percents of its 0 to 100 range, with a needle at the speed that
 * speedTo sets and the speed with its unit at the centre.
 */
package com.github.anastr.speedviewlib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.anastr.speedviewlib.components.Indicators.Indicator;

import java.util.Locale;

public class Speedometer extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int startDegree = 135, endDegree = 405;
    private int lowSpeedPercent = 60, mediumSpeedPercent = 87;
    private int lowSpeedColor = Color.GREEN, mediumSpeedColor = Color.YELLOW, highSpeedColor = Color.RED;
    private String unit = "";
    private float speed;

    public Speedometer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This stub ignores the indicator argument and only redraws, while the library's setIndicator
     * changes the needle that is drawn.
     */
    public void setIndicator(Indicator.Indicators indicator) {
        invalidate();
    }

    /**
     * This stub does nothing, while the library uses this flag to turn the needle's small random
     * trembling on or off.
     */
    public void setWithTremble(boolean withTremble) {
    }

    public void setStartDegree(int startDegree) {
        this.startDegree = startDegree;
        invalidate();
    }

    public void setEndDegree(int endDegree) {
        this.endDegree = endDegree;
        invalidate();
    }

    public void setLowSpeedPercent(int lowSpeedPercent) {
        this.lowSpeedPercent = lowSpeedPercent;
        invalidate();
    }

    public void setMediumSpeedPercent(int mediumSpeedPercent) {
        this.mediumSpeedPercent = mediumSpeedPercent;
        invalidate();
    }

    public void setLowSpeedColor(int color) {
        lowSpeedColor = color;
        invalidate();
    }

    public void setMediumSpeedColor(int color) {
        mediumSpeedColor = color;
        invalidate();
    }

    public void setHighSpeedColor(int color) {
        highSpeedColor = color;
        invalidate();
    }

    public void setUnit(String unit) {
        this.unit = unit;
        invalidate();
    }

    /** Moves the needle to the speed, kept within 0 to 100. */
    public void speedTo(float speed) {
        // The needle jumps to the value at once, while the library's speedTo animates the move
        // over a duration.
        this.speed = Math.max(0, Math.min(100, speed));
        invalidate();
    }

    public float getSpeed() {
        return speed;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = Math.min(getWidth(), getHeight() * 2f) / 12f;
        float radius = Math.min(getWidth() / 2f, getHeight()) - stroke * 1.5f;
        float cx = getWidth() / 2f, cy = getHeight() - stroke;
        RectF arc = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        float sweep = endDegree - startDegree;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(lowSpeedColor);
        canvas.drawArc(arc, startDegree, sweep * lowSpeedPercent / 100f, false, paint);
        paint.setColor(mediumSpeedColor);
        canvas.drawArc(arc, startDegree + sweep * lowSpeedPercent / 100f,
                sweep * (mediumSpeedPercent - lowSpeedPercent) / 100f, false, paint);
        paint.setColor(highSpeedColor);
        canvas.drawArc(arc, startDegree + sweep * mediumSpeedPercent / 100f,
                sweep * (100 - mediumSpeedPercent) / 100f, false, paint);

        double needle = Math.toRadians(startDegree + sweep * speed / 100f);
        paint.setColor(Color.DKGRAY);
        paint.setStrokeWidth(stroke / 3f);
        canvas.drawLine(cx, cy, cx + (float) (Math.cos(needle) * radius), cy + (float) (Math.sin(needle) * radius), paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.BLACK);
        paint.setTextSize(stroke);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(String.format(Locale.ROOT, "%.1f %s", speed, unit), cx, cy - radius / 3f, paint);
    }
}
