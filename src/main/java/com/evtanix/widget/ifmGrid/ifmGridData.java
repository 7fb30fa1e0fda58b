/*
 * Turns a data map into a list of ifmGridGroupData groups, each with optional header and footer
 * maps and a list of row maps. When the data's "group" string is "true", "body" is already a list
 * of group maps. Otherwise "body" is a flat row list, which is split into groups by a structure
 * map's "count" values or wrapped as one group. The accessors pick a group by index and delegate
 * to it.
 */
package com.evtanix.widget.ifmGrid;

import java.util.ArrayList;
import java.util.HashMap;

public class ifmGridData {
    private static final String str_group = "group";
    private static final String str_header = "header";
    private static final String str_footer = "footer";
    private static final String str_body = "body";
    private static final String str_count = "count";
    private static final String str_rows = "rows";
    private static final String str_range_split= "-";

    /**
     * The source map; reBuildWithStructure may replace its "body" entry.
     */
    public HashMap<String,Object> data;
    public HashMap<String,Object> localStructure; // 不包含数据
    public boolean isGroup;
    /**
     * Recreated from scratch on every build, so earlier group references stop reflecting the data.
     */
    public ArrayList<ifmGridGroupData> groups;

    public static ifmGridData buildWithData(HashMap<String, Object> data) {
        // Only a null argument fails this test, and it returns null.
        if (data instanceof HashMap) {
            ifmGridData ifmGridData = new ifmGridData(data, null);
            return ifmGridData;
        }
        return null;
    }

    public static ifmGridData buildWithData(HashMap<String, Object> data, HashMap<String, Object> sturcture) {
        if (data instanceof HashMap) {
            ifmGridData ifmGridData = new ifmGridData(data, sturcture);
            return ifmGridData;
        }
        return null;
    }

    public ifmGridData(HashMap<String, Object> data, HashMap<String, Object> localStructure) {
        this.localStructure = localStructure;
        this.data = data;
        build();
    }

    /**
     * For ungrouped data, first flattens the current groups' rows back into "body", then rebuilds
     * with the new structure. For example, groups of 2 and 3 rows become a 5-row body.
     */
    public void reBuildWithStructure(HashMap<String, Object> sturcture) {
        if (!Boolean.valueOf((String)data.get(str_group))) {
            ArrayList<HashMap<String, Object>> body = new ArrayList<>();
            for (ifmGridGroupData group : groups) {
                if (group.rows != null) {
                    body.addAll(group.rows);
                }
            }
            data.put(str_body, body);
        }
        this.localStructure = sturcture;
        build();
    }

    private void build() {
        groups = new ArrayList<>();
        // Boolean.valueOf is true only for "true", ignoring case; a missing key gives false.
        isGroup = Boolean.valueOf((String)data.get(ifmGridData.str_group));
        ArrayList<HashMap<String, Object>> body = (ArrayList<HashMap<String,Object>>) data.get(str_body);
        if (isGroup) {
            for (HashMap<String ,Object> groupInfo :body) {
                ifmGridGroupData group = new ifmGridGroupData();
                if (groupInfo.containsKey(str_header)) {
                    group.header = (HashMap<String,Object>) groupInfo.get(str_header);
                }
                if (groupInfo.containsKey(str_footer)) {
                    group.footer = (HashMap<String,Object>) groupInfo.get(str_footer);
                }
                // Rows stay null when a group map has no "rows".
                group.rows = (ArrayList<HashMap<String,Object>>) groupInfo.get(str_rows);
                groups.add(group);
            }
        }else {
            if (localStructure != null) {
                // For flat data, the structure's "group" flag decides whether to split the rows.
                isGroup = Boolean.valueOf((String)localStructure.get(str_group));
            }
            if (isGroup) {
                int loc = 0;
                // Rows are dealt out in order by each group's "count". With a 6-row body and
                // counts "2" and "3", group 0 gets rows 0–1, group 1 gets rows 2–4, and row 5 is
                // in no group. Counts summing past the body size throw IndexOutOfBoundsException.
                for (HashMap<String ,Object> groupInfo :(ArrayList<HashMap<String ,Object>>)localStructure.get(str_body)) {
                    ifmGridGroupData group = new ifmGridGroupData();
                    if (groupInfo.containsKey(str_header)) {
                        group.header = (HashMap<String,Object>) groupInfo.get(str_header);
                    }
                    if (groupInfo.containsKey(str_footer)) {
                        group.footer = (HashMap<String,Object>) groupInfo.get(str_footer);
                    }
                    int rowCount= Integer.valueOf((String)groupInfo.get(str_count));
                    group.rows = new ArrayList<>();
                    for (int i = loc; i< loc+rowCount; i++) {
                        group.rows.add(body.get(i));
                    }
                    loc+=rowCount;
                    groups.add(group);
                }
            }else {
                ifmGridGroupData group = new ifmGridGroupData();
                // The single group shares the body list itself rather than a copy.
                group.rows = body;
                groups.add(group);
            }
        }
    }

    //////////////////////////////////////////
    ////////////  Access  interface  ////////////
    //////////////////////////////////////////

    public int getGroupCount() {
        return groups.size();
    }

    public int getRowCountInGroup(int group) {
        return groups.get(group).getRowCount();
    }

    /**
     * The argument order is row first, then group.
     */
    public HashMap<String,Object> getRow(int row, int group) {
        return (HashMap<String,Object>) groups.get(group).getRow(row);
    }

    public HashMap<String,Object> getHeader(int group) {
        return  groups.get(group).header;
    }

    public HashMap<String,Object> getFooter(int group) {
        return groups.get(group).footer;
    }

    public Object getRowData(int row, int group, String key) {
        return groups.get(group).getRowData(row, key);
    }

    public Object getHeaderData(int group, String key) {
        return groups.get(group).getHeaderData(key);
    }

    public Object getFooterData(int group, String key) {
        return groups.get(group).getFooterData(key);
    }

    public void  setRowData(int row, int group, String key, Object value) {
        groups.get(group).setRowData(row, key, value);
    }

    public void setHeaderData(int group, String key, Object value) {
        groups.get(group).setHeaderData(key, value);
    }

    public void setFooterData(int group, String key, Object value) {
        groups.get(group).setFooterData(key, value);
    }
    ////////////////////////////////////
    ///////////   action  ///////////
    ////////////////////////////////////
    public void appendData(ArrayList<HashMap<String, Object>> rows, int group) {
        // The group index must be valid; the rows are added to that group's data.
        groups.get(group).appendData(rows);
    }
}
