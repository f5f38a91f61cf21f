// Stand-in for the swipe menu list's SwipeMenuCreator: fills the menu of each row with its items.
package swu.swipemenulistview;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
