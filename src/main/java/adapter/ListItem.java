package adapter;

/**
 * One row of a ListAdapter2. The title is an optional label for the row; the browsing history
 * passes null.
 */
public class ListItem<T> {

    private final T data;

    private final String title;

    public ListItem(T data, String title) {
        this.data = data;
        this.title = title;
    }

    public T getData() {
        return data;
    }
}
