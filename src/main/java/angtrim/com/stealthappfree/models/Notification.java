package angtrim.com.stealthappfree.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Equality covers the time, author, message and conversation id; the image URL and hasImage are
 * ignored.
 */
public class Notification implements Parcelable {
    public static final Parcelable.Creator<Notification> CREATOR = new Parcelable.Creator<Notification>() {
        @Override
        public Notification createFromParcel(Parcel in) {
            return new Notification(in);
        }

        @Override
        public Notification[] newArray(int size) {
            return new Notification[size];
        }
    };
    private long postTime;
    private String author;
    private String message;
    private String conversationId;
    private String imageUrl;
    /**
     * This is false unless the five-argument constructor is used. It is never written to a parcel.
     */
    private boolean hasImage = false;

    public Notification(long postTime, String author, String message, String conversationId) {
        this.postTime = postTime;
        this.author = author;
        this.message = message;
        this.conversationId = conversationId;

    }

    /**
     * The read order must match writeToParcel exactly: one long, then author, message,
     * conversation id and image URL. hasImage comes back false.
     */
    public Notification(Parcel in) {
        this.postTime = in.readLong();
        this.author = in.readString();
        this.message = in.readString();
        this.conversationId = in.readString();
        this.imageUrl = in.readString();
    }

    public Notification(long postTime, String author, String message, String conversationId, String imageUrl) {
        this(postTime, author, message, conversationId);
        this.imageUrl = imageUrl;
        // This is set true whatever imageUrl is, including null.
        this.hasImage = true;
    }


    public long getPostTime() {
        return postTime;
    }

    public String getAuthor() {
        return author;
    }

    public String getMessage() {
        return message;
    }

    public String getConversationId() {
        return conversationId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public boolean hasImage() {
        return hasImage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeLong(this.postTime);
        out.writeString(this.author);
        out.writeString(this.message);
        out.writeString(this.conversationId);
        out.writeString(this.imageUrl);

    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Notification that = (Notification) o;

        return postTime == that.postTime &&
                (author != null ? author.equals(that.author) : that.author == null) &&
                (message != null ? message.equals(that.message) : that.message == null) &&
                !(conversationId != null ? !conversationId.equals(that.conversationId) : that.conversationId != null);

    }

    @Override
    public int hashCode() {
        // This folds the 64-bit time into an int by XOR of its halves, e.g. 0x100000002 gives 1 ^
        // 2 = 3. Any field added to equals must be hashed here too.
        int result = (int) (postTime ^ (postTime >>> 32));
        result = 31 * result + (author != null ? author.hashCode() : 0);
        result = 31 * result + (message != null ? message.hashCode() : 0);
        result = 31 * result + (conversationId != null ? conversationId.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Notification{" +
                "postTime=" + postTime +
                ", author='" + author + '\'' +
                ", message='" + message + '\'' +
                ", conversationId='" + conversationId + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", hasImage=" + hasImage +
                '}';
    }


}
