package green.alarm.clock.utility;

import java.io.File;
import java.net.URISyntaxException;

public class FileAndFolderUtilities {

    /**
     * @return the program's folder: the first folder above the program's
     * classes that holds the bundled sound folder, or else the working
     * folder
     */
    public static File getRootFolder() {
        try {
            File f = new File(FileAndFolderUtilities.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            for (; f != null; f = f.getParentFile()) {
                if (new File(f, "sound").isDirectory()) {
                    return f;
                }
            }
        } catch (URISyntaxException | SecurityException ex) {
            // fall back to the working folder
        }
        return new File(System.getProperty("user.dir")).getAbsoluteFile();
    }
}
