package in.lorvetor.wordsearchtamil;

/**
 * One row of the track or stage list. Stage rows carry the id "null", which is how
 * MySimpleArrayAdapter tells them from tracks.
 */
public class Category {
    String category;
    String status;
    String best;
    String id;

    Category(String category, String status, String best, String id) {
        this.category = category;
        this.status = status;
        this.best = best;
        this.id = id;
    }
}
