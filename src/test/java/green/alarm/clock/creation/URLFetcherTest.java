/*
 * Opens a URLFetcher directly over the main window and types into its field. Each refused input
 * must leave the dialog showing and unconfirmed. A complete address with surrounding spaces must
 * confirm the dialog, dispose of it, and leave the trimmed text in the field.
 */
package green.alarm.clock.creation;

import static main.AlarmPlus.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.swing.AbstractButton;

import main.MainWindow;

import org.junit.Test;

public class URLFetcherTest {

    @Test
    public void onlyAWholeAddressIsTaken() throws Exception {
        start();
        final URLFetcher fetcher = onEdt(() -> {
            URLFetcher f = new URLFetcher(MainWindow.INSTANCE, false);
            f.setVisible(true);
            return f;
        });
        // The refused inputs are an empty field, a scheme alone, an address without a scheme, and
        // a host containing a space.
        for (final String refused : new String[]{"", "http://", "www.example.com", "http://exa mple.com"}) {
            assertFalse(onEdt(() -> {
                fetcher.jTextFieldURL.setText(refused);
                find(fetcher, AbstractButton.class, "Ok").doClick();
                return fetcher.confirmed || !fetcher.isShowing();
            }));
        }
        assertTrue(onEdt(() -> {
            // Spaces on either side are trimmed, and acceptance disposes of the dialog, so it is
            // no longer displayable.
            fetcher.jTextFieldURL.setText(" https://example.com/alarm ");
            find(fetcher, AbstractButton.class, "Ok").doClick();
            return fetcher.confirmed && !fetcher.isDisplayable();
        }));
        assertEquals("https://example.com/alarm", onEdt(fetcher.jTextFieldURL::getText));
    }
}
