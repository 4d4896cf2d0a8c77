package cw.cex.integrate;

/**
 * Told when the current user changes, after the new user's storage locations are set.
 */
public interface IGlobalConfigListener {

    /**
     * The storage locations of newUserName are already set when this runs.
     */
    void OnUserChanged(String oldUserName, String newUserName);
}
