/*
 * Builds the list of map engine IDs the device can offer and picks one as selected. Display names
 * come index by index from the choose_map_list_name array. The Google entry is offered only when
 * the maps add-on class loads and the Play checks pass; the other two IDs are always listed. The
 * choice comes from the "choose_map_engine" shared preference, or from the default_map string
 * resource, which is then written back. Afterwards at most one of the three selection flags is
 * true, and selectMapEngine can move the selection without touching the stored preference.
 */
package cw.cex.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.preference.PreferenceManager;
import android.util.Log;

import com.pelberix.cex.module.R;
import com.google.android.gms.common.GooglePlayServicesUtil;

import cw.cex.integrate.CEXContext;
import cw.cex.integrate.IMapEngineChooser;

import java.util.ArrayList;

public class MapEngineChooser implements IMapEngineChooser {
	
	/**
	 * The constructor sets at most one of these flags, and each successful selectMapEngine call
	 * leaves exactly one set.
	 */
	private boolean isGoogleMapsSelected = false;
	private boolean isBaiduMapsSelected = false;
	private boolean isMapABCSelected = false;
	private boolean isHaveGoogleAddones = false;
	
	/**
	 * Engine IDs and their display names are kept index-aligned: entry i of one list describes
	 * entry i of the other.
	 */
	private ArrayList<String> mMapEngineList = new ArrayList<String>();
	private ArrayList<String> mMapEngineNameList = new ArrayList<String>();
	
	public MapEngineChooser() {
		Context context = CEXContext.getGlobalConfig().getSavedContext();
		// Without a saved context the chooser stays empty: both lists have no entries and every
		// flag is false.
		if (context == null || context.getResources() == null)
			return;
		
		String mapNameList[] = context.getResources().getStringArray(R.array.choose_map_list_name);
		int mapNameIndex = 0;
		try{
            // Loading the class is how the add-on is detected; any exception here leaves the flag
            // false.
            Class.forName("com.google.android.maps.MapActivity");
            isHaveGoogleAddones = true;
        }catch(Exception e) {
            Log.i("CWCEX", "There is no Google Add-ones on this machine!");
        }
		if (isHaveGoogleAddones && isExistGooglePlay(context)) {
			if (mapNameList != null && mapNameList.length > mapNameIndex)
				mMapEngineNameList.add(mapNameList[mapNameIndex++]);
			else
				mMapEngineNameList.add("UNKNOW");
			mMapEngineList.add("map_engine_google");
		}
		else {
			// Skips the first array name so the others still line up: array slot 0 names Google,
			// slots 1 and 2 the others. Without Google the lists get array[1] and array[2].
			mapNameIndex++;
		}
		if (mapNameList != null && mapNameList.length > mapNameIndex)
			mMapEngineNameList.add(mapNameList[mapNameIndex++]);
		else
			mMapEngineNameList.add("UNKNOW");
		mMapEngineList.add("map_engine_baidu");
		if (mapNameList != null && mapNameList.length > mapNameIndex)
			mMapEngineNameList.add(mapNameList[mapNameIndex++]);
		else
			mMapEngineNameList.add("UNKNOW");
		mMapEngineList.add("map_engine_mabc");
		
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		String defMaps = sp.getString("choose_map_engine", "__empty__");
		String defaultMap = CEXContext.getGlobalConfig().getSavedContext().getResources().getString(R.string.default_map);
		// A stored ID that is not in the current list, such as a Google choice on a device that no
		// longer offers Google, is treated like no stored value.
		if (defMaps.equals("__empty__") || !mMapEngineList.contains(defMaps)) {
			// With three entries index 0 is Google. A default_map of "MapABC" picks index 2, "" or
			// "BaiduMap" picks index 1, and anything else picks Google at index 0.
			if (mMapEngineNameList.size() > 0 && mMapEngineNameList.size() == 3) {
				if (defaultMap.equals("") || defaultMap.equals("BaiduMap"))
					defMaps = mMapEngineList.get(1);
				else if(defaultMap.equals("MapABC"))
					defMaps = mMapEngineList.get(2);
				else
					defMaps = mMapEngineList.get(0);
		        SharedPreferences.Editor edit = sp.edit();
				edit.putString("choose_map_engine", defMaps);
		        edit.commit();
			}
			else if (mMapEngineNameList.size() > 0 && mMapEngineNameList.size() == 2) {
				if (defaultMap.equals("") || defaultMap.equals("BaiduMap"))
					defMaps = mMapEngineList.get(0);
				else if(defaultMap.equals("MapABC"))
					defMaps = mMapEngineList.get(1);
				else
					defMaps = mMapEngineList.get(0);
		        SharedPreferences.Editor edit = sp.edit();
				edit.putString("choose_map_engine", defMaps);
		        edit.commit();
			}
			else
				defMaps = "";
		}
		if (defMaps.equals("map_engine_google")) {
			isGoogleMapsSelected = true;
		}
		else if (defMaps.equals("map_engine_baidu")) {
			isBaiduMapsSelected = true;
		}
		else if (defMaps.equals("map_engine_mabc")) {
			isMapABCSelected = true;
		}
	}
	
	@Override
	public boolean selectMapEngine(String mapEngine) {
		boolean ret = false;
		if (mapEngine.equals("map_engine_google")) {
			if (isHaveGoogleAddones) {
				isGoogleMapsSelected = true;
				isBaiduMapsSelected = false;
				isMapABCSelected = false;
				ret = true;
			}
		}
		else if (mapEngine.equals("map_engine_baidu")) {
			isGoogleMapsSelected = false;
			isBaiduMapsSelected = true;
			isMapABCSelected = false;
			ret = true;
		}
		else if (mapEngine.equals("map_engine_mabc")) {
			isGoogleMapsSelected = false;
			isBaiduMapsSelected = false;
			isMapABCSelected = true;
			ret = true;
		}
		return ret;
	}

	@Override
	public boolean isGoogleMapsSelected() {
		return isGoogleMapsSelected;
	}

	@Override
	public boolean isBaiduMapsSelected() {
		return isBaiduMapsSelected;
	}

	@Override
	public String[] getMapEngineList() {
		// Returns a fresh array on each call, index-aligned with getMapEngineNameList.
		return mMapEngineList.toArray(new String[0]);
	}

	@Override
	public String[] getMapEngineNameList() {
		return mMapEngineNameList.toArray(new String[0]);
	}

	@Override
	public boolean haveGoogleAddones() {
		return isHaveGoogleAddones;
	}

	@Override
	public boolean isMapABCSelected() {
		return isMapABCSelected;
	}

	private boolean isExistGooglePlay(Context context) {
		boolean isExist = false;
		// True only if the Play Store package is installed and isGoogleMapsInstalled also returns
		// true.
		ArrayList<PackageInfo> packageInfoList = (ArrayList<PackageInfo>) context.getPackageManager().getInstalledPackages(0);
		for (int i = 0; i < packageInfoList.size(); i++) {
			if (packageInfoList.get(i).packageName.equals("com.android.vending"))
				if (isGoogleMapsInstalled(context))
					isExist = true;
		}
		return isExist;
	}
	
	private boolean isGoogleMapsInstalled(Context context) {
		boolean ret = false;
	    try{
	        // Counts as available whenever this call returns without throwing, whatever status
	        // code it gives back.
	        GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
	        ret = true;
	    } catch(Exception e){
	    }
	    return ret;
	}
}
