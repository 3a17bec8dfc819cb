/*
 * Builds a three-column grid of three slides inside a real activity, lays it out and calls
 * ItemTouchHelperCallback directly. It checks which cells may be dragged and how a move rewrites
 * the adapter's slide list.
 */
package com.ralrovex.saleshoodlib.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrovex.saleshoodlib.models.GenericModuleSlide;
import com.ralrovex.saleshoodlib.views.custom.ItemTouchHelperCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Drag to reorder in the slide management grid (the story/pitch recorder). */
@RunWith(RobolectricTestRunner.class)
public class SlideReorderTest {

    @Test
    public void slidesMoveAmongThemselvesButNeverOntoOrWithTheAddCell() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GenericModuleSlide a = new GenericModuleSlide("a");
        GenericModuleSlide b = new GenericModuleSlide("b");
        GenericModuleSlide c = new GenericModuleSlide("c");
        List<GenericModuleSlide> slides = new ArrayList<>(Arrays.asList(a, b, c));
        // The adapter is given the test's own list, which the later assertions read to see the
        // moves.
        GenericThumbSlideAdapter adapter = new GenericThumbSlideAdapter.Builder(activity)
                .setList(slides).setRecordSlideFolderPath(activity.getCacheDir().getPath())
                .setWidthSlide(100).build();
        RecyclerView grid = new RecyclerView(activity);
        grid.setLayoutManager(new GridLayoutManager(activity, 3));
        grid.setAdapter(adapter);
        activity.setContentView(grid);
        // Measuring and laying out the grid creates the view holders; without this step
        // findViewHolderForAdapterPosition returns null.
        grid.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 600, 1200);

        ItemTouchHelperCallback callback = new ItemTouchHelperCallback(adapter);
        RecyclerView.ViewHolder first = grid.findViewHolderForAdapterPosition(0);
        RecyclerView.ViewHolder third = grid.findViewHolderForAdapterPosition(2);
        // Position 3 lies past the three slides, so it is the adapter's add cell.
        RecyclerView.ViewHolder addCell = grid.findViewHolderForAdapterPosition(3);

        // Zero flags mean the add cell cannot be dragged at all.
        assertEquals(0, callback.getMovementFlags(grid, addCell));
        int allDirections = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        // Slides can be dragged in all four directions and cannot be swiped.
        assertEquals(ItemTouchHelper.Callback.makeMovementFlags(allDirections, 0), callback.getMovementFlags(grid, first));

        // Dropping a slide onto the add cell is refused, and the list stays untouched.
        assertFalse(callback.onMove(grid, first, addCell));
        assertEquals(Arrays.asList(a, b, c), slides);

        // Moving the first slide to position 2 removes it and reinserts it there, giving b, c, a
        // rather than the c, b, a a swap would give.
        assertTrue(callback.onMove(grid, first, third));
        assertEquals(Arrays.asList(b, c, a), slides);
    }
}
