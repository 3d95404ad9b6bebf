/*
 * Lists the alarm sounds: the .mp3 files in the sound folder under the program's root folder,
 * sorted by path, followed by the user's own files. The own files' paths are kept in this
 * package's Preferences node under the keys "0mp3", "1mp3" and so on, with their number under
 * "count". add and remove read that list, change it and write it back whole.
 */
package mp3Collection;

import green.alarm.clock.utility.FileAndFolderUtilities;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.filechooser.FileFilter;

/**
 * The sounds an alarm can play: the bundled ones in the program's sound
 * folder, then the user's own files, which are remembered in Preferences.
 */
public class Mp3Collection {

    private static final FileFilter mp3Filter = new FileFilter() {
        @Override
        public boolean accept(File f) {
            // Directories pass so that a file chooser using this filter can still browse into
            // folders, and getMp3s adds its own isFile check. The extension test ignores case, so
            // "Bell.MP3" passes.
            return f.isDirectory() || f.getName().toLowerCase().endsWith(".mp3");
        }

        @Override
        public String getDescription() {
            return "MP3 sounds";
        }
    };

    /**
     * @return the existing sounds, bundled ones first, as absolute files
     */
    public static List<File> getMp3s() {
        List<File> mp3s = new ArrayList<>();
        // listFiles gives null when the folder is missing or cannot be read, and then only the
        // user's own sounds are listed.
        File[] bundled = new File(FileAndFolderUtilities.getRootFolder(), "sound").listFiles();
        if (bundled != null) {
            Arrays.sort(bundled);
            for (File f : bundled) {
                if (f.isFile() && mp3Filter.accept(f)) {
                    mp3s.add(f.getAbsoluteFile());
                }
            }
        }
        for (File f : getOwnMp3s()) {
            // add stores own paths in absolute form, so one equal to a bundled file is not listed
            // twice. Stored files that no longer exist are skipped here but stay in Preferences.
            if (f.exists() && !mp3s.contains(f)) {
                mp3s.add(f);
            }
        }
        return mp3s;
    }

    private static List<File> getOwnMp3s() {
        Preferences p = Preferences.userNodeForPackage(Mp3Collection.class);
        List<File> own = new ArrayList<>();
        // Only indexes below "count" are read, so entries left above it by an earlier, longer list
        // are ignored.
        for (int i = 0; i < p.getInt("count", 0); i++) {
            String path = p.get(i + "mp3", null);
            if (path != null) {
                own.add(new File(path));
            }
        }
        return own;
    }

    private static void save(List<File> own) {
        Preferences p = Preferences.userNodeForPackage(Mp3Collection.class);
        for (int i = 0; i < own.size(); i++) {
            p.put(i + "mp3", own.get(i).getPath());
        }
        p.putInt("count", own.size());
    }

    public static void add(File f) {
        List<File> own = getOwnMp3s();
        // Storing the absolute form makes a relative path and an absolute path to the same file
        // count as one entry.
        if (!own.contains(f.getAbsoluteFile())) {
            own.add(f.getAbsoluteFile());
            save(own);
        }
    }

    public static void remove(File f) {
        List<File> own = getOwnMp3s();
        if (own.remove(f.getAbsoluteFile())) {
            save(own);
        }
    }

    /**
     * @param name a sound's file name without ".mp3"
     * @return the sound, or null
     */
    public static File search(String name) {
        for (File f : getMp3s()) {
            // replace removes every ".mp3" and is case-sensitive, so a file named "Bell.MP3"
            // matches only the name "Bell.MP3".
            if (f.getName().replace(".mp3", "").equals(name)) {
                return f;
            }
        }
        return null;
    }

    public static FileFilter getMp3Filter() {
        return mp3Filter;
    }
}
