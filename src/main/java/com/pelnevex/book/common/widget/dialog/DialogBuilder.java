package com.pelnevex.book.common.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

import com.pelnevex.book.R;
import com.pelnevex.book.util.skin.SkinChangeListener;

/**
 * Builds the app's dialogs (AlertDialog2, laid out by AlertController): a title, a message or a
 * view, a list of items or of single choices, and up to three buttons. The setters return the
 * builder; create() makes the dialog and show() shows it too.
 */
public class DialogBuilder {
    private final AlertParams params;
    private boolean cancelable = true;
    private boolean titleHidden;

    public DialogBuilder(Context context) {
        params = new AlertParams(context);
    }

    public DialogBuilder setTitle(CharSequence title) {
        params.title = title;
        return this;
    }

    public DialogBuilder setTitle(int titleId) {
        return setTitle(params.context.getText(titleId));
    }

    /** The dialog shows no title bar. */
    public DialogBuilder hideTitle() {
        titleHidden = true;
        params.title = null;
        params.showLeftSpacer = false;
        return this;
    }

    public DialogBuilder setMessage(CharSequence message) {
        params.message = message;
        return this;
    }

    public DialogBuilder setMessage(int messageId) {
        return setMessage(params.context.getText(messageId));
    }

    /** The view, with the dialog's own padding around it. */
    public DialogBuilder setCustomView(View view) {
        params.customView = view;
        params.hasPadding = false;
        return this;
    }

    /** The view, filling the dialog to its edges. */
    public DialogBuilder setView(View view) {
        params.customView = view;
        params.hasPadding = true;
        params.paddingLeft = 0;
        params.paddingTop = 0;
        params.paddingRight = 0;
        params.paddingBottom = 0;
        return this;
    }

