package cw.cex.integrate;

/**
 * Listens to one ConnectionDirector: its connection state and the messages the server sends.
 */
public interface IConnectionDirectorListener {

    /*
     * 连接状态改变, newState/oldState 为 IConnectionDirector.STATE_* 中的值
     */
    void OnConnectionStateChanged(IConnectionDirector director, int newState, int oldState);

    /*
     * 收到服务器发来的消息, type 为消息类型
     */
    void OnReceivedServerMessage(IConnectionDirector director, String message, int type);
}
