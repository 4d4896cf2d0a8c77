/*
 * Shows the driving-behaviour grades for each day from the first of the current month up to today
 * in a window 90% of the screen's height and the full screen width. Each record's date is cut down
 * to month and day, and the list is padded with blank rows so at least seven rows appear. The
 * confirm button closes the window.
 */
package cw.cex.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.pelberix.cex.module.R;

import cw.cex.data.FractionDay;
import cw.cex.data.util.DateTools;
import cw.cex.integrate.CEXContext;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 驾驶行为评估界面
 */
public class MainPopGradeActivity extends Activity {
	private Button btnConfirmGrade;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fraction_detail);
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// The window is resized from the default display's size. For example, an 800-pixel-tall
		// display gives a 720-pixel window height, while the width keeps the full display width.
		lp.height = (int) (display.getHeight() * 0.9);
		lp.width = (int) (display.getWidth() * 1);
		getWindow().setAttributes(lp);
		
		Date date = new Date();
		Calendar cal = Calendar.getInstance();
		date = cal.getTime();
		SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		// Today's date as yyyy-MM-dd marks the end of the query range.
		String backTime=format.format(date);
		
		String[] times = backTime.split("-");
		// The start of the range keeps today's year and month and sets the day to 01, so the query
		// covers the month so far.
		String frontTime=times[0]+"-"+times[1]+"-"+"01";
		
		//获取本月1日至今的评分明细
        ArrayList<FractionDay> fractionDays = CEXContext.getDrivingBehaviorOptimization(CEXContext.getCurrentCexNumber()).
        		getDrivingBehaviorGradeDetail(frontTime, backTime);
        //去掉yyyy-日期
        String[] tempStrings;
        for(int i=0;i<fractionDays.size();i++)
        {
        	tempStrings=fractionDays.get(i).getDate().split("-");
        	// Only dates with exactly three dash-separated parts are rewritten to month-day; any
        	// other format is shown unchanged.
        	if(tempStrings.length==3)
        	{
        		fractionDays.get(i).setDate(String.format("%s-%s", tempStrings[1],tempStrings[2]));
        	}
        }
        //界面上至少显示7天
        int extraCount=7-fractionDays.size();
        // With 3 records, extraCount is 4 and four empty FractionDay rows are added. With 7 or
        // more records it is zero or negative and nothing is added.
        if(extraCount>0)
        {
        	for(int i=0;i<extraCount;i++)
        		fractionDays.add(new FractionDay());
        }
        FractionDaysAdapter fractionDaysAdapter = new FractionDaysAdapter(this, fractionDays);
        ListView listview = (ListView) this.findViewById(R.id.main_fraction_listview);
        TextView tv = (TextView) this.findViewById(R.id.main_fraction_month);
        // The header text is the current month number followed by a localized suffix string.
        tv.setText(new StringBuilder().append(DateTools.getMonth())
				.append(getResources().getString(R.string.mileagefuel_chart_xmonth)).toString());
        listview.setAdapter(fractionDaysAdapter);
		btnConfirmGrade=(Button)this.findViewById(R.id.main_fraction_btn);
		btnConfirmGrade.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				finish();
			}
		});
		
	}
	
}
