/*
 * Robolectric tests of the contact screen Conatact, reached as a user reaches it, from the list
 * screen Rast. One test checks the email intent built from the subject and message fields, and the
 * other checks that exit finishes the screen.
 */
package ir.evtazo.farsigoya4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConatactTest {

    /** Opens the contact screen the way the user does: through the tamas image on the list screen. */
    private static Conatact open() {
        Rast rast = Robolectric.setupActivity(Rast.class);
        rast.findViewById(R.id.tamas).performClick();
        Intent intent = shadowOf(rast).getNextStartedActivity();
        // Fails early if the tamas image opens any other screen. The Conatact is then built from
        // that same intent.
        assertEquals(Conatact.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(Conatact.class, intent).setup().get();
    }

    @Test
    public void emailButtonSendsTheTypedSubjectAndMessage() {
        Conatact contact = open();
        ((EditText) contact.findViewById(R.id.txt_subjectt)).setText("سلام");
        ((EditText) contact.findViewById(R.id.txt_matnn)).setText("درس ۳ پخش نمی‌شود");
        contact.findViewById(R.id.btn_emaill).performClick();

        Intent email = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        // Only subject and text are typed. The address comes from the screen itself.
        assertEquals("mailto:feedback@app.example", email.getDataString());
        assertEquals("سلام", email.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("درس ۳ پخش نمی‌شود", email.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void exitButtonClosesTheScreen() {
        Conatact contact = open();
        contact.findViewById(R.id.btn_exitt).performClick();
        // isFinishing is already true once finish is called, although Robolectric has not
        // destroyed the activity.
        assertTrue(contact.isFinishing());
    }
}
