/*
 * Stand-in for the MPAndroidChart library, which no registry reached here serves: only the members
 * this app calls. A view that draws its data's bars in their colours, scaled to its
 * x axis range and the highest value, with the x axis labels under the groups.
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
        float chartHeight = getHeight() - labels;
        float min = xAxis.getAxisMinimum();
        float max = Float.isNaN(xAxis.getAxisMaximum()) ? min + 1 : xAxis.getAxisMaximum();
        float unit = getWidth() / (max - min);
        float top = 1;
        for (BarDataSet set : data.getDataSets()) {
            for (BarEntry entry : set.getEntries()) {
                top = Math.max(top, entry.getY());
            }
        }
        paint.setStyle(Paint.Style.FILL);
        for (BarDataSet set : data.getDataSets()) {
            paint.setColor(set.getColor());
            for (BarEntry entry : set.getEntries()) {
                float left = (entry.getX() - data.getBarWidth() / 2f - min) * unit;
                canvas.drawRect(left, chartHeight * (1 - entry.getY() / top), left + data.getBarWidth() * unit, chartHeight, paint);
            }
        }
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(labels * 0.6f);
        paint.setTextAlign(Paint.Align.CENTER);
        if (xAxis.isDrawLabelsEnabled() && xAxis.getValueFormatter() != null) {
            float shift = xAxis.isCenterAxisLabels() ? xAxis.getGranularity() / 2f : 0;
            for (float x = min; x < max; x += xAxis.getGranularity()) {
                canvas.drawText(xAxis.getValueFormatter().getFormattedValue(x), (x + shift - min) * unit, getHeight() - labels * 0.2f, paint);
            }
        }
        canvas.drawText(description.getText(), getWidth() / 2f, labels, paint);
    }
}
