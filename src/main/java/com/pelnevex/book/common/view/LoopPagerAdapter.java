package com.pelnevex.book.common.view;

import android.view.View;
import android.view.ViewGroup;

import htds.android.support.v4.view.p;

public final class LoopPagerAdapter extends p {

    private p adapter;

    public LoopPagerAdapter(p delegate) {
        adapter = delegate;
    }

    /**
     * Adds one padding item at each end only when the delegate's count is above 1: 3 gives 5,
     * while 1 stays 1.
     */
    @Override
    public int a() {
        return adapter.a() > 1 ? adapter.a() + 2 : adapter.a();
    }

    @Override
    public Object a(ViewGroup container, int position) {
        // Position 0 mirrors the delegate's last item and the final position mirrors its first;
        // every other position shifts down by one.
        return (position == 0) ?
                adapter.a(container, adapter.a() - 1) :
                ((position == adapter.a() + 1) ?
                        adapter.a(container, 0) :
                        adapter.a(container, position - 1));
    }

    @Override
    public void a(ViewGroup container, int position, Object obj) {
        adapter.a(container, (position == 0) ?
                adapter.a() - 1 :
                ((position == adapter.a() + 1) ? 0 : position - 1), obj);
    }

    @Override
    public boolean a(View view, Object object) {
        return adapter.a(view, object);
    }

    @Override
    public void f() {
        adapter.f();
        super.f();
    }
}
