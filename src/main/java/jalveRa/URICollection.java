/*
 * Keeps a list of URIs in memory and stores it in the Java Preferences user node for this package.
 * Each public method first loads the list from that node on first use. Each change then rewrites
 * the whole node.
 */
package jalveRa;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

public class URICollection {

    /**
     * Null until the first call loads it. getURIs returns this same list, so edits made through it
     * skip save.
     */
    private static List<URI> URIs;

    private static void initIfNeeded() {
        if (URIs != null) {
            return;
        }

        URIs = new ArrayList();
         

        // Entries are keyed "0URI", "1URI" and so on up to count minus one. A missing key is
        // skipped, and a string that fails to parse is logged and dropped.
        int N = Preferences.userNodeForPackage(URICollection.class).getInt("count", 0);
        for (int i = 0; i < N; i++) {
            String str = Preferences.userNodeForPackage(URICollection.class).get(i + "URI", null);
            if (str != null) {
                try {
                    URI uri = new URI(str);
                    URIs.add(uri);
                } catch (URISyntaxException ex) {
                    Logger.getLogger(URICollection.class.getName()).log(Level.SEVERE, null, ex);
                }

            }
        }
    }

    public static final void remove(URI uri) {
        initIfNeeded();
        URIs.remove(uri);
        save();
    }

    public static final List<URI> getURIs() {
        initIfNeeded();
        return URIs;
    }

    public static final void add(URI uri) {
        initIfNeeded();
        // A URI already in the list is not added again, but save still runs.
        if(!URIs.contains(uri))
           URIs.add(uri);
        save();
    }

    private static void save() {
        try {
            // Clearing first removes keys past the new size, such as "2URI" after the list shrinks
            // from three to two.
            Preferences.userNodeForPackage(URICollection.class).clear();
        } catch (BackingStoreException ex) {
            Logger.getLogger(URICollection.class.getName()).log(Level.SEVERE, null, ex);
        }

        for (int i = 0; i < URIs.size(); i++) {
            Preferences.userNodeForPackage(URICollection.class).put(i + "URI", URIs.get(i).toString());
        }
        Preferences.userNodeForPackage(URICollection.class).putInt("count", URIs.size());
    }

}
