package adapter;

/**
 * One entry of a HistoryAdapter: a date header (null dto) or a saved search row with its condition
 * lines. The date label is the title of both.
 */
public class HistoryItem<T> {

    private final T dto;

    private final int viewType;

    private String title;

    private String condition1;

    private String condition2;

    private String condition3;

    private String condition4;

    private Boolean showDivider = Boolean.FALSE;

    public HistoryItem(T dto, int viewType) {
        this.dto = dto;
        this.viewType = viewType;
    }

    public T getDto() {
        return dto;
    }

    public int getViewType() {
        return viewType;
    }

    /**
     * The date label, which the tap event names.
     */
    public String getId() {
        return title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCondition1() {
        return condition1;
    }

    public void setCondition1(String condition1) {
        this.condition1 = condition1;
    }

    public String getCondition2() {
        return condition2;
    }

    public void setCondition2(String condition2) {
        this.condition2 = condition2;
    }

    public String getCondition3() {
        return condition3;
    }

    public void setCondition3(String condition3) {
        this.condition3 = condition3;
    }

    public String getCondition4() {
        return condition4;
    }

    public void setCondition4(String condition4) {
        this.condition4 = condition4;
    }

    public Boolean getShowDivider() {
        return showDivider;
    }

    public void setShowDivider(Boolean showDivider) {
        this.showDivider = showDivider;
    }
}
