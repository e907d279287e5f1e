/*
 * Plain holder for one month's percentile row: the month label ay and five percentile values, all
 * kept as strings. Setters store values unchanged, and getters return null until a value is set.
 * PercenAdapter reads ay, p1, p5 and p9.
 */
package com.obnefen.babyfree.clases;

public class modelpercent {
    String ay;
    String p1;
    String p2;
    String p5;
    String p7;
    String p9;

    public String getAy() {
        return ay;
    }

    public void setAy(String ay) {
        this.ay = ay;
    }

    public String getP1() {
        return p1;
    }

    public void setP1(String p1) {
        this.p1 = p1;
    }

    public String getP2() {
        return p2;
    }

    public void setP2(String p2) {
        this.p2 = p2;
    }

    public String getP5() {
        return p5;
    }

    public void setP5(String p5) {
        this.p5 = p5;
    }

    public String getP7() {
        return p7;
    }

    public void setP7(String p7) {
        this.p7 = p7;
    }

    public String getP9() {
        return p9;
    }

    public void setP9(String p9) {
        this.p9 = p9;
    }
}
