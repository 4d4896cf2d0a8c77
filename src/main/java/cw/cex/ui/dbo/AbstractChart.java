package cw.cex.ui.dbo;

import android.graphics.Color;

import org.achartengine.chart.PointStyle;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * Base of the chart definitions: builds the renderers the charts draw with.
 */
public abstract class AbstractChart implements IChart {

    /**
     * Makes one series renderer per colour and point style pair.
     */
    protected XYMultipleSeriesRenderer buildRenderer(int[] colors, PointStyle[] styles) {
        XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
        // styles must have at least as many entries as colors.
        for (int i = 0; i < colors.length; i++) {
            XYSeriesRenderer r = new XYSeriesRenderer();
            r.setColor(colors[i]);
            r.setPointStyle(styles[i]);
            renderer.addSeriesRenderer(r);
        }
        return renderer;
    }

    /**
     * A renderer with one series in the charts' orange, the given axis ranges and label counts.
     * x starts at 0.5 and y at 0, as in the other charts; the two limits bound panning.
     */
    public XYMultipleSeriesRenderer getRenderer(double xAxisMax, double yAxisMax, int xLabels, int yLabels,
            double xLabelLimits, double yLabelLimits) {
        XYMultipleSeriesRenderer renderer = buildRenderer(new int[] { Color.argb(255, 240, 69, 0) },
                new PointStyle[] { PointStyle.CIRCLE });
        renderer.setXAxisMin(0.5);
        renderer.setXAxisMax(xAxisMax);
        renderer.setYAxisMin(0);
        renderer.setYAxisMax(yAxisMax);
        renderer.setXLabels(xLabels);
        renderer.setYLabels(yLabels);
        // The order is {min x, max x, min y, max y}; panning stays between 0 and the given limits.
        renderer.setPanLimits(new double[] { 0, xLabelLimits, 0, yLabelLimits });
        return renderer;
    }
}
