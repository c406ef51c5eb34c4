package app.detail.equip;

/**
 * 更新可能
 */
public interface Refreshable {

	/**
	 * 更新する
	 */
	void refresh();
}
