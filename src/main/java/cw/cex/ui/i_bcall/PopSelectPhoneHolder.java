/*
 * Caches a row's ImageView so recycled popup rows skip findViewById.
 */
package cw.cex.ui.i_bcall;

import android.widget.ImageView;

public class PopSelectPhoneHolder {
	ImageView appImage;
}
