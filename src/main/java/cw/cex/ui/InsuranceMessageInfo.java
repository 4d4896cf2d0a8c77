package cw.cex.ui;

import java.io.Serializable;

/**
 * Serializable record of one received insurance message, a title and its content.
 */
public class InsuranceMessageInfo implements Serializable {

    /**
     * Changing this number makes message files saved with the old one unreadable.
     */
    private static final long serialVersionUID = 333334L;
    /**
     * Both fields start as "" rather than null.
     */
    private String title = "";
    private String content = "";

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
