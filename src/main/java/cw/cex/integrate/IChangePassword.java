/*
 * Single callback that receives an int result code for a password-change request.
 */
package cw.cex.integrate;

public interface IChangePassword {
    void OnChangePasswordResponse(int resultCode);
}
