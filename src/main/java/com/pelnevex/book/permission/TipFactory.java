/*
 * Creates the tip class that matches the current type, reusing one context for each tip. setType
 * changes the factory and returns it, so calls can be chained and one factory can make several
 * tips in turn.
 */
package com.pelnevex.book.permission;

import android.content.Context;

/**
 *
 * 帮助提示工厂
 *
 *
 */
public final class TipFactory {

    private Context context;
    private TipType type;

    public TipFactory(Context context) {
        this.context = context;
    }

    public final TipFactory setType(TipType type) {
        this.type = type;
        return this;
    }

    public final Tip create() {
        Tip tip = null;

        // Returns null when there is no context or type, and for NONE.
        if (context != null && type != null) {
            switch (type) {
                case NECESSARY:
                    tip = new NecessaryTip(context);
                    break;
                case SMS:
                    tip = new SmsTip(context);
                    break;
                case LOCATION:
                    tip = new LocationTip(context);
                    break;
                case POWER:
                    tip = new PowerTip(context);
                    break;
                default:
                    break;
            }
        }

        return tip;
    }

}
