/*
 * Common contract for views that show a car's monthly loan price and expose its details button.
 */
package app.carlist;

import android.view.View;

import net.obleza.cssroid.dto.LoanDto;

public interface LoanHolder {
    void bind(LoanDto loanDto);

    View getDetailsButton();
}
