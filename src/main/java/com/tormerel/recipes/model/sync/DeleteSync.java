/*
 * Names one table as a string, together with a list of strings that belong to it. Both fields are
 * null until set, and the list is kept by reference.
 */
package com.tormerel.recipes.model.sync;

import java.util.List;

public class DeleteSync {

    private String Table;

    private List<String> ListDeletes;

    public String getTable() {
        return Table;
    }

    public void setTable(String table) {
        Table = table;
    }

    public List<String> getListDeletes() {
        return ListDeletes;
    }

    public void setListDeletes(List<String> listDeletes) {
        ListDeletes = listDeletes;
    }
}
