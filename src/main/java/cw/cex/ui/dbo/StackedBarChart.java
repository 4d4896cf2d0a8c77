package cw.cex.ui.dbo;

import android.graphics.Color;
import android.graphics.Paint;

import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * Stacked bar chart.
 */
public class StackedBarChart extends AbstractChart {
	/**
	 * Returns the chart name.
	 * 
	 * @return the chart name
	 */
	@Override
	public String getName() {
		return " stacked bar chart";
	}

	/**
	 * Returns the chart description.
	 * 
	 * @return the chart description
	 */
	@Override
	public String getDesc() {
		return " stacked bar chart";
	}

	/**
	 * 
	 * @param xAxisMax
	 * @param yAxisMax
	 * @param xLabels
	 * @param yLabels
	 * @param xLabelLimits
	 * @param yLabelLimits
	 * @return
	 */
	@Override
	public XYMultipleSeriesRenderer getRenderer(double xAxisMax,
			double yAxisMax, int xLabels, int yLabels, double xLabelLimits,
			double yLabelLimits) {
		
		int[] colors = { Color.argb(255, 240, 69, 0) };
		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();

		renderer.setXAxisMin(0.5);
		renderer.setXAxisMax(xAxisMax);

		renderer.setYAxisMin(0);
		renderer.setYAxisMax(yAxisMax);

		renderer.setAxisTitleTextSize(18);
		renderer.setShowLegend(false);
		renderer.setXLabels(xLabels);
		renderer.setYLabels(yLabels);

		renderer.setXLabelsAlign(Paint.Align.RIGHT);
		renderer.setYLabelsAlign(Paint.Align.RIGHT);

		// Both directions may pan, but the pan limits below only bound x from 0 to xLabelLimits; y
		// is open up to Integer.MAX_VALUE.
		renderer.setPanEnabled(true, true);
		renderer.setShowGrid(true);
		renderer.setAxesColor(Color.BLACK);
		renderer.setLabelsColor(Color.WHITE);
		renderer.setBackgroundColor(Color.argb(0, 0, 0, 0));
		renderer.setGridColor(Color.BLACK);
		
		renderer.setLabelsTextSize(14);

		// 设置x轴拖拽范围
		renderer.setPanLimits(new double[] { 0, xLabelLimits, 0,
				Integer.MAX_VALUE });

		for (int color : colors) {
			XYSeriesRenderer r = new XYSeriesRenderer();
			r.setColor(color);

			r.setDisplayChartValues(true);
			renderer.addSeriesRenderer(r);
		}

		// Zoom limits are {xMin, xMax, yMin, yMax} from zero up to the axis maxima; yLabelLimits
		// is never read.
		renderer.setZoomLimits(new double[] { 0, xAxisMax, 0, yAxisMax }); // 设置缩放范围，对应(xMin
																			// xMax
																			// yMin
																			// yMax)
		return renderer;
	}
}
