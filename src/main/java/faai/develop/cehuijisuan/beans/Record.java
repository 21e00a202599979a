/*
 * Holds one row read from the cehuils table: RecordManager fills id from the id column, no from
 * name, cont from type and xzjl from beans. The setters only change this in-memory copy, never the
 * stored row.
 */
package faai.develop.cehuijisuan.beans;

import java.io.Serializable;

public class Record implements Serializable {

    /**
     * A fixed version id keeps instances serialized earlier readable while the field set stays
     * compatible.
     */
    private static final long serialVersionUID = 1L;
    int id;
    String no;
    int cont;
    String xzjl;

    public Record(int id, String no, int cont, String xzjl) {
        this.id = id;
        this.no = no;
        this.cont = cont;
        this.xzjl = xzjl;
    }

    public int getId() {
        return id;
    }


    public void setId(int id) {
        this.id = id;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public int getCont() {
        return cont;
    }

    public void setCont(int cont) {
        this.cont = cont;
    }

    public String getXzjl() {
        return xzjl;
    }

    public void setXzjl(String xzjl) {
        this.xzjl = xzjl;
    }
}
