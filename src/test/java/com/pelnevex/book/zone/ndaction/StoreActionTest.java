package com.pelnevex.book.zone.ndaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Store links of the ndaction: scheme, as the store pages hand them on. */
@RunWith(RobolectricTestRunner.class)
public class StoreActionTest {

    @Test
    public void aSearchActionHandsOnItsKeywordAndOnlyANonEmptyOne() {
        final List<String> keywords = new ArrayList<String>();
        StringResultCallback listener = new StringResultCallback() {
            @Override
            public void onMessage(String message) {
                keywords.add(message);
            }
        };

        assertTrue(NdActionDispatcher.searchBook("ndaction:searchbook(stone%20garden)", listener));
        assertTrue(NdActionDispatcher.searchBook("ndaction:searchbook()", listener));
        assertFalse(NdActionDispatcher.searchBook("http://example.invalid/searchbook(x)", listener));

        assertEquals(1, keywords.size());
        assertEquals("stone garden", keywords.get(0));
    }
}
