/*
 * Tests whether a form view fits a form style and hero area type.
 */
package com.pelnevex.book.zone.style;

import com.pelnevex.book.zone.style.view.FormView;
import com.pelnevex.netprotocol.NdDataConst;

public interface HeroAreaMatcher {

    boolean matches(FormView view, Enum<?> formType, NdDataConst.HeroAreaType areaType);
}
