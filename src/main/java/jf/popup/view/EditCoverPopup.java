/*
 * Shows a popup inflated from the edit-cover layout, turns taps on its two option views into
 * EDIT_COVER or CANCEL for the registered listener, and closes the popup after every click.
 * createView must run before getAnimaContainer or getDismissView, because both search the stored
 * contentView.
 */
package jf.popup.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;

import jf.popup.R;
import jf.popup.base.BasePopup;

/**
 * 选择操作
 *
 */
public class EditCoverPopup extends BasePopup implements View.OnClickListener {

    private OnMenuSelectListener listener;
    private View contentView;

    @Override
    public View createView() {
        // The root is kept in a field so the later lookups find their children in it, and calling
        // them before this would dereference null.
        contentView = LayoutInflater.from(context).inflate(R.layout.popup_edit_cover, null);
        return contentView;
    }

    @Override
    public View getAnimaContainer() {
        return contentView.findViewById(R.id.popup_anima);
    }

    @Override
    protected Animation createEnterAnimation() {
        return createTranslateAnimation(500, 0, 300);
    }

    @Override
    protected View getDismissView() {
        return contentView.findViewById(R.id.click_to_dismiss);
    }

    @Override
    public void onClick(View v) {
        // A click on any other id skips both branches but still reaches dismiss, and with no
        // listener set the popup just closes without a callback.
        if (v.getId() == R.id.popupSlideFormBottom_1) {
            if (listener != null)
                listener.onMenuSelected(MenuMoreType.EDIT_COVER);
        } else if (v.getId() == R.id.popupSlideFormBottom_2) {
            if (listener != null)
                listener.onMenuSelected(MenuMoreType.CANCEL);
        }

        dismiss();
    }

    protected EditCoverPopup() {
        super(null);
    }

    public void setOnMenuSelectListener(OnMenuSelectListener listener) {
        this.listener = listener;
    }

    public interface OnMenuSelectListener {
        void onMenuSelected(MenuMoreType type);
    }

    /**
     * The value field holds 0x01 or 0x04, and nothing in this class reads it.
     */
    public static enum MenuMoreType {
        EDIT_COVER(0x01),CANCEL(0x04);
        public int value;

        MenuMoreType(int v) {
            value = v;
        }
    }

}