    public DialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        params.positiveButtonText = text;
        params.positiveButtonListener = listener;
        return this;
    }

    public DialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        return setPositiveButton(params.context.getText(textId), listener);
    }

    public DialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        params.negativeButtonText = text;
        params.negativeButtonListener = listener;
        return this;
    }

    public DialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        return setNegativeButton(params.context.getText(textId), listener);
    }

    public DialogBuilder setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) {
        params.neutralButtonText = text;
        params.neutralButtonListener = listener;
        return this;
    }

    public DialogBuilder setNeutralButton(int textId, DialogInterface.OnClickListener listener) {
        return setNeutralButton(params.context.getText(textId), listener);
    }

    /** No button is highlighted as the default one. */
    public DialogBuilder setButtonStyle() {
        params.positiveButtonDefault = false;
        params.negativeButtonDefault = false;
        params.neutralButtonDefault = false;
        return this;
    }

    /** The dialog is as wide as its content needs, not a fixed share of the screen. */
    public DialogBuilder setCompact() {
        params.widthMode = WidthMode.AUTO;
        return this;
    }

    /** The custom view takes the dialog's layout as it is given. */
    public DialogBuilder prepare() {
        params.forceCustomLayout = true;
        return this;
    }

    public DialogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public DialogBuilder setOnCancelListener(DialogInterface.OnCancelListener listener) {
        params.cancelListener = listener;
        return this;
    }

    public DialogBuilder setOnKeyListener(DialogInterface.OnKeyListener listener) {
        params.keyListener = listener;
        return this;
    }

    /** Items that close the dialog when one is clicked. */
    public DialogBuilder setItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
        params.items = items;
        params.itemClickListener = listener;
        params.checkable = false;
        return this;
    }

    public DialogBuilder setItems(int itemsId, DialogInterface.OnClickListener listener) {
        return setItems(params.context.getResources().getTextArray(itemsId), listener);
    }

    /** Items of which one is checked; a click checks another and closes the dialog. */
    public DialogBuilder setSingleChoiceItems(CharSequence[] items, int checkedItem,
            DialogInterface.OnClickListener listener) {
        params.items = items;
        params.itemClickListener = listener;
        params.checkedItem = checkedItem;
        params.checkable = true;
        return this;
    }

    public DialogBuilder setSingleChoiceItems(int itemsId, int checkedItem, DialogInterface.OnClickListener listener) {
        return setSingleChoiceItems(params.context.getResources().getTextArray(itemsId), checkedItem, listener);
    }

    /** Items each checked or not; a click toggles one and keeps the dialog open. */
    public DialogBuilder setMultiChoiceItems(int itemsId, boolean[] checkedItems,
            DialogInterface.OnMultiChoiceClickListener listener) {
        params.items = params.context.getResources().getTextArray(itemsId);
        params.checkedItems = checkedItems;
        params.multiChoiceClickListener = listener;
        return this;
    }

    /** Told before the dialog takes a new skin. */
    public DialogBuilder setSkinChangeListener(SkinChangeListener listener) {
        params.skinListener = listener;
        return this;
    }

    /** The dialog, not shown yet. */
    public AlertDialog2 create() {
        CommonDialog dialog = new CommonDialog(params.context);
        apply(dialog.controller);
        dialog.setCancelable(cancelable);
        if (cancelable) {
            dialog.setCanceledOnTouchOutside(true);
        }
        dialog.setOnCancelListener(params.cancelListener);
        if (params.keyListener != null) {
            dialog.setOnKeyListener(params.keyListener);
        }
        return dialog;
    }

    public AlertDialog2 build() {
        return create();
    }

    public AlertDialog2 show() {
        AlertDialog2 dialog = create();
        dialog.show();
        return dialog;
    }

    private void apply(AlertController c) {
        if (!titleHidden && params.customTitleView != null) {
            c.setCustomTitleView(params.customTitleView);
        } else if (!titleHidden && params.title != null) {
            c.setTitle(params.title);
        }
        if (params.titleCentered) {
            c.centerTitle();
        }
        if (!params.showLeftSpacer) {
            c.hideLeftSpacer();
        }
        if (params.message != null) {
            c.setMessage(params.message);
        }
        if (params.positiveButtonText != null) {
            c.setButton(DialogInterface.BUTTON_POSITIVE, params.positiveButtonText,
                    params.positiveButtonListener, null, params.positiveButtonDefault);
        }
        if (params.negativeButtonText != null) {
            c.setButton(DialogInterface.BUTTON_NEGATIVE, params.negativeButtonText,
                    params.negativeButtonListener, null, params.negativeButtonDefault);
        }
        if (params.neutralButtonText != null) {
            c.setButton(DialogInterface.BUTTON_NEUTRAL, params.neutralButtonText,
                    params.neutralButtonListener, null, params.neutralButtonDefault);
        }
        c.widthMode = params.widthMode;
        c.skinChangeListener = params.skinListener;
        if (params.forceCustomLayout) {
            c.setForceCustomLayout();
        }
        if (params.items != null || params.adapter != null) {
            AlertController.RecycleListView list = new AlertController.RecycleListView(params.context);
            if (params.adapter != null) {
                c.listAdapter = params.adapter;
            } else if (params.multiChoiceClickListener != null) {
                c.listAdapter = new MultiChoiceAdapter(params, params.context, params.items, list);
                list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            } else {
                c.listAdapter = new SingleChoiceAdapter(params, params.context, R.layout.dialog_check_list_item,
                        params.items);
            }
            if (params.checkable) {
                list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            }
            if (params.multiChoiceClickListener != null) {
                list.setOnItemClickListener(new MultiChoiceItemListener(params, list, c));
            } else if (params.itemClickListener != null) {
                list.setOnItemClickListener(new SingleChoiceItemListener(params, c));
            }
            c.checkedItem = params.checkedItem;
            c.listView = list;
        }
        if (params.customView != null) {
            if (params.hasPadding) {
                c.setCustomViewWithPadding(params.customView, params.paddingLeft, params.paddingTop,
                        params.paddingRight, params.paddingBottom);
            } else {
                c.setCustomView(params.customView);
            }
        }
    }
}
