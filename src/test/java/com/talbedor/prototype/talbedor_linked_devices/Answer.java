/*
 * Every kind of answer bumps count, so a test can tell an unanswered call (0) from one answered
 * twice (2); call returns at once, and the answer may arrive later.
 */
package com.talbedor.prototype.talbedor_linked_devices;

import bridge.ResultCallback;

/** Records the answer to one platform call, as the Flutter UI would receive it. */
final class Answer implements ResultCallback {
    int count;
    Object value;
    String code;
    String message;
    boolean notImplemented;

    @Override
    public void success(Object result) {
        count++;
        value = result;
    }

    @Override
    public void error(String errorCode, String errorMessage, Object errorDetails) {
        // errorDetails is not kept; tests check only the code and message.
        count++;
        code = errorCode;
        message = errorMessage;
    }

    @Override
    public void notImplemented() {
        count++;
        notImplemented = true;
    }

    static Answer call(MainActivity activity, String method, Object arguments) {
        Answer answer = new Answer();
        activity.invokeMethod(method, arguments, answer);
        return answer;
    }
}
