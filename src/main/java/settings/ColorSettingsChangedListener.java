/*
 * Two argument-less callbacks: one for a color change, one for a pattern change.
 */
package settings;

public interface ColorSettingsChangedListener {

    public void colorChanged();

    public void patternChanged();
}
