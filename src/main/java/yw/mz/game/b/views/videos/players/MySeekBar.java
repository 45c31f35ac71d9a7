package yw.mz.game.b.views.videos.players;

import android.content.Context;
import android.widget.SeekBar;

/**
 * The video's progress bar.
 */
public class MySeekBar extends SeekBar {

    /**
     * Only the one-argument constructor exists, so this bar cannot be inflated from an XML layout.
     */
    public MySeekBar(Context context) {
        super(context);
    }
}
