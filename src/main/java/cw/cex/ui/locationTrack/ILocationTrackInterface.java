/*
 * Declares what a map-backed location tracking screen offers to its helpers. These are a Handler,
 * adapters for time strings and list rows, and ways to show the real-time car, history tracks and
 * bad-behaviour points. It can also move the car marker with name, icon and address, clear
 * overlays, cancel the tracking popups and show a dialog by id. historyTrackFinish takes the
 * history points, the acceleration points, distance and stop arrays, a first flag and the button.
 */
package cw.cex.ui.locationTrack;

import android.os.Handler;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;

import cw.cex.integrate.CarCoordinate;
import cw.cex.integrate.MileageFuelForDayData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public interface ILocationTrackInterface {	
	
	public Handler gethandle();
	
	public void showRealTimeCar(int n);
	
	public void showHistoryTrack();
	
	public void cancelReatime_track(PopupWindow pop_align);
	
	public void getCarCoordinateList(List<CarCoordinate> carCoordinates);
	
	public void getHistoryTrackPoint(List<MileageFuelForDayData> mileageFuelForDayDatas);
	
	public void showBadBehavior(List<MileageFuelForDayData> mileageFuelForDayDatas);
	
	public void cancle_HistoryTrack(PopupWindow pop_align,Button btnHistoryTrack);	
	
	public ArrayAdapter<String> getTimeAdapter();
	
	public void carCoodinateChanage(CarCoordinate carCoordinate, String carName,int resId ,boolean isRealTrack, String address);
	
	public void clearOverlay();
	
	public void historyTrackFinish(ArrayList<MileageFuelForDayData> historyTrackPoint, List<MileageFuelForDayData> rapidlyAccelerationDecelerationTrackPoint, float[] totalDistance,
			int[] hanger_stop_number,
			boolean first,Button btnHistoryTrack);
	
	public SimpleAdapter getSimpleAdapter(List<HashMap<String, Object>>list);
	
	public void dialogShow(int id);
}
