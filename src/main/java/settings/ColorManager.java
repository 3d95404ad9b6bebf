package settings;

import java.awt.Color;

public class ColorManager {

    /**
     * @return the same red, green and blue with the given alpha
     */
    public static Color deriveColor(Color c, int alpha) {
        return new Color(c.getRed(), c.getGreen(), c.getBlue(), alpha);
    }
}
