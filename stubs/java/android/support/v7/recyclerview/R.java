// The recyclerview-v7 library's R class, as an Android build generates it for each library: the library's
// classes read their styleable and ids from it. It shares the values of the app's com.example.mytest.R.
package android.support.v7.recyclerview;

public final class R {
    public static final class dimen {
        public static int item_touch_helper_max_drag_scroll_per_frame = com.example.mytest.R.dimen.item_touch_helper_max_drag_scroll_per_frame;
        public static int item_touch_helper_swipe_escape_max_velocity = com.example.mytest.R.dimen.item_touch_helper_swipe_escape_max_velocity;
        public static int item_touch_helper_swipe_escape_velocity = com.example.mytest.R.dimen.item_touch_helper_swipe_escape_velocity;
    }

    public static final class id {
        public static int item_touch_helper_previous_elevation = com.example.mytest.R.id.item_touch_helper_previous_elevation;
    }

    public static final class styleable {
        public static int[] RecyclerView = {android.R.attr.orientation, android.R.attr.descendantFocusability,
                com.example.mytest.R.attr.layoutManager, com.example.mytest.R.attr.spanCount,
                com.example.mytest.R.attr.reverseLayout, com.example.mytest.R.attr.stackFromEnd};
        public static int RecyclerView_android_orientation = 0;
        public static int RecyclerView_android_descendantFocusability = 1;
        public static int RecyclerView_layoutManager = 2;
        public static int RecyclerView_spanCount = 3;
        public static int RecyclerView_reverseLayout = 4;
        public static int RecyclerView_stackFromEnd = 5;
    }
}
