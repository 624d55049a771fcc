/*
 * Abstract pair of string accessors that a subclass implements to supply one key and its value.
 */
package app.vr;

public abstract class KeyValueSource {
    public abstract String getKey();

    public abstract String getValue();

}
