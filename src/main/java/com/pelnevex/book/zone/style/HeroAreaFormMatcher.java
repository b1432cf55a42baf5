/*
 * Decides whether a form view's style type is the requested one, compared by reference; for
 * DETAIL_HERO the view is further checked with isHeroAreaType, other styles ignore areaType, and a
 * null view never matches.
 */
package com.pelnevex.book.zone.style;

import com.pelnevex.book.zone.style.view.FormView;
import com.pelnevex.netprotocol.NdDataConst;

final class HeroAreaFormMatcher implements HeroAreaMatcher {

    final StyleZoneManager zoneManager;

    HeroAreaFormMatcher(StyleZoneManager zoneManager) {
        this.zoneManager = zoneManager;
    }

    @Override
    public final boolean matches(FormView view, Enum<?> formType, NdDataConst.HeroAreaType areaType) {
        boolean focusOnForm = false;
        if (view != null) {
            Enum<?> styleType = view.getStyleType();
            // hero forms must also match the area type
            if (styleType == formType
                    && (styleType != NdDataConst.FormStyle.DETAIL_HERO || view.isHeroAreaType(areaType))) {
                focusOnForm = true;
            }
        }
        return focusOnForm;
    }
}
