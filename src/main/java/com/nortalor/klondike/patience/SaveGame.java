/*
 * Holds save data as a string, built from bytes and turned back into bytes with the platform
 * default charset.
 */
package com.nortalor.klondike.patience;

public class SaveGame {

    String dummyData = "";

    public SaveGame() {

    }

    public SaveGame(byte[] data) {
        if (data != null) {
            dummyData = new String(data);
        }
    }

    public byte[] toBytes() {
        return dummyData.getBytes();
    }
}
