/*
 * An immutable pair set once in the constructor. AudioListFragment makes one per media row and
 * plays its path.
 */
package music;

/**
 * A song in the music list: its display name and the path of its file.
 */
public class Song {
    private String name;
    private String path;

    public Song(String name, String path) {
        this.name = name;
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }
}
