/*
 * Runs DbHandler against a real SQLite database that DbHelper builds under Robolectric. The tests
 * check how conversations, their notifications and persons are stored, ordered, marked read,
 * deduplicated and deleted. setUp gives each test a new helper, and the handler gets a readable
 * and a writable handle from that helper, so reads see the writes made earlier in the same test.
 * Person rows are counted straight from the person table with DatabaseUtils rather than through
 * the handler.
 */
package angtrim.com.stealthappfree.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import angtrim.com.stealthappfree.models.Conversation;
import angtrim.com.stealthappfree.models.Notification;
import angtrim.com.stealthappfree.models.Person;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DbHandlerTest {
    /**
     * The writable handle is kept so tests can count rows in the person table directly.
     */
    private SQLiteDatabase database;
    private DbHandler db;

    @Before
    public void setUp() {
        DbHelper helper = new DbHelper(RuntimeEnvironment.getApplication());
        database = helper.getWritableDatabase();
        // The handler takes the readable handle first and the writable one second, both opened by
        // the same helper.
        db = new DbHandler(helper.getReadableDatabase(), database);
    }

    @Test
    public void storesListsMarksAndDeletesConversations() {
        db.createConversation(new Conversation("Bob"), false);
        db.createConversation(new Conversation("Team"), true);
        // Bob's later message (2000) is added before his earlier one (1000), so the assertions
        // below expect messages ordered by timestamp, not by insertion order.
        db.addNotification(new Notification(2000, "Bob", "second", "Bob"), "picture");
        db.addNotification(new Notification(1000, "Bob", "first", "Bob"), "");
        // The text already carries the "Ann: " prefix, and the message belongs to conversation
        // "Team", not to a conversation named after its author.
        db.addNotification(new Notification(3000, "Ann", "Ann: hello", "Team"), "");
        db.markConversationAsRead("Team");

        List<Notification> bob = db.getNotifications("Bob");
        assertEquals("first", bob.get(0).getMessage());
        assertEquals("second", bob.get(1).getMessage());
        List<Conversation> conversations = db.getConversations();
        // Team was created second and holds the latest message (3000 against Bob's 2000), and it
        // is expected first in the list.
        assertEquals("Team", conversations.get(0).getId());
        assertTrue(conversations.get(0).isGroup());
        assertTrue(conversations.get(0).isRead());
        // Only Team was marked read, so Bob stays unread.
        assertFalse(conversations.get(1).isRead());
        // The "picture" from the first add must survive the later add with an empty image string.
        assertEquals("picture", db.getConversation("Bob").getImageUrl());

        db.deleteConversation("Bob");
        // Deleting a conversation is expected to remove its notifications as well.
        assertEquals(1, db.getConversations().size());
        assertTrue(db.getNotifications("Bob").isEmpty());

        db.createPerson(new Person("Ann", "face"));
        // Clearing all conversations is expected to empty the person table too, as the count of
        // zero below checks.
        db.deleteAllConversation();
        assertTrue(db.getConversations().isEmpty());
        assertTrue(db.getNotifications("Team").isEmpty());
        assertEquals(0, DatabaseUtils.queryNumEntries(database, DbSchema.PersonTable.TABLE_NAME));
    }

    @Test
    public void newMessageMakesReadConversationUnread() {
        db.createConversation(new Conversation("Bob"), false);
        db.markConversationAsRead("Bob");
        db.addNotification(new Notification(1000, "Bob", "hi", "Bob"), "");

        // A new message must clear the read flag that was set just before, and it becomes the
        // conversation's last message.
        assertFalse(db.getConversation("Bob").isRead());
        assertEquals("hi", db.getConversation("Bob").getLastMessage());
    }

    @Test
    public void conversationAndPersonAreCreatedOnce() {
        // The String form of isDuplicate checks whether a conversation id exists, so it is false
        // before any conversation is created.
        assertFalse(db.isDuplicate("Bob"));
        db.createConversation(new Conversation("Bob"), false);
        // The second create with group set to true is ignored, so the first row wins and isGroup
        // stays false below.
        db.createConversation(new Conversation("Bob"), true);
        db.createPerson(new Person("Bob", "face"));
        // A second person with the same name is not stored, so the table holds one row.
        db.createPerson(new Person("Bob", "other"));

        assertTrue(db.isDuplicate("Bob"));
        assertFalse(db.getConversation("Bob").isGroup());
        assertEquals(1, DatabaseUtils.queryNumEntries(database, DbSchema.PersonTable.TABLE_NAME));
    }

    @Test
    public void duplicateIsAStoredEqualMessageOrTheLastMessageAgain() {
        db.createConversation(new Conversation("Bob"), false);
        Notification hi = new Notification(1000, "Bob", "hi", "Bob");
        assertFalse(db.isDuplicate(hi));
        db.addNotification(hi, "");
        db.addNotification(new Notification(2000, "Bob", "bye", "Bob"), "");

        // This notification has the same time, author and text as the stored "hi", so it counts as
        // a duplicate.
        assertTrue(db.isDuplicate(new Notification(1000, "Bob", "hi", "Bob")));
        // "bye" at 5000 has a new time, but its text equals the conversation's last message, so it
        // still counts as a duplicate.
        assertTrue(db.isDuplicate(new Notification(5000, "Bob", "bye", "Bob")));
        // "hi" was stored, but at 1000 and not as the last message, so at 5000 it is new.
        assertFalse(db.isDuplicate(new Notification(5000, "Bob", "hi", "Bob")));
        // The text equals the last message, but a different author makes it new.
        assertFalse(db.isDuplicate(new Notification(5000, "Ann", "bye", "Bob")));
    }
}
