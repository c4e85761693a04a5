package com.jaldanix.rider.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.jaldanix.rider.app.data.DatabaseRefs;
import com.jaldanix.rider.app.data.DatabaseWriter;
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
        DatabaseReference morning = DatabaseRefs.getWorkshopSlotRef("w1", new DateTime(2024, 5, 6, 9, 30).getMillis());
        DatabaseReference evening = DatabaseRefs.getWorkshopSlotRef("w1", new DateTime(2024, 5, 6, 16, 45).getMillis());
        DatabaseReference nextDay = DatabaseRefs.getWorkshopSlotRef("w1", new DateTime(2024, 5, 7, 9, 30).getMillis());
        assertEquals(morning.getKey(), evening.getKey());
        assertNotEquals(morning.getKey(), nextDay.getKey());
    }

    @Test
    public void slotsAWorkshopStoredForTheDayAreReadAtAnyTimeOfIt() {
        long noon = new DateTime(2024, 5, 6, 12, 0).getMillis();
        put("workshops_slots/w1/" + noon + "/slots/" + (noon - 3600000L), 2);
        Object slots = read(DatabaseRefs.getWorkshopSlotRef("w1", new DateTime(2024, 5, 6, 8, 15).getMillis()));
        assertEquals(2L, ((Map<?, ?>) ((Map<?, ?>) slots).get("slots")).get(String.valueOf(noon - 3600000L)));
    }

    @Test
    public void licenceExpiryIsStoredUnderTheUserWhereItIsRead() {
        DatabaseWriter.setSimExpireDate("u1", 1700000000000L, 6);
        idle();
        assertEquals(1700000000000L, read("users/u1/license_expire_date/SIM C"));
        assertEquals(1700000000000L, ((Map<?, ?>) read(DatabaseRefs.getUserLicenseExpireRef("u1"))).get("SIM C"));
    }

    @Test
    public void conversationPushedOnTheListIsFoundById() {
        DatabaseReference pushed = DatabaseRefs.getConversationsRef().push();
        pushed.child("enabled").setValue(true);
        idle();
        assertEquals(true, read("chats/conversations/" + pushed.getKey() + "/enabled"));
        assertEquals(pushed, DatabaseRefs.getConversationRef(pushed.getKey()));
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
        Task<Map<DatabaseReference, DataSnapshot>> task = manager.getTask();
        idle();
        assertEquals("Budi", task.getResult().get(userRef).child("name").getValue());
        assertEquals("Bengkel Jaya", task.getResult().get(workshopRef).child("name_workshop").getValue());
        assertFalse(task.getResult().get(missingRef).exists());
    }
}
