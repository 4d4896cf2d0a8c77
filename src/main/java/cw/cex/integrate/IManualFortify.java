/*
 * Manual fortify control: an asynchronous state setter, a platform-state query, and listener
 * registration for the results.
 */
package cw.cex.integrate;

/**
 * 
 *手动设防
 */
public interface IManualFortify {
	
	/*
	 根据state参数的值，设置手动设防的布、撤防状态，以便实现用户能够手动的启动和停止防盗模块。 
	函数返回 true时，表示手动设防启用成功，false表示手动设防没有启用。
	state ：为布、撤防控制，true为布防，false为撤防。 
	该函数为异步函数，通过监听器接口IManualFortifyListener来接收函数返回的结果。 
	*/
	public boolean setFortificationState(boolean state);
	public boolean getPaltformFortificationState();
	
	public boolean addManualFortifyListener(IManualFortifyListener listener);
	public boolean removeManualFortifyListener(IManualFortifyListener listener);
	
}
