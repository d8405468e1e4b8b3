package androidx.recyclerview.widget;

/**
 * An ItemTouchHelper whose dragged item can also be moved from code: a drag started with
 * autoMove follows move(x, y) (a point in the RecyclerView), e.g. while the finger is over a view
 * laid over the grid. It lives in the RecyclerView package to reach the helper's drag state.
 */
public class AutoMoveItemTouchHelper extends ItemTouchHelper {
    private boolean autoMove;

    public AutoMoveItemTouchHelper(Callback callback) {
        super(callback);
    }

    public abstract static class Callback extends ItemTouchHelper.Callback {
    }

    public void startDrag(RecyclerView.ViewHolder viewHolder, boolean autoMove) {
        this.autoMove = autoMove;
        startDrag(viewHolder);
    }

    /** Moves the dragged item so that the point it was picked at is at (x, y). */
    public void move(float x, float y) {
        if (!autoMove || mSelected == null || mRecyclerView == null) {
            return;
        }
        mDx = x - mInitialTouchX;
        mDy = y - mInitialTouchY;
        moveIfNecessary(mSelected);
        mRecyclerView.invalidate();
    }
}
