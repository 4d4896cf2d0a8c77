package cw.cex.ui.LocationUtil;

/**
 * Receives one position fix.
 */
public interface IReceiverLocation {

    /**
     * Latitude comes first here, the reverse of Coordinate.wgtobaidu(double, double).
     */
    void receiverLocation(double latitude, double longitude);
}
