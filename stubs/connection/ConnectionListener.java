package connection;

/** Stand-in for Google Play services: told when a service-bound client has connected. */
public interface ConnectionListener {
    void onConnected();
}
