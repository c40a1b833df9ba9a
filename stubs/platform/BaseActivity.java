package platform;

import android.app.Activity;

import bridge.MethodCall;
import bridge.MethodCallHandler;
import bridge.ResultCallback;

/**
 * Stand-in for Flutter's engine activity (the engine is not served): keeps the method-call handler
 * that the app sets and hands it each platform call, as the engine does when the Dart UI makes one.
 */
public class BaseActivity extends Activity {
    private MethodCallHandler methodCallHandler;

    public final void setMethodCallHandler(MethodCallHandler handler) {
        methodCallHandler = handler;
    }

    /** Delivers one platform call; with no handler set the engine answers not implemented. */
    public final void invokeMethod(String method, Object arguments, ResultCallback result) {
        if (methodCallHandler == null) {
            result.notImplemented();
            return;
        }
        methodCallHandler.onMethodCall(new MethodCall(method, arguments), result);
    }
}
