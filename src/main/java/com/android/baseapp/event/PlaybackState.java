/*
 * Holds an int position and a playing flag, both read back unchanged. A new instance reads
 * position 0 and not playing.
 */
package com.android.baseapp.event;

public class PlaybackState {
    private int     position;
    private boolean playing;

    public void setPosition(int position) {
        this.position = position;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public boolean isPlaying() {
        return playing;
    }

    public int getPosition() {
        return position;
    }
}
