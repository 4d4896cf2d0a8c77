package cw.cex.integrate;

/**
 * The driving time spent at one speed; both start at 0.
 */
public class MFSpeedTimePairData {

    short speed;    // 速度
    int time;       // 该速度下的行驶时间(分钟)

    /**
     * Both fields are package-private, so classes in cw.cex.integrate can also set them directly.
     */
    public MFSpeedTimePairData() {
        speed = 0;
        time = 0;
    }

    public short getSpeed() {
        return speed;
    }

    public void setSpeed(short speed) {
        this.speed = speed;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }
}
