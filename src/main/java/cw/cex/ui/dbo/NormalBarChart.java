/*
 * Builds an AChartEngine bar chart view from raw series values and axis settings.
 * getNormalBarChart combines two helpers: getBarDataset rounds each series to two decimals and
 * turns it into a category series, and getBarRenderer sets axes, colours, sizes and pan limits.
 * The Context given to the constructor is read by the renderer for colour resources and dp sizes.
 * Each call builds a new dataset and renderer.
 */
package cw.cex.ui.dbo;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.pelberix.cex.module.R;

import cw.cex.ui.util.DensityUtil;

import java.math.BigDecimal;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.chart.BarChart;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class NormalBarChart {
	/**
	 * Used for colour resources and DensityUtil sizing in getBarRenderer, so it must be non-null
	 * before getNormalBarChart runs.
	 */
	private Context mContext = null;

	public NormalBarChart(Context context) {
		super();
		mContext = context;
	}

	public View getNormalBarChart(List<double[]> y, String[] titles,
			double xAxisMin, double yAxisMin, double xAxisMax, double yAxisMax,
			int xLabels, int yLabels, double xLabelLimits, double yLabelLimits,
			double xLabelsLimits, double yLabelsLimits, String XTitle,
			String YTitle, String[] XTextLabels) {
		// The dataset and renderer are built first and then drawn as a DEFAULT bar chart, so the
		// bars stand side by side and are not stacked; the caller's xLabelLimits becomes the
		// renderer's right pan bound.
		View view = ChartFactory.getBarChartView(mContext,
				getBarDataset(y, titles), getBarRenderer(xAxisMin, yAxisMin,
						xAxisMax, yAxisMax, xLabels, yLabels, xLabelLimits,
						yLabelLimits, xLabelsLimits, yLabelsLimits, XTitle,
						YTitle, XTextLabels), BarChart.Type.DEFAULT);
		return view;
	}

	/**
	 *
	 * 获取XYMultipleSeriesDataset对象
	 *
	 * @param y
	 * @param titles
	 * @return
	 */
	private XYMultipleSeriesDataset getBarDataset(List<double[]> y,
			String[] titles) {
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		// The loop count comes from titles, so y must hold at least titles.length arrays, or
		// List.get throws.
		int length = titles.length;
		for (int i = 0; i < length; i++) {
			CategorySeries series = new CategorySeries(titles[i]);
			// Values are rounded before they are added, so the labels shown above the bars have at
			// most two decimals.
			double[] value2 = DecimalFormat2(y.get(i));
			for (double v : value2) {
				series.add(v);
			}

			dataset.addSeries(series.toXYSeries());
		}
		return dataset;
	}

	/**
	 * 使用bigdecimal对数据进行保留2位小数处理
	 *
	 * @param value
	 * @return
	 */
	private double[] DecimalFormat2(double[] value) {
		double[] value2 = null;
		// A null or empty series still yields one bar of height zero instead of an empty series.
		if (value != null && value.length != 0) {
			value2 = new double[value.length];
			for (int i = 0; i < value.length; i++) {
				// BigDecimal(double) keeps the exact binary value, so 3.14159 becomes 3.14, and a
				// value that only looks like it ends in 5 may round down.
				BigDecimal b1 = new BigDecimal(value[i]);
				double f1 = b1.setScale(2, BigDecimal.ROUND_HALF_UP)
						.doubleValue();
				value2[i] = f1;

			}
		} else {
			value2 = new double[] { 0 };
		}

		return value2;
	}

	/**
	 *
	 * 获取XYMultipleSeriesRenderer对象还需要添加上面的数据集XYMultipleSeriesDataset
	 *
	 * @param xAxisMin
	 * @param yAxisMin
	 * @param xAxisMax
	 * @param yAxisMax
	 *
	 * @param XTitle
	 * @param YTitle
	 *
	 * @param XTextLabels
	 * @return
	 */
	private XYMultipleSeriesRenderer getBarRenderer(double xAxisMin,
			double yAxisMin, double xAxisMax, double yAxisMax, int xLabels,
			int yLabels, double xLabels2, double yLabels2, double xLabelsLimits,
			double yLabelsLimits, String XTitle, String YTitle,
			String[] XTextLabels) {
		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
		// There is only one colour, so exactly one series renderer is added; the
		// getSeriesRendererAt(0) call below relies on it.
		int[] colors = { Color.argb(255, 240, 69, 0) };
		renderer.setXAxisMin(xAxisMin);
		renderer.setXAxisMax(xAxisMax);

		renderer.setYAxisMin(yAxisMin);
		renderer.setYAxisMax(yAxisMax);

		renderer.setShowLegend(false);
		renderer.setXLabels(xLabels);
		renderer.setYLabels(yLabels);

		renderer.setXLabelsAlign(Paint.Align.CENTER);
		renderer.setYLabelsAlign(Paint.Align.LEFT);

		// Panning is allowed only horizontally; vertical movement is locked.
		renderer.setPanEnabled(true, false);
		renderer.setShowGrid(true);
		renderer.setAxesColor(Color.BLACK);
		renderer.setXLabelsColor(mContext.getResources().getColor(
				R.color.norbar_chart));
		renderer.setYLabelsColor(0, mContext.getResources().getColor(
				R.color.norbar_chart));
		renderer.setLabelsColor(mContext.getResources().getColor(
				R.color.norbar_chart));
		// The background and, below, the margins are fully transparent, so the view shows whatever
		// is behind it.
		renderer.setBackgroundColor(Color.argb(0, 0, 0, 0));
		renderer.setGridColor(Color.BLACK);
		renderer.setBarSpacing(0.5D);

		// 设置x轴拖拽范围
		renderer.setPanLimits(new double[] { 0, xLabels2, 0,
				Integer.MAX_VALUE });

		// 获取边距
		int[] margins = { DensityUtil.dp2px(mContext, 15),
				DensityUtil.dp2px(mContext, 20), DensityUtil.dp2px(mContext, 10),
				DensityUtil.dp2px(mContext, 0) };
		// AChartEngine reads margins as top, left, bottom, right.
		renderer.setMargins(margins);

		for (int color : colors) {
			XYSeriesRenderer r = new XYSeriesRenderer();
			r.setColor(color);

			r.setDisplayChartValues(true);
			renderer.addSeriesRenderer(r);
		}

		renderer.setZoomLimits(new double[] { 0, 0, xAxisMax, yAxisMax }); // 设置缩放范围，对应(xMin
																			// yMin
																			// xMax
																			// yMax)

		renderer.setXTitle(XTitle);
		renderer.setYTitle(YTitle);

		renderer.setInScroll(true);

		renderer.setLabelsTextSize(DensityUtil.dp2px(mContext, 12));
		renderer.setAxisTitleTextSize(DensityUtil.dp2px(mContext, 14));
		renderer.setChartTitleTextSize(DensityUtil.dp2px(mContext, 12));
		renderer.setLegendTextSize(DensityUtil.dp2px(mContext, 15));

		SimpleSeriesRenderer r = renderer.getSeriesRendererAt(0);
		r.setChartValuesTextSize(DensityUtil.dp2px(mContext, 12));
		r.setChartValuesTextAlign(Paint.Align.CENTER);
		// Zoom is turned off on both axes, so panning within the limits is the only way to move
		// the view.
		renderer.setZoomEnabled(false, false);
		renderer.setMarginsColor(Color.argb(0, 255, 0, 0)); //背景透明 

		// When text labels are given, numeric x labels are turned off and label i is drawn at x =
		// i.
		if (XTextLabels != null) {
			renderer.setXLabels(0);
			for (int i = 0; i < XTextLabels.length; i++) {
				renderer.addXTextLabel(i, XTextLabels[i]);
			}
		}
		return renderer;
	}
}
