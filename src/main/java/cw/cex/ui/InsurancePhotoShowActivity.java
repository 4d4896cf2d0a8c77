/*
 * Displays the two photos of one insurance entry in a swipeable Gallery. The entry arrives as a
 * Serializable extra under INFO together with a TYPE flag: ACT_PHOTGRAPH means it was just
 * captured and adds a long toast, ACT_LIST means it was opened from the list. Both images are
 * decoded once in onCreate into imgs, which MyAdapter shares, and are recycled in onDestroy. The
 * close button finishes the activity.
 */
package cw.cex.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.pelberix.cex.module.R;

import cw.cex.ui.multiuser.MuiltManageActivity;
import cw.cex.ui.util.CompressPicture;

public class InsurancePhotoShowActivity extends Activity implements
		View.OnClickListener {
	/**
	 * Extra keys that the launching screens use to pass the entry and the mode.
	 */
	public static final String INFO = "info";
	public static final String TYPE = "type";
	Drawable defult;
	Bitmap[] imgs;
	InsurancePhotoInfo info = null;
	int type = -1;
	/**
	 * Values of the TYPE extra; only ACT_PHOTGRAPH changes behavior here.
	 */
	public  static final int ACT_PHOTGRAPH = 0;
	public  static final int ACT_LIST = 1;
	private ImageView imgClose;
	public PopupWindow mPopupWindow;
	View mview;
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.insurance_pic_show);
		Bundle bundle = getIntent().getExtras();
		info = (InsurancePhotoInfo) bundle.getSerializable(INFO);
		type = bundle.getInt(TYPE);
		// Slot 0 holds the first photo and slot 1 the second, matching the front and back captions
		// in MyAdapter.
		imgs = new Bitmap[2];
		imgs[0] = CompressPicture.getBitmap(info.getFristPhotoPath(),
				1028, 720);
		imgs[1] = CompressPicture.getBitmap(info.getSecondPhotoPath(),
				1028, 720);

		Gallery g = (Gallery) findViewById(R.id.gallery_insurance_show);
		g.setAdapter(new MyAdapter(this, imgs));
		imgClose = (ImageView) findViewById(R.id.btn__insurance_show);
		imgClose.setOnClickListener(this);
		
		if(type == ACT_PHOTGRAPH){
		Toast.makeText(
				this,
				getResources().getString(R.string.insurance_show_toast),
				Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onClick(View v) {
		final int id = v.getId();
		if (id == R.id.btn__insurance_show) {
			finish();
		}
	}

	/**
	 * Show mulit user management window.
	 */
	public void showMuiltUserWindow() {
		Intent it = new Intent(this, MuiltManageActivity.class);
		startActivity(it);
	}

	@Override
	protected void onDestroy() {
		// Recycling frees each bitmap's pixel memory now; the null check skips empty slots and
		// isRecycled avoids recycling twice.
		for (int i = 0; i < imgs.length; i++) {
			if (imgs[i] != null && !imgs[i].isRecycled())
				imgs[i].recycle();
		}
		System.gc();
		// The array is dropped after its bitmaps are recycled, so the activity keeps no handle to
		// freed images.
		imgs = null;
		super.onDestroy();
	}

	/**
	 * Gallery adapter over the shared bitmap array; getItem and getItemId both just return the
	 * position.
	 */
	class MyAdapter extends BaseAdapter {

		Context context;
		private Bitmap[] imgs;

		MyAdapter(Context context, Bitmap[] imgs) {
			this.context = context;
			this.imgs = imgs;
		}

		public int getCount() {
			return imgs.length;
		}

		public Object getItem(int item) {
			return item;
		}

		public long getItemId(int id) {
			return id;
		}

		// 一定要重写
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each call inflates a fresh row and ignores convertView, which stays cheap with only
			// two items.
			holder = new ViewHolder();
			View view = View.inflate(context, R.layout.insurance_pic_show_item,
					null);
			holder.pic = (ImageView) view
					.findViewById(R.id.img_insurance_show);
			holder.text = (TextView) view.findViewById(R.id.txt_insurance_show1);
			holder.text2 = (TextView) view.findViewById(R.id.txt_insurance_show2);
			holder.pic.setImageBitmap(imgs[position]);
			// Position 0 gets the front caption and any other position the back one, so the two
			// pages read "[1/2] front" and "[2/2] back"; the total 2 is fixed in the format.
			if (position == 0) {
				holder.text.setText(String.format("[%d/2] %s",
						(position + 1),
						context.getString(R.string.insurance_single_front_show)));
				holder.text2.setText(String.format("[%d/2] %s",
						(position + 1),
						context.getString(R.string.insurance_single_front_show)));
			}else{
				holder.text.setText(String.format("[%d/2] %s",
						(position + 1),
						context.getString(R.string.insurance_single_back_show)));
				holder.text2.setText(String.format("[%d/2] %s",
						(position + 1),
						context.getString(R.string.insurance_single_back_show)));
			}

			view.setTag(holder);
			return view;
		}

		// 方便缓存中间布局
		ViewHolder holder;

		class ViewHolder {
			private ImageView pic;
			private TextView text;
			private TextView text2;
		}
	}
}
