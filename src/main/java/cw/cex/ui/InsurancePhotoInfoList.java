package cw.cex.ui;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The saved list of insurance photo records, written to and read from serializable.ser.
 */
public class InsurancePhotoInfoList implements Serializable {

    /**
     * Must stay the same for saved photo records to be read back.
     */
    private static final long serialVersionUID = 333336L;
    private List<InsurancePhotoInfo> list = new ArrayList<InsurancePhotoInfo>();

    /**
     * The live list: changes to it are what is saved next.
     */
    public List<InsurancePhotoInfo> getList() {
        return list;
    }
}
