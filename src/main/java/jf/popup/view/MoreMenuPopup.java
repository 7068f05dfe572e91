/*
 * Shows a popup inflated from the baby-home more-menu layout, turns taps on its two option views
 * into DETAIL or ADDRESS for the registered listener, and closes the popup after every click.
 * createView must run before getAnimaContainer or getDismissView, since both search contentView.
 */
package jf.popup.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;

import jf.popup.R;
import jf.popup.base.BasePopup;

public class MoreMenuPopup extends BasePopup implements View.OnClickListener {

    private OnMenuSelectListener listener;
    private View contentView;

    @Override
    public View createView() {
        // The root is stored so the later child lookups can search it, and until this runs those
        // lookups would dereference null.
        contentView = LayoutInflater.from(context).inflate(R.layout.popup_baby_home_more_menu, null);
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
        // A click on any other id only dismisses, and with no listener set the popup also just
        // closes.
        if (v.getId() == R.id.popupSlideFormBottom_1) {
            if (listener != null)
                listener.onMenuSelected(MenuMoreType.DETAIL);
        } else if (v.getId() == R.id.popupSlideFormBottom_2) {
            if (listener != null)
                listener.onMenuSelected(MenuMoreType.ADDRESS);
        }

        dismiss();
    }

    protected MoreMenuPopup() {
        super(null);
    }

    public void setOnMenuSelectListener(OnMenuSelectListener listener) {
        this.listener = listener;
    }

    public interface OnMenuSelectListener {
        void onMenuSelected(MenuMoreType type);
    }

    public static enum MenuMoreType {
        /**
         * onClick here only emits DETAIL and ADDRESS, so CANCEL with value 3 is never passed from
         * this class.
         */
        DETAIL(0x01), ADDRESS(2), CANCEL(3);
        public int value;

        MenuMoreType(int v) {
            value = v;
        }
    }

}
