/*
 * Single callback invoked to signal a language change.
 */
package cw.cex.integrate;

public interface ILanguageChanged {
	/**
	 * 		通知语言改变，所有页面进行相应显示动作
	 */
	public void languageChanaged();
}
