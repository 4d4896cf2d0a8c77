package cw.cex.ui;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The saved list of insurance messages, written to and read from message_serializable.ser.
 */
public class InsuranceMessageInfoList implements Serializable {

    /**
     * Must stay the same for saved message files to be read back.
     */
    private static final long serialVersionUID = 333335L;
    private List<InsuranceMessageInfo> list = new ArrayList<InsuranceMessageInfo>();

    /**
     * The live list: changes to it are what is saved next.
     */
    public List<InsuranceMessageInfo> getList() {
        return list;
    }
}
