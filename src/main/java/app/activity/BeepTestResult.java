/*
 * Serializable holder for a beep test's result text and an optional VO2 max; both stay null until
 * their setters are called.
 */
package app.activity;

import java.io.Serializable;

public final class BeepTestResult implements Serializable {

    public static final int $stable = 8;

    private String result;

    private Float vo2Max;

    public final String getResult() {
        return this.result;
    }

    public final void setResult(String value) {
        this.result = value;
    }

    public final Float getVo2Max() {
        return this.vo2Max;
    }

    public final void setVo2Max(Float value) {
        this.vo2Max = value;
    }
}
