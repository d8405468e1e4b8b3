package com.selrinor.da.nui.privacy.gesturelock;

/**
 * The province / city / job picker's choices.
 */
public class SelectDialog {

    /** One choice: its type ("province", "city" or "job"), server id and name. */
    public static class Item {
        public String type;
        public String id;
        public String name;
    }
}
