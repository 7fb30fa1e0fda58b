/*
 * Holds one grid group as a header map, a footer map and a list of row maps, all public fields
 * filled in by callers; the accessors read or write one key in one of them.
 */
package com.evtanix.widget.ifmGrid;

import java.util.ArrayList;
import java.util.HashMap;

public class ifmGridGroupData {
    public HashMap<String,Object> header;
    public HashMap<String,Object> footer;
    public ArrayList<HashMap<String,Object>> rows;

    //////////////////////////////////////////
    ////////////  Access  interface  ////////////
    //////////////////////////////////////////

    public int getRowCount() {
        // Null rows count as zero rows, but every other row method needs rows already set.
        return rows != null? rows.size() : 0;
    }

    public HashMap<?,?> getRow(int row) {
        return rows.get(row);
    }

    public Object getRowData(int row, String key) {
        return rows.get(row).get(key);
    }

    public Object getHeaderData(String key) {
        // An unset header reads as null, yet setHeaderData needs the map assigned first.
        return header != null? header.get(key) : null;
    }

    public Object getFooterData(String key) {
        return footer != null? footer.get(key) : null;
    }

    public void setRowData(int row, String key, Object value) {
        rows.get(row).put(key, value);
    }

    public void setHeaderData(String key, Object value) {
        header.put(key, value);
    }

    public void setFooterData(String key, Object value) {
        footer.put(key, value);
    }

    ////////////////////////////////////
    ///////////   action  ///////////
    ////////////////////////////////////
    public void appendData(ArrayList<HashMap<String, Object>> appendData) {
        // New rows go after the existing ones.
        rows.addAll(appendData);
    }
}
