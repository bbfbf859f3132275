/*
 * Checks that SaveGame hands back the bytes it was built from, unchanged.
 */
package com.nortalor.klondike.patience;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SaveGameTest {

    @Test
    public void savesTheLoadedData() {
        assertEquals("deal 42", new String(new SaveGame("deal 42".getBytes()).toBytes()));
    }
}
