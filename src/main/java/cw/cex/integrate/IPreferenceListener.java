/*
 * Callbacks fired after preferences are changed, added or deleted, each passing the IPreference
 * source and the affected key names.
 */
package cw.cex.integrate;

public interface IPreferenceListener {
	/*
	当修改了某一个参数之后，产生这个事件。属性prarm也会发生相应的变化。
	参数:prarm返回读取的所有的参数
	keys为字符串，返回key的值，当出现为"@null"或keys为null时，则为全部参数改变了。
	*/
	void OnPreferenceChanged(IPreference preference, String[] keys);
	/*
	当某一个参数添加之后，产生这个事件。属性prarm也会发生相应的变化。
	参数:prarm返回读取的所有的参数
	keys为字符串，返回key的值，当出现为"@null"或keys为null时，则为全部参数改变了。
	*/
	void OnPreferenceAdded(IPreference preference, String[] keys);
	/*
	当某一个参数删除之后，产生这个事件。
	参数:prarm在用户删除数据后，返回系统删除的所有的参数
	keys为字符串，返回key的值，当出现为"@null"或keys为null时，则为全部参数改变了。
	*/
	void OnPreferenceDeleted(IPreference preference, String[] keys);
}
