package cw.cex.integrate;

/**
 * Called by CEXService on each start request.
 */
public interface IServiceEndListener {

    /**
     * Runs on every start request, so it can be called more than once.
     */
    void serviceEnd();
}
