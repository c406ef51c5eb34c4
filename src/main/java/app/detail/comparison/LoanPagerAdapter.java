/*
 * Supplies the two loan pages of a ViewPager2: position 0 is the normal loan fragment and position
 * 1 the residual-value loan fragment. Both fragments are built from the LoanDto given at
 * construction. getItemCount fixes the count at 2, so the pager asks only for these two positions.
 */
package app.detail.comparison;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import net.obleza.cssroid.dto.LoanDto;
import net.obleza.cssroid.fragment.detail.CarDetailNormalLoanFragment;
import net.obleza.cssroid.fragment.detail.CarDetailResidualValueLoanFragment;

public class LoanPagerAdapter extends FragmentStateAdapter {

    private final LoanDto loan;

    public LoanPagerAdapter(FragmentActivity fragmentActivity, LoanDto loan) {
        super(fragmentActivity);
        this.loan = loan;
    }

    @Override
    public Fragment createFragment(int position) {
        switch (position) {
            case 0: {
                return CarDetailNormalLoanFragment.newInstance(loan);
            }
            case 1: {
                return CarDetailResidualValueLoanFragment.newInstance(loan);
            }
            default:
                return null;
        }
    }

    @Override
    public int getItemCount() {
        return 2;
    }
}
