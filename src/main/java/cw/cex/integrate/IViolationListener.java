package cw.cex.integrate;

/**
 * 
 *监听违章
 */
public interface IViolationListener {
}
