/*
 * Checks two parts of the data layer against the database as AppTestSupport's put seeds it.
 * DatabaseRefs builds a workshop slot reference whose key depends only on the calendar day of the
 * millis it is given. ListenerManager collects the snapshots of all the references added to it
 * into one Task, whose result maps each reference to its own snapshot.
 */
package com.jaldanix.rider.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.jaldanix.rider.app.data.DatabaseRefs;
import com.jaldanix.rider.app.util.ListenerManager;
import java.util.Map;
import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The database paths the jobs read and write (DatabaseRefs through the database stand-in), and
 * ListenerManager's one result for several of them (chat rooms). */
@RunWith(RobolectricTestRunner.class)
public class DatabaseRefsTest extends AppTestSupport {

    @Test
    public void workshopSlotKeyIsOnePerDay() {
        // Two times on one day and one time on the next: morning and evening must give the same
        // key and the next day must not, so the key keeps no hour or minute.
        DatabaseReference morning = DatabaseRefs.getWorkshopSlotRef("w1", new DateTime(2024, 5, 6, 9, 30).getMillis());
        DatabaseReference evening = DatabaseRefs.getWorkshopSlotRef("w1", new DateTime(2024, 5, 6, 16, 45).getMillis());
        DatabaseReference nextDay = DatabaseRefs.getWorkshopSlotRef("w1", new DateTime(2024, 5, 7, 9, 30).getMillis());
        assertEquals(morning.getKey(), evening.getKey());
        assertNotEquals(morning.getKey(), nextDay.getKey());
    }

    // chat room: the user and the workshop are read together, each result under its own reference
    @Test
    public void severalReferencesGiveOneResult() {
        put("users/u1/name", "Budi");
        put("workshops/w1/name_workshop", "Bengkel Jaya");
        DatabaseReference userRef = DatabaseRefs.getUserRef("u1");
        DatabaseReference workshopRef = DatabaseRefs.getWorkshopRef("w1");
        DatabaseReference missingRef = DatabaseRefs.getWorkshopRef("w2");
        ListenerManager manager = new ListenerManager();
        manager.addReference(userRef);
        manager.addReference(workshopRef);
        manager.addReference(missingRef);
        Task<Map<DatabaseReference, DataSnapshot>> task = manager.fetchSnapshots();
        // The task completes only after the queued database callbacks run, so getResult is read
        // after idle and not before.
        idle();
        assertEquals("Budi", task.getResult().get(userRef).child("name").getValue());
        assertEquals("Bengkel Jaya", task.getResult().get(workshopRef).child("name_workshop").getValue());
        // A reference with no data still gets an entry in the result map, and its snapshot reports
        // exists() as false instead of being left out.
        assertFalse(task.getResult().get(missingRef).exists());
    }
}
