/*
 * Shows a score as a row of five star images, each of which can be empty, half or full. The
 * constructor inflates the star layout into this LinearLayout and keeps a reference to each of the
 * five ImageViews. setGrade then buckets a numeric grade into steps of ten and swaps the drawable
 * on every star. The view holds no score of its own, so the stars show whatever the last matching
 * setGrade call chose.
 */
package cw.cex.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelberix.cex.module.R;

/**
 * 
 * 五星评分条函数<br>
 * 
 */
public class CustomRatingBar extends LinearLayout {

	/**
	 * Stars fill in order from Star1 to Star5: a star turns full or half only once every
	 * lower-numbered star is full.
	 */
	private ImageView mCustomRatingBar_Star1;
	private ImageView mCustomRatingBar_Star2;
	private ImageView mCustomRatingBar_Star3;
	private ImageView mCustomRatingBar_Star4;
	private ImageView mCustomRatingBar_Star5;
	
	/**
	 * Code-only constructor; it passes null attributes to the two-argument form, so both paths
	 * inflate the same layout.
	 */
	public CustomRatingBar(Context context) {
		this(context, null);
	}

	public CustomRatingBar(Context context, AttributeSet attrs) {
		super(context, attrs);

		// attachToRoot is true, so the inflated stars become children of this view. This has to
		// happen before the findViewById calls below, which search this view's own children.
		LayoutInflater.from(context).inflate(R.layout.custom_ratingbar, this, true);
		
		// Each id must exist in custom_ratingbar. findViewById returns null for a missing id, and
		// setGrade would then throw a NullPointerException.
		mCustomRatingBar_Star1 = (ImageView) findViewById(R.id.CustomRatingBar_Star1);
		mCustomRatingBar_Star2 = (ImageView) findViewById(R.id.CustomRatingBar_Star2);
		mCustomRatingBar_Star3 = (ImageView) findViewById(R.id.CustomRatingBar_Star3);
		mCustomRatingBar_Star4 = (ImageView) findViewById(R.id.CustomRatingBar_Star4);
		mCustomRatingBar_Star5 = (ImageView) findViewById(R.id.CustomRatingBar_Star5);
	}

	public void setGrade(float grade) {
		// The cast applies before the division, so the grade is truncated to an int and then
		// divided by ten with integer division: 47.9 becomes 47 and then 4, which shows two full
		// stars. Each step of ten adds half a star, so step n gives n/2 full stars plus a half
		// star when n is odd. Negative grades above -10 truncate toward zero and land in case 0.
		int showgrade = (int) grade / 10;
		// Only steps 0 to 10 have a case, which covers grades from 0 up to just under 110. For any
		// other step no branch runs, and all five stars keep their previous images.
		switch (showgrade) {
		case 0:
			mCustomRatingBar_Star1.setImageResource(R.drawable.star_null);
			mCustomRatingBar_Star2.setImageResource(R.drawable.star_null);
			mCustomRatingBar_Star3.setImageResource(R.drawable.star_null);
			mCustomRatingBar_Star4.setImageResource(R.drawable.star_null);
			mCustomRatingBar_Star5.setImageResource(R.drawable.star_null);
			break;

		case 1:
			mCustomRatingBar_Star1.setImageResource(R.drawable.star_half);
			mCustomRatingBar_Star2.setImageResource(R.drawable.star_null);
			mCustomRatingBar_Star3.setImageResource(R.drawable.star_null);
			mCustomRatingBar_Star4.setImageResource(R.drawable.star_null);
			mCustomRatingBar_Star5.setImageResource(R.drawable.star_null);
			break;
		case 2:
			mCustomRatingBar_Star1.setImageResource(R.drawable.star_full);
			mCustomRatingBar_Star2.setImageResource(R.drawable.star_null);
			mCustomRatingBar_Star3.setImageResource(R.drawable.star_null);
			mCustomRatingBar_Star4.setImageResource(R.drawable.star_null);
			mCustomRatingBar_Star5.setImageResource(R.drawable.star_null);
			break;

		case 3:
			mCustomRatingBar_Star1.setImageResource(R.drawable.star_full);
			mCustomRatingBar_Star2.setImageResource(R.drawable.star_half);
			mCustomRatingBar_Star3.setImageResource(R.drawable.star_null);
			mCustomRatingBar_Star4.setImageResource(R.drawable.star_null);
			mCustomRatingBar_Star5.setImageResource(R.drawable.star_null);
			break;

		case 4:
			mCustomRatingBar_Star1.setImageResource(R.drawable.star_full);
			mCustomRatingBar_Star2.setImageResource(R.drawable.star_full);
			mCustomRatingBar_Star3.setImageResource(R.drawable.star_null);
			mCustomRatingBar_Star4.setImageResource(R.drawable.star_null);
			mCustomRatingBar_Star5.setImageResource(R.drawable.star_null);
			break;
		case 5:
			mCustomRatingBar_Star1.setImageResource(R.drawable.star_full);
			mCustomRatingBar_Star2.setImageResource(R.drawable.star_full);
			mCustomRatingBar_Star3.setImageResource(R.drawable.star_half);
			mCustomRatingBar_Star4.setImageResource(R.drawable.star_null);
			mCustomRatingBar_Star5.setImageResource(R.drawable.star_null);
			break;
		case 6:
			mCustomRatingBar_Star1.setImageResource(R.drawable.star_full);
			mCustomRatingBar_Star2.setImageResource(R.drawable.star_full);
			mCustomRatingBar_Star3.setImageResource(R.drawable.star_full);
			mCustomRatingBar_Star4.setImageResource(R.drawable.star_null);
			mCustomRatingBar_Star5.setImageResource(R.drawable.star_null);
			break;
		case 7:
			mCustomRatingBar_Star1.setImageResource(R.drawable.star_full);
			mCustomRatingBar_Star2.setImageResource(R.drawable.star_full);
			mCustomRatingBar_Star3.setImageResource(R.drawable.star_full);
			mCustomRatingBar_Star4.setImageResource(R.drawable.star_half);
			mCustomRatingBar_Star5.setImageResource(R.drawable.star_null);
			break;
		case 8:
			mCustomRatingBar_Star1.setImageResource(R.drawable.star_full);
			mCustomRatingBar_Star2.setImageResource(R.drawable.star_full);
			mCustomRatingBar_Star3.setImageResource(R.drawable.star_full);
			mCustomRatingBar_Star4.setImageResource(R.drawable.star_full);
			mCustomRatingBar_Star5.setImageResource(R.drawable.star_null);
			break;
		case 9:
			mCustomRatingBar_Star1.setImageResource(R.drawable.star_full);
			mCustomRatingBar_Star2.setImageResource(R.drawable.star_full);
			mCustomRatingBar_Star3.setImageResource(R.drawable.star_full);
			mCustomRatingBar_Star4.setImageResource(R.drawable.star_full);
			mCustomRatingBar_Star5.setImageResource(R.drawable.star_half);
		   break;
		// Reached for grades from 100 up to just under 110, all of which show five full stars.
		case 10:
			mCustomRatingBar_Star1.setImageResource(R.drawable.star_full);
			mCustomRatingBar_Star2.setImageResource(R.drawable.star_full);
			mCustomRatingBar_Star3.setImageResource(R.drawable.star_full);
			mCustomRatingBar_Star4.setImageResource(R.drawable.star_full);
			mCustomRatingBar_Star5.setImageResource(R.drawable.star_full);
			break;
				
		}

	}
}
