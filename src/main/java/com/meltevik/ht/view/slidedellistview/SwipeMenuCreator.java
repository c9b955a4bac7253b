package com.meltevik.ht.view.slidedellistview;

/**
 * This interface is used for the callback of creation {@link SwipeMenu}.
 *
 */
public interface SwipeMenuCreator {
    /**
     * Fills the given menu.
     *
     * @param menu
     */
    void create(SwipeMenu menu);

}
