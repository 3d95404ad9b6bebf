/*
 * Empty implementations of both callbacks, so subclasses override only what they need.
 */
package settings;

public class ColorSettingsChangedAdapter implements ColorSettingsChangedListener {

    @Override
    public void colorChanged() {
    }

    @Override
    public void patternChanged() {
    }
}
