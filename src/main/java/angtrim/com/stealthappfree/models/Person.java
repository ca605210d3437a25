package angtrim.com.stealthappfree.models;

/**
 * A person's name, which is also their id, and picture.
 */
public class Person {
    private String name;
    private String imageUrl;

    public Person(String name, String imageUrl) {
        this.name = name;
        this.imageUrl = imageUrl;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
