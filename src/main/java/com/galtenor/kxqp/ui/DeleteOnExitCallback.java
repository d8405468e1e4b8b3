package com.galtenor.kxqp.ui;

/**
 * A screen that can be told to delete the app's data when the user leaves it.
 */
public interface DeleteOnExitCallback {
    void setDeleteOnExit(boolean deleteOnExit);
}
