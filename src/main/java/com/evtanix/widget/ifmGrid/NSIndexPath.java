/*
 * Mutable pair that locates a grid item by section and row.
 */
package com.evtanix.widget.ifmGrid;

public class NSIndexPath {
    public int section;
    public int row;
}
