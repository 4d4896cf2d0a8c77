/*
 * Builds an AChartEngine line chart view from parallel lists of x and y arrays. getLineChart joins
 * buildDataset, which makes one XYSeries per title, with getLineRenderer, which makes one styled
 * series renderer per colour and point style and then sets axes, colours, pan, margins and labels.
 * The Context from the constructor supplies colour resources and dp sizes. Series i in the dataset
 * is drawn with renderer i.
 */
package cw.cex.ui.dbo;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.pelberix.cex.module.R;

import cw.cex.ui.util.DensityUtil;

import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class NormalLineChart {

	/**
	 * Read by getLineRenderer for colour resources and DensityUtil sizes, so it must be non-null.
	 */
	private Context mContext = null;

	public NormalLineChart(Context context) {
		mContext = context;
	}

	/**
	 *
	 * @param colors
	 * @param styles
	 * @param fill
	 * @param xAxisMin
	 * @param yAxisMin
	 * @param xAxisMax
	 * @param yAxisMax
	 * @param xLabels
	 * @param yLabels
	 * @param xLabelLimits
	 * @param yLabelLimits
	 * @param xLabelsLimits
	 * @param yLabelsLimits
	 * @param XTitle
	 * @param YTitle
	 * @param XTextLabels
	 * @param names
	 * @param xV
	 * @param yV
	 * @return
	 */
	public View getLineChart(int[] colors,PointStyle[] styles,boolean fill,double xAxisMin,double yAxisMin,double xAxisMax,double yAxisMax,
			int xLabels,int yLabels,double xLabelLimits,double yLabelLimits,double xLabelsLimits,double yLabelsLimits,String XTitle,String YTitle,
			String[] XTextLabels,String[] names,List<double[]> xV,	List<double[]> yV){
		// getLineRenderer returns null when colors and styles differ in length, and that null is
		// passed straight to ChartFactory.
		View view = ChartFactory.getLineChartView(mContext, buildDataset(names, xV,
				yV), getLineRenderer(colors,styles,fill,xAxisMin,yAxisMin,xAxisMax,yAxisMax,xLabels,yLabels,xLabelLimits,yLabelLimits,
				xLabelsLimits,yLabelsLimits,XTitle,YTitle,XTextLabels));

		return view;
	}

	/**
	 * 绘制线性图的XYMultipleSeriesRenderer
	 *
	 * @param colors
	 * @param styles
	 * @param fill
	 * @param xAxisMin
	 * @param yAxisMin
	 * @param xAxisMax
	 * @param yAxisMax
	 * @param xLabels
	 * @param yLabels
	 * @param xLabelLimits
	 * @param yLabelLimits
	 * @param xLabelsLimits
	 * @param yLabelsLimits
	 * @param XTitle
	 * @param YTitle
	 * @param XTextLabels
	 * @return
	 */
	private XYMultipleSeriesRenderer getLineRenderer(int[] colors,
			PointStyle[] styles, boolean fill,double xAxisMin,double yAxisMin, double xAxisMax, double yAxisMax,
			int xLabels, int yLabels, double xLabelLimits, double yLabelLimits,double xLabelsLimits, 
			double yLabelsLimits,String XTitle,String YTitle,String[] XTextLabels) {
		XYMultipleSeriesRenderer renderer = null;
		// Each colour is paired with the point style at the same index; the fill flag applies to
		// every series.
		if (styles.length == colors.length) {
			renderer = new XYMultipleSeriesRenderer();
			for (int i = 0; i < colors.length; i++) {
				XYSeriesRenderer r = new XYSeriesRenderer();
				r.setColor(colors[i]);

				r.setPointStyle(styles[i]);
				r.setFillPoints(fill);
				// This text size is a raw value and is not converted from dp, unlike the label
				// sizes below.
				r.setChartValuesTextSize(15);
				renderer.addSeriesRenderer(r);
			}

		} else {
			return null;
		}
		renderer.setYAxisMax(yAxisMax);

		renderer.setXAxisMin(xAxisMin);
		renderer.setXAxisMax(xAxisMax);

		renderer.setYAxisMin(yAxisMin);
		renderer.setYAxisMax(yAxisMax);

		renderer.setShowLegend(false);
		renderer.setXLabels(xLabels);
		renderer.setYLabels(yLabels);

		renderer.setShowGrid(true);

		renderer.setXLabelsAlign(Paint.Align.CENTER);
		renderer.setYLabelsAlign(Paint.Align.LEFT);
		renderer.setAxesColor(mContext.getResources().getColor(
				R.color.norline_chart));
		renderer.setXLabelsColor(mContext.getResources().getColor(
				R.color.norline_chart));
		renderer.setYLabelsColor(0, mContext.getResources().getColor(
				R.color.norline_chart));
		renderer.setLabelsColor(mContext.getResources().getColor(
				R.color.norline_chart));
		renderer.setBackgroundColor(Color.argb(0, 0, 0, 0));
		renderer.setGridColor(Color.BLACK);
		double[] panLimits = new double[]{0,40,0,30};
		renderer.setPanLimits(panLimits);

		renderer.setXTitle(XTitle);
		renderer.setYTitle(YTitle);

		// 设置x轴拖拽范围
		renderer.setPanLimits(new double[] { 0, xLabelLimits, 0,
				Integer.MAX_VALUE });
		// Panning is horizontal only, within the x range set just above.
		renderer.setPanEnabled(true, false);
		renderer.setInScroll(true);

		renderer.setLabelsTextSize(DensityUtil.dp2px(mContext, 12));
		renderer.setAxisTitleTextSize(DensityUtil.dp2px(mContext, 14));
		renderer.setChartTitleTextSize(DensityUtil.dp2px(mContext, 12));
		renderer.setLegendTextSize(DensityUtil.dp2px(mContext, 15));
		// Zoom is off on both axes.
		renderer.setZoomEnabled(false,false);
		renderer.setMarginsColor(Color.argb(0, 255, 0, 0)); //背景透明
		
		// 获取边距
		int[] margins = { DensityUtil.dp2px(mContext, 15),
				DensityUtil.dp2px(mContext, 20), DensityUtil.dp2px(mContext, 10),
				DensityUtil.dp2px(mContext, 0) };
		// Margins are in the order top, left, bottom, right.
		renderer.setMargins(margins);
		// Given text labels replace the numeric x labels, with label i drawn at x = i.
		if (XTextLabels != null) {
			renderer.setXLabels(0);
			for (int i = 0; i < XTextLabels.length; i++) {
				renderer.addXTextLabel(i, XTextLabels[i]);
			}
		}

		return renderer;
	}

	/**
	 * 获取XYMultipleSeriesDataset数据集
	 *
	 * @param titles
	 * @param xValues
	 * @param yValues
	 * @return
	 */
	public XYMultipleSeriesDataset buildDataset(String[] titles,
			List<double[]> xValues, List<double[]> yValues) {
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		// titles sets the series count, so xValues and yValues need at least that many arrays.
		int length = titles.length;
		for (int i = 0; i < length; i++) {
			XYSeries series = new XYSeries(titles[i]);

			double[] xV = xValues.get(i);
			double[] yV = yValues.get(i);

			// The x array sets the point count, so each y array must be at least as long; for
			// example, x {1,2,3} and y {5,7,9} give the points (1,5), (2,7) and (3,9).
			int seriesLength = xV.length;
			for (int k = 0; k < seriesLength; k++) {
				series.add(xV[k], yV[k]);
			}

			dataset.addSeries(series);
		}
		return dataset;
	}
}
