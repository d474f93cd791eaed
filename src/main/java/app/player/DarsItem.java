package app.player;

/**
 * One lecture of the list: id is its index in dars_names, number the one shown in its row.
 */
public final class DarsItem {
    public final int id;
    public final int number;
    public final String title;
    public final String duration;

    /**
     * In the full list number is id + 1, as the list test checks.
     */
    public DarsItem(int id, int number, String title, String duration) {
        this.id = id;
        this.number = number;
        this.title = title;
        this.duration = duration;
    }
}
