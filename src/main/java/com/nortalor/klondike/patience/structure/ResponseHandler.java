package com.nortalor.klondike.patience.structure;

/**
 * @desc Success and failure paths of a game-server request.
 */
public interface ResponseHandler {

    void onSuccess(ResponseObject jsonob);

    void onFail(ResponseObject jsonob);
}
