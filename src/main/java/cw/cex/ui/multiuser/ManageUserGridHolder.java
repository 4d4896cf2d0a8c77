/*
 * Per-cell view holder for the user-management grid, where mClickSpacingTime holds the interval
 * between two clicks and starts at zero.
 */
package cw.cex.ui.multiuser;

import android.widget.ImageView;
import android.widget.TextView;

public class ManageUserGridHolder {
	public   TextView mTState;//无线状态
	public   ImageView mImgLeaded;//设置默认用户
	public   TextView mTUserName;//昵称
	public   ImageView mImgHead;//图像
	public   String mCexNum;//cex号
	public   long mClickSpacingTime=0;//两次点击事件的间隔
}
