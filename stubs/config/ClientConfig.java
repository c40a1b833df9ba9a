package config;

/** Stand-in for Google Play services: a service-bound client's configuration; it holds nothing here. */
public final class ClientConfig {
}
