package cw.cex.integrate;

import java.util.ArrayList;
import java.util.List;

/**
 * Callbacks for IMileageAndFuelDay. The value and id arrays are passed side by side with the
 * manual list.
 */
public interface IMileageAndFuelDayListener {
	/*
	 * 正在加载日里程油耗数据
	 * @param process 当前进度
	 */
	void OnLoadingMileageAndFuelDay(final IMileageAndFuelDay mileageAndFuelDay,
			final int process);

	/*
	 * 日里程油耗数据加载完成
	 * @param manual 返回人工设置值
	 */
	void OnLoadMileageAndFuelDayFinish(final MileageFuelForDayPicData pic,
			final ArrayList<MileageFuelForDayData> manual);

	/*
	 * 历史轨迹数据加载完成
	 * @param manual 返回人工设置值
	 * @param machine 返回机器计算值
	 */
	void OnLoadedHistoryTarckData(ArrayList<MileageFuelForDayData> manual,
			List<MileageFuelForDayData> machine, float[] value, int[] id);

	/*
	 * 添加日里程油耗数据完成
	 */
	void OnAddMileageAndFuelDayFinish();

	/*
	 * 实时刷新界面操作数据
	 */
	void OnRecevierOpData(List<MileageFuelForDayData> manual, float value[],
			int id[]);
}
