/*
 * Immutable event carrying one int position, set in the constructor and read through getPosition.
 */
package cn.galnenia.faster.event;

public class DrawerClickEvent {

    private int position;

    public DrawerClickEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
