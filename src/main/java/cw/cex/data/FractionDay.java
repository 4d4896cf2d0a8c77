package cw.cex.data;

/**
 * The driving-behaviour score of one day. A row without data keeps the negative fraction, which
 * the list shows as "--".
 */
public class FractionDay {

    private String date = new String("");   // yyyy-MM-dd
    /**
     * Stays -1 until a score is set, so a day without data shows as "--".
     */
    private int fraction = -1;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getFraction() {
        return fraction;
    }

    public void setFraction(int fraction) {
        this.fraction = fraction;
    }
}
