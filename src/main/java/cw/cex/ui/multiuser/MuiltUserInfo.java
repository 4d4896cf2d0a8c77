package cw.cex.ui.multiuser;

/**
 * One row of the multi-user list: the user (device) name, whether it is connected, the state
 * text shown, and whether the row's button shows the "online" icon.
 */
public class MuiltUserInfo {

    /**
     * The text fields start as "" so a new row shows no null text.
     */
    private String userName = new String("");
    private boolean state = false;
    /**
     * Set separately from state; nothing here keeps the two in step.
     */
    private String stateShow = new String("");
    private boolean buttonIcon = false;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public String getStateShow() {
        return stateShow;
    }

    public void setStateShow(String stateShow) {
        this.stateShow = stateShow;
    }

    public boolean isButtonIcon() {
        return buttonIcon;
    }

    public void setButtonIcon(boolean buttonIcon) {
        this.buttonIcon = buttonIcon;
    }
}
