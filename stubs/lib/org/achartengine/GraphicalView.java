// Stand-in for AChartEngine's GraphicalView, the View a ChartFactory chart is. It draws plainly,
// in a linear scale of the renderer's axis ranges: the margins, the plot background, numeric Y
// labels and numeric and text X labels with grid lines, the axes and their titles, then series i
// with series renderer i, as bars or as a line through its points, with its values if asked.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import org.achartengine.chart.BarChart;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import java.util.Map;
import java.util.TreeMap;

/**
 * Has no touch handling, so the renderer's pan and zoom settings have no effect, unlike
 * AChartEngine's view.
 */
public class GraphicalView extends View {
    private final XYMultipleSeriesDataset dataset;
    private final XYMultipleSeriesRenderer renderer;
    // null for a line chart.
    private final BarChart.Type barType;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // The plot area, set at the start of each onDraw.
    private float left, top, right, bottom;

    GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer,
            BarChart.Type barType) {
        super(context);
        this.dataset = dataset;
        this.renderer = renderer;
        this.barType = barType;
    }

    public XYMultipleSeriesDataset getDataset() {
        return dataset;
    }

    public XYMultipleSeriesRenderer getRenderer() {
        return renderer;
    }

    /**
     * Needs each axis range set and non-empty: unlike AChartEngine, which fills unset bounds from
     * the data, the default 0 to 0 places nothing usably.
     */
    private float toX(double x) {
        XYMultipleSeriesRenderer r = renderer;
        return left + (float) ((x - r.getXAxisMin()) / (r.getXAxisMax() - r.getXAxisMin()) * (right - left));
    }

    private float toY(double y) {
        XYMultipleSeriesRenderer r = renderer;
        return bottom - (float) ((y - r.getYAxisMin()) / (r.getYAxisMax() - r.getYAxisMin()) * (bottom - top));
    }

    private static String format(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(Math.round(v * 100) / 100.0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        XYMultipleSeriesRenderer r = renderer;
        int[] m = r.getMargins();
        top = m[0];
        left = m[1];
        bottom = getHeight() - m[2];
        right = getWidth() - m[3];
        canvas.drawColor(r.getMarginsColor());
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(r.getBackgroundColor());
        canvas.drawRect(left, top, right, bottom, paint);
        paint.setStrokeWidth(1);
        paint.setTextSize(r.getLabelsTextSize());

        paint.setTextAlign(r.getYLabelsAlign());
        // Labels fall at even fractions of the range, not at AChartEngine's rounded steps: 5
        // labels over 0 to 100 give 0, 20, 40, 60, 80, 100.
        for (int i = 0; r.getYLabels() > 0 && i <= r.getYLabels(); i++) {
            double v = r.getYAxisMin() + i * (r.getYAxisMax() - r.getYAxisMin()) / r.getYLabels();
            grid(canvas, left, toY(v), right, toY(v));
            paint.setColor(r.getYLabelsColor());
            canvas.drawText(format(v), left, toY(v), paint);
        }
        Map<Double, String> xLabels = new TreeMap<Double, String>(r.getXTextLabels());
        for (int i = 0; r.getXLabels() > 0 && i <= r.getXLabels(); i++) {
            double v = r.getXAxisMin() + i * (r.getXAxisMax() - r.getXAxisMin()) / r.getXLabels();
            xLabels.put(v, format(v));
        }
        paint.setTextAlign(r.getXLabelsAlign());
        for (Map.Entry<Double, String> e : xLabels.entrySet()) {
            if (e.getKey() >= r.getXAxisMin() && e.getKey() <= r.getXAxisMax()) {
                float x = toX(e.getKey());
                grid(canvas, x, top, x, bottom);
                paint.setColor(r.getXLabelsColor());
                canvas.drawText(e.getValue(), x, bottom + r.getLabelsTextSize(), paint);
            }
        }

        // No legend or chart title is drawn here, whatever the renderer holds, unlike
        // AChartEngine.
        paint.setColor(r.getAxesColor());
        canvas.drawLine(left, top, left, bottom, paint);
        canvas.drawLine(left, bottom, right, bottom, paint);
        paint.setColor(r.getLabelsColor());
        paint.setTextSize(r.getAxisTitleTextSize());
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(r.getXTitle(), (left + right) / 2, getHeight() - 2, paint);
        canvas.save();
        canvas.rotate(-90, r.getAxisTitleTextSize(), (top + bottom) / 2);
        canvas.drawText(r.getYTitle(), r.getAxisTitleTextSize(), (top + bottom) / 2, paint);
        canvas.restore();

        canvas.save();
        canvas.clipRect(left, top, right, bottom);
        int n = Math.min(dataset.getSeriesCount(), r.getSeriesRendererCount());
        float barWidth = (float) ((toX(1) - toX(0)) / (1 + r.getBarSpacing()));
        float each = barType == BarChart.Type.STACKED ? barWidth : barWidth / n;
        for (int s = 0; s < n; s++) {
            XYSeries series = dataset.getSeriesAt(s);
            XYSeriesRenderer sr = (XYSeriesRenderer) r.getSeriesRendererAt(s);
            float lastX = 0, lastY = 0;
            for (int i = 0; i < series.getItemCount(); i++) {
                float x = toX(series.getX(i));
                float y = toY(series.getY(i));
                paint.setColor(sr.getColor());
                if (barType != null) {
                    if (barType == BarChart.Type.DEFAULT) {
                        x += (s - (n - 1) / 2f) * each;
                    }
                    paint.setStyle(Paint.Style.FILL);
                    canvas.drawRect(x - each / 2, y, x + each / 2, bottom, paint);
                } else {
                    paint.setStrokeWidth(sr.getLineWidth());
                    if (i > 0) {
                        canvas.drawLine(lastX, lastY, x, y, paint);
                    }
                    point(canvas, sr, x, y, r.getPointSize());
                }
                if (sr.isDisplayChartValues()) {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setTextSize(sr.getChartValuesTextSize());
                    paint.setTextAlign(sr.getChartValuesTextAlign());
                    canvas.drawText(format(series.getY(i)), x, y - 4, paint);
                }
                lastX = x;
                lastY = y;
            }
        }
        canvas.restore();
    }

    private void grid(Canvas canvas, float x1, float y1, float x2, float y2) {
        if (renderer.isShowGrid()) {
            paint.setColor(renderer.getGridColor());
            canvas.drawLine(x1, y1, x2, y2, paint);
        }
    }

    private void point(Canvas canvas, XYSeriesRenderer sr, float x, float y, float size) {
        paint.setStyle(sr.isFillPoints() ? Paint.Style.FILL : Paint.Style.STROKE);
        if (sr.getPointStyle() == PointStyle.DIAMOND) {
            Path diamond = new Path();
            diamond.moveTo(x, y - size);
            diamond.lineTo(x + size, y);
            diamond.lineTo(x, y + size);
            diamond.lineTo(x - size, y);
            diamond.close();
            canvas.drawPath(diamond, paint);
        } else {
            canvas.drawCircle(x, y, size, paint);
        }
    }
}
