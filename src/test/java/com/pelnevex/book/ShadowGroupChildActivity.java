// Robolectric's ShadowActivity keeps a parent of its own and so answers null for the children that
// an ActivityGroup (ShuCheng) starts through LocalActivityManager; this one answers the parent that
// Android set.
package com.pelnevex.book;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

@Implements(Activity.class)
public class ShadowGroupChildActivity extends ShadowActivity {
    @RealObject
    private Activity child;

    @Implementation
    @Override
    protected Activity getParent() {
        Activity parent = ReflectionHelpers.getField(child, "mParent");
        return parent != null ? parent : super.getParent();
    }
}
