/*
 * Autocomplete field for the domain part of an e-mail address. When a suggestion is chosen,
 * replaceText keeps everything up to and including the first @ and swaps the rest for the
 * suggestion, then moves the cursor to the end.
 */
package net.obleza.cssroid.ui;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

/**
 * メールアドレス入力項目 (ドメイン部分) オートコンプリートTextView
 *
 * 候補が選択されたとき, @以降のドメイン部分を置き換える.
 */
public class DomainAutoCompleteTextView extends AppCompatAutoCompleteTextView {

    /**
     * デリゲートインターフェース
     */
    public interface BackButtonByKeyboardHiddenListener {
    }


    public DomainAutoCompleteTextView(Context context) {
        super(context);
    }

    public DomainAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DomainAutoCompleteTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * IMEより先に届くキーイベントは消費しない
     */
    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        return false;
    }

    /* デリゲートセッター (リスナーは保持しない) */
    public void setBackButtonByKeyboardHiddenListener(BackButtonByKeyboardHiddenListener delegate) {
    }

    /**
     * オートコンプリートの候補が選択されたときの処理
     *
     * 入力文字列の@以降を選択された候補で上書きする.
     *
     * 例:
     *     abscd@gmail. で [gmail.com] を選択  →  abscd@gmail.com
     */
    @Override
    protected void replaceText(CharSequence text) {
        // Works on the field's current full text.
        final StringBuilder sb = new StringBuilder(this.getText().toString());
        // This is the whole text length, so the replaced span runs from just after the first @ to
        // the end; with no @, indexOf gives -1, the span starts at 0 and the whole text becomes
        // the suggestion, e.g. abc plus gmail.com gives gmail.com.
        final int domainLength = sb.length();

        // @以降を上書き
        sb.replace(sb.indexOf("@") + 1, domainLength, text.toString());
        this.setText(sb);

        // カーソル位置をテキストの末尾にする
        final Editable etext = this.getText();
        // Puts the cursor after the last character, so typing continues after the domain.
        Selection.setSelection(etext, etext.length());
    }
}
