/*
 * Builds an AChartEngine bar chart view from lists of values. getCenterBarChart turns the value
 * arrays into a dataset with getBarDataset and the axis, label, colour and text settings into a
 * renderer with getBarRenderer. It then adds copies of the first series renderer until every
 * series has one, and hands both objects to ChartFactory as a default bar chart. The Context given
 * to the constructor supplies the colour resources and the DensityUtil sizes, and is used to
 * create the view.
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
import org.achartengine.chart.BarChart;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class CenterBarChart  {

	
	/**
	 * Used by both private builders and by ChartFactory; the renderer setup calls getResources on
	 * it.
	 */
	private Context mContext = null;
	
	public CenterBarChart(Context context) {
		this.mContext = context;
	}

	/**
	 * 返回柱状图
	 */
	
	public View getCenterBarChart(List<double[]> y, String[] titles, double xAxisMin, double yAxisMin, double xAxisMax, double yAxisMax,
			int xLabels, int yLabels, double xLabelsXLimit,double yLabelsXLimit, double xLabelsYLimit,double yLabelsYLimit,
			String XTitle, String YTitle, String[] XTextLabels) {

		// Null when y is null or empty; the renderer is built either way.
		XYMultipleSeriesDataset dataset = this.getBarDataset(y, titles);
		XYMultipleSeriesRenderer renderer = this.getBarRenderer(xAxisMin, yAxisMin, xAxisMax, yAxisMax, xLabels, yLabels,xLabelsXLimit,yLabelsXLimit, xLabelsYLimit,yLabelsYLimit,XTitle, YTitle, XTextLabels);
		if (dataset != null) {
			// getBarRenderer always adds exactly one series renderer, so index 0 exists here.
			SimpleSeriesRenderer first = renderer.getSeriesRendererAt(0);
			// Pads the renderer so each series has its own renderer, copying colour, value display
			// and value text size from the first. With three arrays in y the renderer starts with
			// one and this loop adds two.
			while (renderer.getSeriesRendererCount() < dataset.getSeriesCount()) {
				XYSeriesRenderer r = new XYSeriesRenderer();
				r.setColor(first.getColor());
				r.setDisplayChartValues(first.isDisplayChartValues());
				r.setChartValuesTextSize(first.getChartValuesTextSize());
				renderer.addSeriesRenderer(r);
			}
		}
		return  ChartFactory.getBarChartView(mContext, dataset, renderer, BarChart.Type.DEFAULT);
	}

	/**
	 * 图标显示属性设置
	 * @param xAxisMin 
	 * @param yAxisMin
	 * @param xAxisMax
	 * @param yAxisMax
	 * @param xLabels
	 * @param yLabels
	 * @param xLabelsXLimits x轴可滑动的最大范围
	 * @param yLabelsXLimits
	 * @param xLabelsYLimits
	 * @param yLabelsYLimits
	 * @param XTitle
	 * @param YTitle
	 * @param XTextLabels
	 * @return
	 */
	private XYMultipleSeriesRenderer getBarRenderer(double xAxisMin, double yAxisMin, double xAxisMax, double yAxisMax,
			int xLabels, int yLabels,double xLabelsXLimits,double yLabelsXLimits, double xLabelsYLimits,double yLabelsYLimits, String XTitle, String YTitle, String[] XTextLabels){

		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
		// A single colour, so the loop below creates a single series renderer; any further series
		// get theirs from getCenterBarChart.
		int[] colors = new int[] { Color.argb(255, 240, 69, 0)};
		renderer.setXAxisMin(xAxisMin); //x轴最小值
		renderer.setXAxisMax(xAxisMax); //x轴最大值
		renderer.setYAxisMin(yAxisMin); //y轴最小值
		renderer.setYAxisMax(yAxisMax); //y轴最大值
		renderer.setShowLegend(false);//是否显示颜色标示
		renderer.setXLabels(xLabels); //显示x轴的 label条数
		renderer.setYLabels(yLabels); //显示y轴的label条数   
		renderer.setXLabelsAlign(Paint.Align.CENTER);
		renderer.setYLabelsAlign(Paint.Align.LEFT);
		//是否可以拖动(x轴，y轴)
		renderer.setPanEnabled(true,false); 
		renderer.setShowGrid(true); // 显示网格
		renderer.setAxesColor(Color.BLACK); //XY轴颜色
		renderer.setXLabelsColor(mContext.getResources().getColor(R.color.center_chart));// X轴文字颜色
		renderer.setYLabelsColor(0,mContext.getResources().getColor(R.color.center_chart));// Y轴文字颜色
		renderer.setLabelsColor(mContext.getResources().getColor(R.color.center_chart));// X轴Y轴文字颜色
		renderer.setBackgroundColor(Color.argb(0, 0, 0, 0)); //图标区域背景
		renderer.setGridColor(Color.BLACK); //设置网格颜色
		renderer.setBarSpacing(0.5); //设置柱状图间距
		
		// Panning on x is bounded between 0 and xLabelsXLimits; y panning is switched off by
		// setPanEnabled above.
		renderer.setPanLimits(new double[]{0,xLabelsXLimits,0,Integer.MAX_VALUE}); //控制能够滑动的范围(依次为x最小、x最大、y最小、y最大)
		renderer.setMargins(new int[] {DensityUtil.dp2px(mContext, 15),DensityUtil.dp2px(mContext, 20),DensityUtil.dp2px(mContext, 10),DensityUtil.dp2px(mContext, 0)}); // 图标距离外四边的空白区域
		int length = colors.length;
		// 设置柱状
		for (int i = 0; i < length; i++) {
			XYSeriesRenderer r = new XYSeriesRenderer();
			r.setColor(colors[i]);
			r.setDisplayChartValues(true); //设置是否在柱状图头显示value值
			renderer.addSeriesRenderer(r);
		}

		renderer.setZoomLimits(new double[] { 0, 0, xAxisMax, yAxisMax }); //控制x轴y轴放大缩小的限制
		renderer.setXTitle(XTitle);//x轴
		renderer.setYTitle(YTitle);//y轴
		renderer.setInScroll(true);
		// 视图字体大小
		renderer.setLabelsTextSize(DensityUtil.dp2px(mContext, 12));
		renderer.setAxisTitleTextSize(DensityUtil.dp2px(mContext, 14));
		renderer.setChartTitleTextSize(DensityUtil.dp2px(mContext, 12));
		renderer.setLegendTextSize(DensityUtil.dp2px(mContext, 15));
		//柱状图头数值的字体大小
		SimpleSeriesRenderer r = renderer.getSeriesRendererAt(0); 
		r.setChartValuesTextSize(DensityUtil.dp2px(mContext, 12));
		renderer.setZoomEnabled(false, false); //禁止XY放大 
		renderer.setMarginsColor(Color.argb(0, 255, 0, 0));// 设置外部空白区域的颜色
		if (XTextLabels != null) {
			// With text labels, the numeric x labels are turned off and label i is placed at x =
			// i. Bars from getBarDataset sit at k + 0.5, so a label at x 0 falls half a unit left
			// of the first bar at 0.5.
			renderer.setXLabels(0);
			for (int i = 0; i < XTextLabels.length; i++) {
				renderer.addXTextLabel(i, XTextLabels[i]);
			}
		}
		return renderer;

	}
	
    /** 
     * 获取图标数据
     * @param y y轴数据内容
     * @param titles
     * @return
     */
    private XYMultipleSeriesDataset getBarDataset(List<double[]> y, String[] titles) {
    	XYMultipleSeriesDataset dataset = null;
    	// For null or empty y no dataset is made and null is returned.
    	if (y != null && y.size() != 0) {
			dataset = new XYMultipleSeriesDataset();
			for (int i = 0; i < y.size(); i++) {
				XYSeries xyChart;
				// If titles is shorter than y, the later series get a null title.
				if (titles != null && titles.length > i) {
					xyChart = new XYSeries(titles[i]); //序列名字
				} else {
					xyChart = new XYSeries(null);
				}
				double[] v = y.get(i);
				// The series at index 1 keeps only its length: it gets one zero point per element,
				// at whole x positions k rather than k + 0.5. For y = [{3, 5}, {9, 9}] the first
				// series holds (0.5, 3) and (1.5, 5), and the second holds (0, 0) and (1, 0).
				if (i == 1) {
					for (int k = 0; k < v.length; k++) { //第二组数据全部以0加入
						xyChart.add(k , 0);
					}
				} else {
					for (int k = 0; k < v.length; k++) { //向图表中添加数据的方法（第一个数据是X坐标的点，第二个数据是该点的y值）
						xyChart.add(k +0.5, v[k]);
					}
				}
				dataset.addSeries(xyChart); //完成后加入到数据集
			}
		}
		return dataset;
    }
}
