/*
 * Holds ten double values as public, mutable fields that the one constructor fills together. Being
 * Serializable, an instance can be written out and restored as a single unit.
 */
package faai.develop.cehuijisuan.beans;

import java.io.Serializable;

public class QfcjBeans implements Serializable {
    public double dou1;
    public double dou2;
    public double dou3;
    public double dou4;
    public double dou5;
    public double dou6;
    public double dou7;
    public double dou8;
    public double dou9;
    public double dou10;

    public QfcjBeans(double dou1, double dou2, double dou3, double dou4, double dou5, double dou6
            , double dou7, double dou8, double dou9, double dou10) {
        // Each argument lands in the field with the same number, with no checks, so NaN or
        // infinite values pass straight through.
        this.dou1 = dou1;
        this.dou2 = dou2;
        this.dou3 = dou3;
        this.dou4 = dou4;
        this.dou5 = dou5;
        this.dou6 = dou6;
        this.dou7 = dou7;
        this.dou8 = dou8;
        this.dou9 = dou9;
        this.dou10 = dou10;

    }
}
