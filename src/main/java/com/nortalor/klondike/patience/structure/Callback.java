package com.nortalor.klondike.patience.structure;

/**
 * @desc Called once a game-server request has finished. The response is null when the server
 * gave none or it could not be read.
 */
public interface Callback {

    void responseReceived(ResponseObject jsonob);
}
