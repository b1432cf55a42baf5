package com.pelnevex.book.common.view;

import htds.android.support.v4.view.ViewPager;
import htds.android.support.v4.view.ay;

public final class LoopPageListener implements ay {

    private ViewPager pager;

    private ay delegate;

    private boolean focused;

    public LoopPageListener(ay listener, ViewPager pager) {
        this.delegate = listener;
        this.pager = pager;
    }

    @Override
    public void b(int state) {
        // With state 0, if b() is 0 or b() + 1 is n + 1, where n is pager.a().a(), the pager jumps
        // without animation to n - 2 (the last page before the trailing padding) or to 0.
        if (state == 0) {
            if (pager.b() == 0) {
                pager.setCurrentItem(pager.a().a() - 2, false);
            } else if (pager.b() + 1 == pager.a().a() + 1) {
                pager.setCurrentItem(0, false);
            }
        }
        delegate.b(state);
    }

    @Override
    public void a(int i, float v, int i1) {
        delegate.a(i, v, i1);

    }

    @Override
    public void a(int i) {
        // Index 0 is forwarded as n - 1, index n + 1 as 0, and any other index as i - 1. With n =
        // 3: 0 gives 2, 4 gives 0, 2 gives 1. After an edge index, the next index is swallowed
        // once.
        if (i == 0) {
            delegate.a(pager.a().a() - 1);
            focused = true;
        } else if (i == pager.a().a() + 1) {
            delegate.a(0);
            focused = true;
        } else {
            if (!focused)
                delegate.a(i - 1);
            focused = false;
        }
    }

}
