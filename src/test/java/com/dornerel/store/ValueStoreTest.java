/*
 * Checks the shared ValueStore singleton: entries given as strings come back as an int value and a
 * boolean flag for each name and index, and an index that was never set gives 0 and false.
 */
package com.dornerel.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ValueStoreTest {

    @Test
    public void keptValuesAndAbsentOnes() {
        ValueStore store = ValueStore.getInstance();
        store.setEntry("FEAT", "2", "4", "true");
        store.setEntry("EP01", "2", "1", "false");
        store.setLinked("FEAT", "1", "0", "2");

        assertEquals(4, store.getValue("FEAT", 2));
        assertTrue(store.getFlag("FEAT", 2));
        assertEquals(1, store.getValue("EP01", 2));
        assertFalse(store.getFlag("EP01", 2));
        assertEquals(0, store.getValue("FEAT", 1));
        assertFalse(store.getFlag("FEAT", 1));

        assertEquals(2, store.getLinkedValue("FEAT", 1, 0));
        // The linked pair is ordered: swapping 1 and 0 finds nothing, and so does another name.
        assertEquals(0, store.getLinkedValue("FEAT", 0, 1));
        assertEquals(0, store.getLinkedValue("EP01", 1, 0));
    }
}
