/*
 * A plain mutable pair of a display name and an int picture resource, set through the constructor
 * or the setters.
 */
package cw.cex.ui.i_bcall;

public class GridInfo {
	private String name;
	private int mPicSrc;

	public int getmPicSrc() {
		return mPicSrc;
	}

	public void setmPicSrc(int mPicSrc) {
		this.mPicSrc = mPicSrc;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public GridInfo(String name, int mPicSrc) {
		super();
		this.name = name;
		this.mPicSrc = mPicSrc;
	}

}
