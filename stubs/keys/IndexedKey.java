package keys;

/** Stand-in for Google Play services: the key that tells one API's clients from another's. */
public final class IndexedKey {
    public final int index;

    public IndexedKey(int index) {
        this.index = index;
    }
}
