/*
 * Violation access: a list of ViolationData plus listener registration.
 */
package cw.cex.integrate;

import java.util.List;

/**
 * 
 *违章
 */
public interface IViolation {
	public List<ViolationData> getAllViolation();

	public boolean addIViolationListener(IViolationListener listener);
	public boolean removeIViolationListener(IViolationListener listener);
}
