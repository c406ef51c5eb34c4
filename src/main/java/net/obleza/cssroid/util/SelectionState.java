/*
 * Holds the flags, token and label of a search selection. The token and the applied flag always
 * change together: setApplied sets the token to a fixed non-null string only when applied is true.
 * clearToken, which reset also calls, nulls the token and clears applied.
 */
package net.obleza.cssroid.util;

/**
 * 条件検索の選択状態を管理する
 */
public class SelectionState {
	private boolean enabled = false;
	private boolean locked = false;
	private boolean applied = false;
	/**
	 * Non-null only while applied is true.
	 */
	private String token = null;
	private String label = "";

	/**
	 * 状態をリセットする
	 */
	public void reset() {
		enabled = false;
		locked = false;
		label = "";
		clearToken();
	}

	/**
	 * トークンをクリアする
	 */
	public void clearToken() {
		token = null;
		applied = false;
	}

	public String getLabel() {
		return label;
	}

	public String getToken() {
		return token;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public boolean isLocked() {
		return locked;
	}

	/**
	 * 適用状態をセットする
	 */
	public void setApplied(boolean applied) {
		// Clears first, then assigns both token and applied from the argument.
		clearToken();
		token = applied ? "YOUR_SELECTION_TOKEN" : null;
		this.applied = applied;
	}

	/**
	 * 有効状態をセットする
	 */
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * ロック状態をセットする
	 */
	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	/**
	 * ラベルをセットする
	 */
	public void setLabel(String label) {
		this.label = label;
	}
}
