/*
 * Data access for stored Feedback rows: insert, list, count and delete by id.
 */
package calvizo.sds.internal.data.persistence;

import java.util.List;

public interface FeedbackDao {
    void delete(int id);

    List<Feedback> getAll();

    int getCount();

    long insert(Feedback feedback);
}
