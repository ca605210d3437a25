package angtrim.com.stealthappfree.database;

/**
 * Table and column names plus CREATE statements. There are no foreign keys; notifications refer to
 * conversations only by the text conversationId.
 */
public final class DbSchema {

    private DbSchema() {

    }

    public static final class ConversationTable {
        public static final String TABLE_NAME = "conversation";
        public static final String COL_ID = "id";
        public static final String COL_PICTURE = "picture";
        public static final String COL_LAST_MESSAGE = "lastnotificationMessage";
        public static final String COL_LAST_DATE = "lastnotificationDate";
        public static final String COL_IS_GROUP = "isGroupConversation";
        public static final String COL_HAS_READ = "hasRead";

        /**
         * The last-date column is declared TEXT even though DbHandler writes and reads it as a
         * long. The group and read flags hold 1 or 0.
         */
        public static final String SQL_CREATE_TABLE =
                "CREATE TABLE " + TABLE_NAME + " (" +
                        COL_ID + " TEXT PRIMARY KEY" + "," +
                        COL_PICTURE + " TEXT,"+ " " +
                        COL_LAST_MESSAGE + " TEXT,"+
                        COL_LAST_DATE + " TEXT,"+
                        COL_IS_GROUP + " INTEGER"+ "," +
                        COL_HAS_READ + " INTEGER" +
                        " )";
    }

    public static final class PersonTable {
        public static final String TABLE_NAME = "person";
        public static final String COL_ID = "id";
        public static final String COL_PICTURE = "picture";

        /**
         * The id column holds the person's name, as written by DbHandler.createPerson.
         */
        public static final String SQL_CREATE_TABLE =
                "CREATE TABLE " + TABLE_NAME + " (" +
                        COL_ID + " TEXT PRIMARY KEY" + "," +
                        COL_PICTURE + " TEXT"+
                        " )";

    }

    public static final class NotificationTable {

        public static final String TABLE_NAME = "notification";
        public static final String COL_ID = "id";
        public static final String COL_PICTURE = "picture";
        public static final String COL_PERSON_ID = "personId";
        public static final String COL_TEXT = "text";
        public static final String COL_DATE = "date";
        public static final String COL_HAS_PICTURE = "hasPicture";
        public static final String COL_CONVERSATION_ID = "conversationId";
        /**
         * The id autoincrements and is never read by DbHandler. The date column is TEXT, and
         * hasPicture holds 1 or 0.
         */
        public static final String SQL_CREATE_TABLE =
                "CREATE TABLE " + TABLE_NAME + " (" +
                        COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                        COL_PICTURE + " TEXT,"+
                        COL_TEXT + " TEXT,"+
                        COL_DATE + " TEXT,"+
                        COL_HAS_PICTURE + " INT"+ "," +
                        COL_CONVERSATION_ID + " TEXT" + "," +
                        COL_PERSON_ID + " TEXT" + " )";


    }
}
