package bridge;

/** Stand-in for Flutter's engine: the handler that answers platform calls. */
public interface MethodCallHandler {
    void onMethodCall(MethodCall call, ResultCallback result);
}
