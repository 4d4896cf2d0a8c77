/*
 * Carries the int image resource that PopSelectPhoneNumAdapter shows in one popup row.
 */
package cw.cex.ui.i_bcall;

public class PopSelectPhoneInfo {
	private int mPicSrc;

	public PopSelectPhoneInfo(int picSrc) {
		super();
		this.mPicSrc = picSrc;
	}

	public int getmPicSrc() {
		return mPicSrc;
	}

	public void setmPicSrc(int mPicSrc) {
		this.mPicSrc = mPicSrc;
	}
	
	

}
