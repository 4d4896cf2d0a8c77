package cw.cex.integrate;

/**
 * 保险短消息监视器
 */
public interface IInsuranceMessageListener {

	/**
	 * 返回短信息
	 * @param message		短信内容，可能有多条，以“\n”分割
	 */
	public void OnInsuranceMessageCome(String message);
}
