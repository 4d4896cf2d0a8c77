/*
 * Tracks a vehicle's fortification state on behalf of listeners. Requests go out through an
 * injected IProtocolHelper. Replies arrive in OnReceiverFortifyState, which stores the state and
 * passes it to each registered listener. setIProtocolHelper must be called first; until then, both
 * request methods return false without sending anything.
 */
package cw.cex.data;

import cw.cex.integrate.IManualFortify;
import cw.cex.integrate.IManualFortifyListener;

import java.util.LinkedList;

public class ManualFortify implements IManualFortify, IMaintainFortifyReceiver,
		IProtocolHelperSetter {

	/**
	 * Duplicates are allowed, so a listener added twice is notified twice. remove drops only the
	 * first match.
	 */
	private LinkedList<IManualFortifyListener> mListenerList = new LinkedList<IManualFortifyListener>();
	private IProtocolHelper mIProtocolHelper;
	private boolean state;

	public ManualFortify(String cex) {

	}

	/**
	 * @see IManualFortify#addManualFortifyListener
	 */
	@Override
	public boolean addManualFortifyListener(IManualFortifyListener listener) {

		return mListenerList.add(listener);
	}

	/**
	 * @see IManualFortify#removeManualFortifyListener
	 */
	@Override
	public boolean removeManualFortifyListener(IManualFortifyListener listener) {

		return mListenerList.remove(listener);
	}

	/**
	 * @see IManualFortify#getPaltformFortificationState
	 */
	@Override
	public boolean getPaltformFortificationState() {

		// The returned boolean only reports on the request. The state itself arrives later through
		// OnReceiverFortifyState.
		if (mIProtocolHelper != null)
			return mIProtocolHelper.requestServerManualFortify(this);
		else
			return false;
	}

	/**
	 * @see IManualFortify#setFortificationState
	 */
	@Override
	public boolean setFortificationState(boolean fortificationState) {

		if (mIProtocolHelper != null) {
			return mIProtocolHelper.requestServerSetFortifyState(this,
					fortificationState);
		} else {
			return false;
		}
	}

	@Override
	public void OnReceiverAlarmCMD(String alarmGDToTer) {

	}

	/**
	 * 保存设防状态并通知所有监听者.
	 * 
	 * @param fortifyState
	 *            设防状态
	 */
	@Override
	public void OnReceiverFortifyState(boolean fortifyState) {

		// Listeners are notified in the order they were added.
		state = fortifyState;
		for (int i = 0; i < mListenerList.size(); i++) {
			mListenerList.get(i).OnFortificationFinsh(this, state);
		}
	}

	@Override
	public void setIProtocolHelper(IProtocolHelper iProtocolHelper) {

		mIProtocolHelper = iProtocolHelper;
	}

	public IProtocolHelper getIProtocolHelper() {
		return mIProtocolHelper;
	}
}
