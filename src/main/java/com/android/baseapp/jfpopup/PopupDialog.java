/*
 * Builds an ActionSheet from items collected one at a time by PopupDialogBuilder. It adapts the
 * sheet's listener to PopupItemListener, so callers get the clicked row's index, counted from 0 in
 * the order the items were added. The constructor is private, so build() is the only way to create
 * one.
 */
package com.android.baseapp.jfpopup;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 选项弹窗（由PopupDialogBuilder逐项添加），即底部弹出的ActionSheet
 */
public class PopupDialog extends ActionSheet {

    public interface PopupItemListener {
        void onItemClick(int item);
    }

    private PopupDialog(Context context, List<String> items) {
        super(context);
        // The rows are fixed here; items added to the builder after build() do not reach this
        // dialog.
        setItems(items.toArray(new String[0]));
    }

    public void setOnItemClickListener(final PopupItemListener listener) {
        setActionSheetListener(new ActionSheetListener() {
            @Override
            public void onItemClick(int which) {
                listener.onItemClick(which);
            }
        });
    }

    public static class PopupDialogBuilder {
        private final Context context;
        private final List<String> items = new ArrayList<>();

        public PopupDialogBuilder(Context context) {
            this.context = context;
        }

        public PopupDialogBuilder addItem(String item) {
            items.add(item);
            return this;
        }

        public PopupDialog build() {
            return new PopupDialog(context, items);
        }
    }
}
