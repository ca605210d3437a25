package angtrim.com.stealthappfree.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import angtrim.com.stealthappfree.database.DbSchema.ConversationTable;
import angtrim.com.stealthappfree.database.DbSchema.NotificationTable;
import angtrim.com.stealthappfree.database.DbSchema.PersonTable;
import angtrim.com.stealthappfree.models.Conversation;
import angtrim.com.stealthappfree.models.Notification;
import angtrim.com.stealthappfree.models.Person;

import java.util.ArrayList;
import java.util.List;

public class DbHandler {
    private static final String TAG = DbHandler.class.getSimpleName();
    private SQLiteDatabase readableDb;
    private SQLiteDatabase writableDb;

    /**
     * Both handles are kept as given; this class never opens or closes them.
     */
    public DbHandler(SQLiteDatabase readableDb, SQLiteDatabase writableDb) {
        this.readableDb = readableDb;
        this.writableDb = writableDb;
    }

    /**
     * Inserts the notification, then refreshes its conversation's summary. The conversation row
     * must already exist: the update matches by id and changes nothing if no row has it.
     */
    public void addNotification(Notification notification, String icon) {
        ContentValues values = new ContentValues();
        values.put(NotificationTable.COL_CONVERSATION_ID, notification.getConversationId());
        values.put(NotificationTable.COL_DATE, notification.getPostTime());
        // The boolean is stored as 1 or 0. It is true for any notification built with the
        // five-argument constructor, even when its image URL is null.
        values.put(NotificationTable.COL_HAS_PICTURE, notification.hasImage());
        values.put(NotificationTable.COL_PERSON_ID, notification.getAuthor());
        values.put(NotificationTable.COL_TEXT, notification.getMessage());
        values.put(NotificationTable.COL_PICTURE, notification.getImageUrl());

        writableDb.insert(NotificationTable.TABLE_NAME, "null", values);

        Log.d(TAG, "Notification added " + notification);

        // This runs after the insert, so the summary shows this message as the latest and the
        // conversation is unread again.
        updateConversation(notification.getConversationId(), notification.getMessage(), notification.getPostTime(), icon);
    }

    /**
     * The person's name is the primary key, so a second person with the same name is rejected by
     * the insert.
     */
    public void createPerson(Person person) {
        ContentValues values = new ContentValues();
        values.put(PersonTable.COL_ID, person.getName());
        values.put(PersonTable.COL_PICTURE, person.getImageUrl());
        writableDb.insert(PersonTable.TABLE_NAME, "null", values);

    }

    /**
     * A new conversation starts with an empty picture and unread. Its last message and date stay
     * unset until the first notification updates them.
     */
    public void createConversation(Conversation conversation, boolean isGroup) {
        ContentValues values = new ContentValues();
        values.put(ConversationTable.COL_ID, conversation.getId());
        values.put(ConversationTable.COL_PICTURE, "");
        values.put(ConversationTable.COL_HAS_READ, 0);

        // The flag is written as 1 or 0 because the readers treat only 1 as true.
        if (isGroup)
            values.put(ConversationTable.COL_IS_GROUP, 1);
        else
            values.put(ConversationTable.COL_IS_GROUP, 0);

        // The id is the primary key, so inserting an existing id is rejected rather than
        // overwriting the row.
        writableDb.insert(ConversationTable.TABLE_NAME, "null", values);

        Log.d(TAG, "Conversation added " + conversation.toString());
    }

    public void markConversationAsRead(String conversationId) {
        ContentValues values = new ContentValues();
        values.put(ConversationTable.COL_HAS_READ, 1);

        String selection = ConversationTable.COL_ID + " = ?";
        String[] selectionArgs = {String.valueOf(conversationId)};

        readableDb.update(ConversationTable.TABLE_NAME, values, selection, selectionArgs);

        Log.d(TAG, "Conversation read : " + conversationId);
    }

    /**
     * This resets the read flag to 0, so any new message makes the conversation unread again.
     */
    private void updateConversation(String conversationId, String lastMessage, long lastDate, String icon) {
        ContentValues values = new ContentValues();
        values.put(ConversationTable.COL_LAST_MESSAGE, lastMessage);
        values.put(ConversationTable.COL_LAST_DATE, lastDate);
        values.put(ConversationTable.COL_HAS_READ, 0);

        // An empty icon keeps the picture already stored instead of blanking it. A null icon
        // throws here.
        if (!icon.equals(""))
            values.put(ConversationTable.COL_PICTURE, icon);

        String selection = ConversationTable.COL_ID + " = ?";
        String[] selectionArgs = {String.valueOf(conversationId)};

        readableDb.update(ConversationTable.TABLE_NAME, values, selection, selectionArgs);

        Log.d(TAG, "Conversation updated : " + conversationId);
    }

