package com.nortetia.jianzhuceliang.excel;

/**
 * One exported row of the forward/inverse history, all as text; JXLUtil reads the fields through
 * their getters (bh, qdx, qdy, zdx, zdy, fwj, jl).
 */
public class KeypointAcquisitionBean {
    private String bh;
    private String qdx;
    private String qdy;
    private String zdx;
    private String zdy;
    private String fwj;
    private String jl;

    public String getBh() {
        return bh;
    }

    public void setBh(String bh) {
        this.bh = bh;
    }

    public String getQdx() {
        return qdx;
    }

    public void setQdx(String qdx) {
        this.qdx = qdx;
    }

    public String getQdy() {
        return qdy;
    }

    public void setQdy(String qdy) {
        this.qdy = qdy;
    }

    public String getZdx() {
        return zdx;
    }

    public void setZdx(String zdx) {
        this.zdx = zdx;
    }

    public String getZdy() {
        return zdy;
    }

    public void setZdy(String zdy) {
        this.zdy = zdy;
    }

    public String getFwj() {
        return fwj;
    }

    public void setFwj(String fwj) {
        this.fwj = fwj;
    }

    public String getJl() {
        return jl;
    }

    public void setJl(String jl) {
        this.jl = jl;
    }
}
