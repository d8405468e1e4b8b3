package com.selrinor.da.nui.gesturelock;

/**
 * An adapter whose items a grid can hide while dragged, move and remove.
 */
public interface DragGridAdapter {
    void removeItem(int position);

    void moveItem(int startPosition, int endPosition);

    void setHiddenPosition(int position);
}
