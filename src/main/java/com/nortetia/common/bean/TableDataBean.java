package com.nortetia.common.bean;

import java.util.List;

/**
 * A result table: the column titles and its rows, one String[] per row.
 */
public class TableDataBean {
    private String[] str_title;
    private List<String[]> str_data;

    public String[] getStr_title() {
        return str_title;
    }

    public void setStr_title(String[] str_title) {
        this.str_title = str_title;
    }

    public List<String[]> getStr_data() {
        return str_data;
    }

    public void setStr_data(List<String[]> str_data) {
        this.str_data = str_data;
    }
}
