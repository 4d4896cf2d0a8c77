/*
 * A line-chart variant of AbstractChart that returns fixed name and description strings. It builds
 * a renderer for one orange series with filled circle points and values shown at each point, with
 * panning on both axes and the x axis starting at 0.5.
 */
package cw.cex.ui.dbo;

import android.graphics.Color;
import android.graphics.Paint;

import org.achartengine.chart.PointStyle;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * 
 * Line chart view.<br>
 *
 */
public class LineChart extends AbstractChart {

	/**
	 * Returns the chart name.
	 * 
	 * @return the chart name
	 */
	@Override
	public String getName() {
		return " Line chart";
	}

	/**
	 * Returns the chart description.
	 * 
	 * @return the chart description
	 */
	@Override
	public String getDesc() {
		return " Line chart";
	}

	/**
	 * @param xLabelLimits
	 *            (x轴可滑动的最大范围)
	 * @param yLabelLimits
	 *            (未使用)
	 */
	@Override
	public XYMultipleSeriesRenderer getRenderer(double xAxisMax, double yAxisMax, int xLabels, int yLabels,
			double xLabelLimits, double yLabelLimits) {
		int[] colors = new int[] { Color.argb(255, 240, 69, 0) };
		PointStyle[] styles = new PointStyle[] { PointStyle.CIRCLE };
		// buildRenderer comes from AbstractChart; the loop below styles every series renderer it
		// returns, casting each one to XYSeriesRenderer.
		XYMultipleSeriesRenderer renderer = buildRenderer(colors, styles);
		renderer.setPointSize(5.5f);
		int length = renderer.getSeriesRendererCount();
		for (int i = 0; i < length; i++) {
			XYSeriesRenderer s = (XYSeriesRenderer) renderer.getSeriesRendererAt(i);
			s.setLineWidth(2f);
			s.setFillPoints(true); //设置是否实心点(false:空心，true:实心)
			s.setDisplayChartValues(true); //设置是否在点上显示数值
		}

		
		// Unlike the bar charts, panning is enabled on both axes, bounded by the pan limits set at
		// the end.
		renderer.setPanEnabled(true,true); //是否可以拖动(x轴，y轴)

		renderer.setXAxisMin(0.5);
		renderer.setXAxisMax(xAxisMax);
		renderer.setYAxisMin(0);
		renderer.setYAxisMax(yAxisMax);
		renderer.setLabelsColor(Color.BLACK);
		renderer.setXLabels(xLabels); //x轴显示label条数
		renderer.setYLabels(yLabels); //y轴显示label条数
		renderer.setShowGrid(true); //是否显示格子
		renderer.setXLabelsAlign(Paint.Align.RIGHT);
		renderer.setYLabelsAlign(Paint.Align.RIGHT);
		// This later call replaces the black set above, so axis labels are drawn white.
		renderer.setLabelsColor(Color.WHITE); //设置XY轴字体颜色
		renderer.setBackgroundColor(Color.argb(0, 0, 0, 0)); //图标区域背景
		renderer.setGridColor(Color.BLACK); //设置格子颜色
		renderer.setPanLimits(new double[]{0,xLabelLimits,0,Integer.MAX_VALUE}); //控制能够滑动的范围
		
		return renderer;
	}

}
