package cw.cex.ui.alarmManage;

/**
 * One information message received as SMS text.
 */
public class SmsTextData {
}
