/*
 * Decides whether a form view's style type is the requested one, compared by reference; for
 * OPT_WIDGET_BUTTON the view is further checked with isMockType, other styles ignore mockType, and
 * a null view never matches.
 */
package com.pelnevex.book.zone.style;

import com.pelnevex.book.zone.style.view.FormView;
import com.pelnevex.netprotocol.NdDataConst;

final class MockTypeFormMatcher implements MockTypeMatcher {

    final StyleZoneManager zoneManager;

    MockTypeFormMatcher(StyleZoneManager zoneManager) {
        this.zoneManager = zoneManager;
    }

    @Override
    public final boolean matches(FormView view, Enum<?> formType, NdDataConst.MockType mockType) {
        boolean focusOnForm = false;
        if (view != null) {
            Enum<?> styleType = view.getStyleType();
            // widget buttons must also match the mock type
            if (styleType == formType
                    && (styleType != NdDataConst.FormStyle.OPT_WIDGET_BUTTON || view.isMockType(mockType))) {
                focusOnForm = true;
            }
        }
        return focusOnForm;
    }
}
