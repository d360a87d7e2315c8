/*
 * Insets every cell by half the requested spacing on all four sides, so two neighbouring cells add
 * up to the full gap.
 */
package feliz.dia.mamaimagenes;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Keeps the given spacing, in dp, between the grid's cells. */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int halfSpacing;

    public SpacingItemDecoration(Context context, float dp) {
        // The dp value becomes pixels through the display density and is then halved and rounded.
        // For example, 8 dp at density 2 gives 8 px on each side.
        halfSpacing = Math.round(dp * context.getResources().getDisplayMetrics().density / 2);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
    }
}
