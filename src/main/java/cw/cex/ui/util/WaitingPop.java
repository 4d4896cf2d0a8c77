/*
 * Shows a full-screen waiting popup holding a title, a spinner or a horizontal progress bar, and
 * an optional button. The constructor inflates the layout once and keeps its child views, so every
 * later method changes that one popup. showAsDropDown puts it on screen below an anchor view, and
 * cancel removes it.
 */
package cw.cex.ui.util;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelberix.cex.module.R;

public class WaitingPop {

	Context context;
	PopupWindow pop;
	Button btnCancel;
	ProgressBar progressBar;
	ProgressBar progressBarHorizontal;
	TextView tv;

	public WaitingPop(Context context) {
		this.context = context;

		View popWindow = LayoutInflater.from(context).inflate(
				R.layout.waiting_pop, null);
		int width = ((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
				.getWidth();
		int height = ((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
				.getHeight();
		// The popup is sized to the whole default display, and false means it does not take focus.
		pop = new PopupWindow(popWindow, width, height, false);
		btnCancel = (Button) popWindow.findViewById(R.id.btnCancel);
		progressBar = (ProgressBar) popWindow.findViewById(R.id.progressBar);
		progressBarHorizontal = (ProgressBar) popWindow
				.findViewById(R.id.progressBarHorizontal);
		tv = (TextView) popWindow.findViewById(R.id.tvlove);

	}

	/**
	 * 显示弹出框
	 * 
	 * @param parentView
	 *            要依附的View
	 */
	public void showAsDropDown(final View parentView) {
		// If the popup is already showing, this only logs, so a second copy is never shown.
		if (parentView != null && pop != null && !pop.isShowing()) {
			pop.showAsDropDown(parentView);
		} else {
			Log.i("PopDialog",
					"Method:showAsDropDown(View parentView) parentView is null");
		}
	}

	/**
	 * 关闭弹出框
	 */
	public void cancel() {
		if (pop != null && pop.isShowing()) {
			pop.dismiss();
		}
	}

	public void hiddenBtnCancel() {
		this.btnCancel.setVisibility(View.GONE);
	}

	public void showBtnCancel() {
		this.btnCancel.setVisibility(View.VISIBLE);
	}

	public void hiddenProgressBar() {
		this.progressBar.setVisibility(View.GONE);

	}

	/**
	 * Showing one bar style hides the other, while the hidden methods change only their own bar.
	 */
	public void showProgressBar() {
		this.progressBar.setVisibility(View.VISIBLE);
		this.progressBarHorizontal.setVisibility(View.GONE);
	}

	public void hiddenProgressBarHorizontal() {
		this.progressBarHorizontal.setVisibility(View.GONE);

	}

	public void showProgressBarHorizontal() {
		this.progressBarHorizontal.setVisibility(View.VISIBLE);
		this.progressBar.setVisibility(View.GONE);
	}

	public void setTitle(String title) {

		if (tv != null)
			tv.setText(title);

	}

	/**
	 * The button is made visible first. The listener replaces any earlier one and does not close
	 * the popup itself, so it must call cancel to close it.
	 */
	public void setButton(String btnText, View.OnClickListener listener) {

		showBtnCancel();
		this.btnCancel.setText(btnText);
		this.btnCancel.setOnClickListener(listener);

	}

	public boolean isShowing() {
		return this.pop.isShowing();
	}

	/**
	 * 设置进度条的进度。
	 * 
	 * @param progress
	 * 
	 */
	public void setProgress(int progress) {

		// Only the horizontal bar uses this value, scaled by setMax; with max 200, a progress of
		// 50 fills a quarter of the bar.
		this.progressBarHorizontal.setProgress(progress);
	}

	/**
	 * 设置进度条的最大进度值。
	 * 
	 * @param max
	 */
	public void setMax(int max) {
		this.progressBarHorizontal.setMax(max);
	}

}
