/*
 * Lets an object be given the IProtocolHelper it sends its requests through.
 */
package cw.cex.data;

public interface IProtocolHelperSetter {
	public void setIProtocolHelper(IProtocolHelper iProtocolHelper);
}
