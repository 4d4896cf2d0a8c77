/*
 * Callbacks for manual fortify: a state change with its boolean, a finish result that itself
 * returns a boolean, and a waiting notice.
 */
package cw.cex.integrate;

/**
 * 
 *手动设防回调接口
 *
 */
public interface IManualFortifyListener {
	
	public void OnFortificationStateChange(IManualFortify manualFortify, final boolean state);
	
	/*
	fortify该参数表示设防处理的状态，为true时表示布、撤防处理成功，false表示布、撤防没有正常执行。
	设置手动设防成功。 
	该函数是设置手动完成后的一个回调接口，用户可以根据此接口，进行返回正常后的一些应用。
	*/
	public boolean OnFortificationFinsh(IManualFortify manualFortify, final boolean fortify);
	
	/*
	锁车没有启动成功。 
	该函数是手动设防锁车没有启动的回调接口，表示锁车没有成功，以便让程序能够做一些易用性的处理。*/
	public void OnFortificationWaiting(IManualFortify manualFortify);
}
