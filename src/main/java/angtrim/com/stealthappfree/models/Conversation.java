package angtrim.com.stealthappfree.models;

/**
 * Equality and hash depend only on the id, so two conversations with the same id are equal
 * whatever their other fields.
 */
public class Conversation {
    private boolean isRead;
    private String id;
    private String lastMessage;
    private long lastDate;
    private String imageUrl;
    private boolean isGroup;

    public Conversation(String id, String imageUrl, String lastMessage, long lastDate, boolean isGroup, boolean isRead) {
        this.isRead = isRead;
        this.id = id;
        this.imageUrl = imageUrl;
        this.lastMessage = lastMessage;
        this.lastDate = lastDate;
        this.isGroup = isGroup;
    }

    /**
     * This leaves the other fields at their defaults. It is enough to serve as a lookup key in
     * contains.
     */
    public Conversation(String id) {
        this.id = id;
    }

    public boolean isGroup() {
        return isGroup;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getId() {
        return id;
    }

    public boolean isRead() {
        return isRead;
    }

    public long getLastDate() {
        return lastDate;
    }

    public String getLastMessage() {
        return lastMessage;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Conversation that = (Conversation) o;
        // The id must be non-null, or this throws.
        return id.equals(that.id);
    }

    @Override
    public String toString() {
        return "Conversation{" +
                "isRead=" + isRead +
                ", id='" + id + '\'' +
                ", lastMessage='" + lastMessage + '\'' +
                ", lastDate=" + lastDate +
                ", isGroup=" + isGroup +
                '}';
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }
}