    /**
     * Returns this conversation's notifications, ordered by the date column ascending. The list is
     * empty when none match.
     */
    public List<Notification> getNotifications(String conversationId) {
        String[] projection = {
                NotificationTable.COL_PERSON_ID,
                NotificationTable.COL_TEXT,
                NotificationTable.COL_PICTURE,
                NotificationTable.COL_CONVERSATION_ID,
                NotificationTable.COL_DATE,
        };

        String sortOrder =
                NotificationTable.COL_DATE + " ASC";

        String selection = NotificationTable.COL_CONVERSATION_ID + " = ?";
        String[] selectionArgs = {conversationId};

        Cursor c = readableDb.query(
                NotificationTable.TABLE_NAME,  // The table to query
                projection,               // The columns to return
                selection,                               // The columns for the WHERE clause
                selectionArgs,                            // The values for the WHERE clause
                null,                                     // don't group the rows
                null,                                     // don't filter by row groups
                sortOrder                                 // The sort order
        );

        List<Notification> notifications = new ArrayList<>();
        while (c.moveToNext()) {
            long postTime = c.getLong(c.getColumnIndex(NotificationTable.COL_DATE));
            String author = c.getString(c.getColumnIndex(NotificationTable.COL_PERSON_ID));
            String message = c.getString(c.getColumnIndex(NotificationTable.COL_TEXT));
            String convId = c.getString(c.getColumnIndex(NotificationTable.COL_CONVERSATION_ID));
            String imageUrl = c.getString(c.getColumnIndex(NotificationTable.COL_PICTURE));

            // The five-argument constructor is used, so every loaded notification reports hasImage
            // as true.
            Notification not = new Notification(postTime, author, message, convId, imageUrl);

            notifications.add(not);

        }
        c.close();
        return notifications;
    }

    /**
     * Returns every conversation, ordered by last date descending.
     */
    public List<Conversation> getConversations() {
        String[] projection = {
                ConversationTable.COL_ID,
                ConversationTable.COL_LAST_MESSAGE,
                ConversationTable.COL_LAST_DATE,
                ConversationTable.COL_PICTURE,
                ConversationTable.COL_HAS_READ,
                ConversationTable.COL_IS_GROUP
        };

        String sortOrder =
                ConversationTable.COL_LAST_DATE + " DESC";


        Cursor c = readableDb.query(
                ConversationTable.TABLE_NAME,  // The table to query
                projection,               // The columns to return
                null,                                // The columns for the WHERE clause
                null,                            // The values for the WHERE clause
                null,                                     // don't group the rows
                null,                                     // don't filter by row groups
                sortOrder                                 // The sort order
        );

        List<Conversation> conversations = new ArrayList<>();
        while (c.moveToNext()) {
            String conversationId = c.getString(c.getColumnIndex(ConversationTable.COL_ID));
            String lastMessage = c.getString(c.getColumnIndex(ConversationTable.COL_LAST_MESSAGE));
            Long lastDate = c.getLong(c.getColumnIndex(ConversationTable.COL_LAST_DATE));
            String icon = c.getString(c.getColumnIndex(ConversationTable.COL_PICTURE));

            Integer isGroupNumber = c.getInt(c.getColumnIndex(ConversationTable.COL_IS_GROUP));
            Integer isReadNumber = c.getInt(c.getColumnIndex(ConversationTable.COL_HAS_READ));

            boolean isGroup = false, isRead = false;

            // Only 1 means true; 0 or any other stored value reads as false.
            if (isGroupNumber.equals(1))
                isGroup = true;

            if (isReadNumber.equals(1))
                isRead = true;

            Conversation conversation = new Conversation(conversationId, icon, lastMessage, lastDate, isGroup, isRead);

            conversations.add(conversation);

        }
        c.close();

        Log.d(TAG, "Conversazioni : " + conversations.toArray().toString());
        return conversations;
    }

