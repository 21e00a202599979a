package faai.develop.cehuijisuan.beans;

import java.io.Serializable;

/**
 * Inputs of the circle-centre calculation: A (dou1 x, dou2 y), B (dou3, dou4) and C (dou5, dou6),
 * each set from the constructor argument at the same position.
 */
public class YxzbhbjBeans implements Serializable {
    public double dou1;
    public double dou2;
    public double dou3;
    public double dou4;
    public double dou5;
    public double dou6;

    public YxzbhbjBeans(double dou1, double dou2, double dou3, double dou4, double dou5, double dou6) {
        this.dou1 = dou1;
        this.dou2 = dou2;
        this.dou3 = dou3;
        this.dou4 = dou4;
        this.dou5 = dou5;
        this.dou6 = dou6;
    }
}
