package app.detail.equip;

/**
 * 更新可能
 */
public interface Refreshable {

	/**
	 * 更新する
	 */
	void refresh();

	/**
	 * ローンの詳細（支払い例）を表示する
	 */
	void onShowLoanDetail();
}
