/*
 * Checks how the sectioned grid adapter turns grouped grid data into flat adapter positions.
 * grid() builds a body of two groups, which gives seven positions. Each position is then checked
 * for its section, its header, footer and last-row flags, and the sticky value taken from its
 * group's header. A span lookup over a three-column GridLayoutManager is checked next, and binding
 * one row position is expected to give the cell its index path and pass that row's data to the
 * view model stored in the cell.
 */
package com.evtanix.widget.ifmGrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evtanix.framework.model.HxViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.example.mytest.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;


@RunWith(AppTestRunner.class)
public class SectionedGridTest {

    /**
     * Pairs alternating arguments into a map, with even slots cast to String keys; an odd argument
     * count throws ArrayIndexOutOfBoundsException when it reads the missing last value.
     */
    private static HashMap<String, Object> map(Object... kv) {
        HashMap<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    /** Group 0: a header and three rows; group 1: two rows and a footer. */
    private static ifmGridControl grid() {
        ifmGridControl control = new ifmGridControl();
        // Group 0 has a header holding stickyValue "A" and three empty rows; group 1 has rows with
        // n = "x" and n = "y", then a footer.
        control.gridData = ifmGridData.buildWithData(map("group", "true", "body", new ArrayList<>(Arrays.asList(
                map("header", map("stickyValue", "A"), "rows", new ArrayList<>(Arrays.asList(map(), map(), map()))),
                map("rows", new ArrayList<>(Arrays.asList(map("n", "x"), map("n", "y"))), "footer", map("f", "1"))))));
        return control;
    }

    @Test
    public void positionsMapToSectionAndRow() {
        Context context = RuntimeEnvironment.getApplication();
        ifmEntityAdapter adapter = new ifmEntityAdapter(context);
        ifmGridControl control = grid();  // the delegate is held weakly: keep it, as the page keeps its VMs
        adapter.setDelegate(control);
        adapter.notifyDataSetChanged();

        // Seven positions: group 0's header and three rows take positions 0 to 3, and group 1's
        // two rows and footer take positions 4 to 6.
        assertEquals(7, adapter.getItemCount());
        int[] sections = {0, 0, 0, 0, 1, 1, 1};
        for (int p = 0; p < 7; p++) {
            assertEquals("section of " + p, sections[p], adapter.getItemSection(p));
        }
        assertTrue(adapter.isSectionHeaderPosition(0));
        assertFalse(adapter.isSectionHeaderPosition(4));
        assertTrue(adapter.isSectionFooterPosition(6));
        assertFalse(adapter.isSectionFooterPosition(5));
        // Position 3 is group 0's third and last row; position 2 is a middle row.
        assertTrue(adapter.isSectionLastPosition(3));
        assertFalse(adapter.isSectionLastPosition(2));
        // Position 2 lies in group 0, so the sticky value is read from that group's header.
        assertEquals("A", adapter.getStickyValue(2, "stickyValue"));

        GridLayoutManager manager = new GridLayoutManager(context, 3);
        SectionedSpanSizeLookup spans = new SectionedSpanSizeLookup(adapter, manager);
        // With 3 columns, header position 0 and footer position 6 take all 3 spans, while row
        // position 1 takes one.
        assertEquals(3, spans.getSpanSize(0));
        assertEquals(1, spans.getSpanSize(1));
        assertEquals(3, spans.getSpanSize(6));

        // binding position 5 hands the grid control section 1, row 1 and that row's data
        final HashMap<?, ?>[] injected = {null};
        HxViewModel vm = new HxViewModel() {
            @Override
            public void injectData(Object data) {
                injected[0] = (HashMap<?, ?>) data;
            }
        };
        ViewGroup parent = new FrameLayout(context);
        // Position 5 is group 1's second row, so the holder is created for a row view type.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(5));
        ifmGridViewCell cell = (ifmGridViewCell) holder.itemView;
        // The cell gets a content view and a view model under "ifm_vmObj" before binding, so the
        // bind step has somewhere to put the row data.
        cell.content = new View(context);
        cell.data.put("ifm_vmObj", vm);
        adapter.onBindViewHolder(holder, 5);
        assertEquals(1, cell.indexPath.section);
        assertEquals(1, cell.indexPath.row);
        // The sub-key joins section and row with a dash: section 1, row 1 gives "1-1".
        assertEquals("1-1", vm.getSubKey());
        // Row 1 of group 1 is the map with n = "y".
        assertEquals("y", injected[0].get("n"));
    }
}
