package bridge;

/** Stand-in for Flutter's engine: the answer to one platform call, given once. */
public interface ResultCallback {
    void success(Object result);

    void error(String errorCode, String errorMessage, Object errorDetails);

    void notImplemented();
}