    /**
     * The id is the primary key, so at most one row matches and the first row is the one read.
     */
    public Conversation getConversation(String id) {
        String[] projection = {
                ConversationTable.COL_ID,
                ConversationTable.COL_LAST_MESSAGE,
                ConversationTable.COL_LAST_DATE,
                ConversationTable.COL_PICTURE,
                ConversationTable.COL_IS_GROUP,
                ConversationTable.COL_HAS_READ,
        };

        String sortOrder =
                ConversationTable.COL_LAST_DATE + " DESC";

        String selection = ConversationTable.COL_ID + " = ?";
        String[] selectionArgs = {id};


        Cursor c = readableDb.query(
                ConversationTable.TABLE_NAME,  // The table to query
                projection,               // The columns to return
                selection,                                // The columns for the WHERE clause
                selectionArgs,                            // The values for the WHERE clause
                null,                                     // don't group the rows
                null,                                     // don't filter by row groups
                sortOrder                                 // The sort order
        );

        c.moveToFirst();
        String conversationId = c.getString(c.getColumnIndex(ConversationTable.COL_ID));
        String lastMessage = c.getString(c.getColumnIndex(ConversationTable.COL_LAST_MESSAGE));
        Long lastDate = c.getLong(c.getColumnIndex(ConversationTable.COL_LAST_DATE));
        String icon = c.getString(c.getColumnIndex(ConversationTable.COL_PICTURE));

        Integer isGroupNumber = c.getInt(c.getColumnIndex(ConversationTable.COL_IS_GROUP));
        Integer isReadNumber = c.getInt(c.getColumnIndex(ConversationTable.COL_HAS_READ));
        c.close();

        boolean isGroup = false, isRead = false;

        if (isGroupNumber.equals(1))
            isGroup = true;

        if (isReadNumber.equals(1))
            isRead = true;

        Conversation conversation = new Conversation(conversationId, icon, lastMessage, lastDate, isGroup, isRead);

        return conversation;
    }

    /**
     * This is true when an equal notification (same time, author, message and conversation) is
     * already stored. It is also true when the last stored row has the same message and author at
     * any time. An empty conversation is never a duplicate.
     */
    public boolean isDuplicate(Notification notification) {
        boolean duplicate = false;

        List<Notification> currentNotifications = getNotifications(notification.getConversationId());
        if (currentNotifications.size() >= 1) {

            boolean isDuplicate = currentNotifications.contains(notification);
            // The last element is the last row in ascending date order.
            boolean isTheSame = isTheSame(notification, currentNotifications.get(currentNotifications.size() - 1));
            duplicate = isDuplicate || isTheSame;
        }

        return duplicate;
    }

    /**
     * Neither the image nor the time is compared. The first notification's message and author must
     * be non-null.
     */
    private boolean isTheSame(Notification firstNotification, Notification sndNotification) {
        return firstNotification.getMessage().equals(sndNotification.getMessage()) && firstNotification.getAuthor().equals(sndNotification.getAuthor());
    }

    /**
     * This loads every conversation. The match is by id alone, because Conversation equality uses
     * only the id.
     */
    public boolean isDuplicate(String conversationId) {
        List<Conversation> currentConversations = getConversations();
        return currentConversations.contains(new Conversation(conversationId));

    }

    /**
     * Clears all three tables, including people, who are not tied to any one conversation.
     */
    public void deleteAllConversation() {
        writableDb.delete(ConversationTable.TABLE_NAME,
                null,
                null);

        writableDb.delete(NotificationTable.TABLE_NAME,
                null,
                null);

        writableDb.delete(PersonTable.TABLE_NAME,
                null,
                null);
    }

    /**
     * Notifications have no foreign key to their conversation, so they are deleted here separately
     * by conversation id.
     */
    public void deleteConversation(String id) {
        // Define 'where' part of query.
        String selection = ConversationTable.COL_ID + " = ?";
        // Specify arguments in placeholder order.
        String[] selectionArgs = {id};
        // Issue SQL statement.
        writableDb.delete(ConversationTable.TABLE_NAME, selection, selectionArgs);


        // Define 'where' part of query.
        String notSelection = NotificationTable.COL_CONVERSATION_ID + " = ?";
        // Issue SQL statement.
        writableDb.delete(NotificationTable.TABLE_NAME, notSelection, selectionArgs);

    }


}
