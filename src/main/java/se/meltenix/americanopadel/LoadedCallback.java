/*
 * Callback with one no-argument method, loaded(), that carries no result data.
 */
package se.meltenix.americanopadel;

public interface LoadedCallback {
    public void loaded();
}
