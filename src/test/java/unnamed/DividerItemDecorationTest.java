/*
 * Lays out a vertical RecyclerView of two 30 px rows with a 2 px gray DividerItemDecoration. It
 * then draws the decoration on a canvas that records every gray rectangle and checks that one
 * separator falls right under each row.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DividerItemDecorationTest {

    @Test
    public void aVerticalListGetsASeparatorUnderEachRow() {
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(list.getContext(), LinearLayoutManager.VERTICAL, false));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                View row = new View(parent.getContext());
                // Each row fills the 100 px width at a fixed 30 px height, which sets where the
                // dividers land.
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 30));
                return new RecyclerView.ViewHolder(row) { };
            }
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) { }
            public int getItemCount() { return 2; }
        });
        DividerItemDecoration divider = new DividerItemDecoration(list.getContext(), LinearLayoutManager.VERTICAL, 2, Color.GRAY);
        list.addItemDecoration(divider);
        // Exact measure and layout give the list real child positions without attaching it to a
        // window.
        list.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 100, 200);
        List<Rect> rects = new ArrayList<>();

        // drawRect is overridden to capture only gray rectangles, so anything drawn in another
        // color is ignored.
        divider.onDraw(new Canvas(Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawRect(float left, float top, float right, float bottom, Paint paint) {
                if (paint.getColor() == Color.GRAY) rects.add(new Rect((int) left, (int) top, (int) right, (int) bottom));
            }
        }, list, new RecyclerView.State());

        // Row 0 spans 0–30 and its divider 30–32; the 2 px gap pushes row 1 to 32–62, so its
        // divider is 62–64, both full width.
        assertEquals(List.of(new Rect(0, 30, 100, 32), new Rect(0, 62, 100, 64)), rects);
    }
}
