package com.pelnevex.book.zone.style.view.form;

import android.text.Editable;
import android.text.TextWatcher;

import com.pelnevex.book.R;
import com.pelnevex.booklib.log.StringUtil;

final class EditTextWatcher implements TextWatcher {

    final WinEditFormView formView;

    EditTextWatcher(WinEditFormView winEditFormView) {
        formView =winEditFormView;
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the edit text itself rather than s. The publish button is enabled only for
        // non-empty text.
        boolean isEmp = StringUtil.isEmpty(formView.editText.getText().toString());
        // The screen's submit button must exist under the root view; it is looked up again on every change.
        formView.getRootView().findViewById(R.id.submit).setEnabled(!isEmp);
    }
}
