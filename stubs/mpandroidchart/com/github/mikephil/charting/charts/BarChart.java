/*
 * Stand-in for the MPAndroidChart library, which no registry reached here serves: only the members
 * this app calls. A view that draws its data's bars in their colours with their values, scaled to
 * its x axis range and the highest value, with the x axis grid and labels.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

public class BarChart extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final XAxis xAxis = new XAxis();
    private final YAxis axisRight = new YAxis();
    private Description description = new Description();
    private BarData data;

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    public void setData(BarData data) {
        this.data = data;
        invalidate();
    }

    public BarData getData() {
        return data;
    }

    public void groupBars(float fromX, float groupSpace, float barSpace) {
        data.groupBars(fromX, groupSpace, barSpace);
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setTouchEnabled(boolean enabled) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null) {
            return;
        }
        float labels = getHeight() / 8f;
        boolean abajo = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        float chartTop = abajo ? labels : 2 * labels, chartBottom = abajo ? getHeight() - labels : getHeight();
        float min = xAxis.getAxisMinimum();
        float max = Float.isNaN(xAxis.getAxisMaximum()) ? min + 1 : xAxis.getAxisMaximum();
        float unit = getWidth() / (max - min);
        float top = 1;
        for (BarDataSet set : data.getDataSets()) {
            for (BarEntry entry : set.getEntries()) {
                top = Math.max(top, entry.getY());
            }
        }
        paint.setTextSize(labels * 0.5f);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.LTGRAY);
        for (float x = min; xAxis.isDrawGridLinesEnabled() && x <= max; x += xAxis.getGranularity()) {
            canvas.drawLine((x - min) * unit, chartTop, (x - min) * unit, chartBottom, paint);
        }
        for (BarDataSet set : data.getDataSets()) {
            for (BarEntry entry : set.getEntries()) {
                float left = (entry.getX() - data.getBarWidth() / 2f - min) * unit;
                float height = chartBottom - (chartBottom - chartTop) * entry.getY() / top;
                paint.setColor(set.getColor());
                canvas.drawRect(left, height, left + data.getBarWidth() * unit, chartBottom, paint);
                paint.setColor(set.getValueTextColor());
                canvas.drawText(String.valueOf((int) entry.getY()), left + data.getBarWidth() * unit / 2f, height - 4, paint);
            }
        }
        paint.setColor(Color.DKGRAY);
        if (xAxis.isDrawLabelsEnabled() && xAxis.getValueFormatter() != null) {
            float shift = xAxis.isCenterAxisLabels() ? xAxis.getGranularity() / 2f : 0;
            float y = abajo ? getHeight() - labels * 0.3f : labels * 1.7f;
            for (float x = min; x < max; x += xAxis.getGranularity()) {
                canvas.drawText(xAxis.getValueFormatter().getFormattedValue(x), (x + shift - min) * unit, y, paint);
            }
        }
        canvas.drawText(description.getText(), getWidth() / 2f, labels * 0.7f, paint);
    }
}
