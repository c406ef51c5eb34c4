/*
 * Picks the loan plan a car shows: the requested one when its information flag is set, otherwise
 * the plan that has information, with normal checked first.
 */
package loan;

import net.obleza.cssroid.dto.LoanDto;
import net.obleza.cssroid.dto.Usedcar4ListDto;

/**
 * ローン概算に出すプランを決める。求められたプランに情報がなければ、情報のあるもう一方を出す。
 */
public final class LoanDisplayResolver {

    private LoanDisplayResolver() {
    }

    /** Whether a list item shows a loan estimate at all (car list analytics of loan cars). */
    public static boolean isLoanDisplayed(Usedcar4ListDto car) {
        // A null car, a null loan or NO_DISPLAY all count as no estimate.
        return car != null && car.getLoan() != null
                && car.getLoan().getLoanDisplayType() != LoanDto.LoanDisplayType.NO_DISPLAY;
    }

    public static LoanDto.LoanDisplayType resolve(LoanDto loan, LoanDto.LoanDisplayType requested) {
        if (loan == null) {
            return LoanDto.LoanDisplayType.NO_DISPLAY;
        }
        boolean normal = loan.isNormalLoanThereIsInformationFlag();
        boolean residual = loan.isResidualValueDeferredLoanDisplayFlag();
        // A NO_DISPLAY request never matches here, so it falls through and can still yield a plan.
        if (requested == LoanDto.LoanDisplayType.NORMAL_LOAN_DISPLAY && normal
                || requested == LoanDto.LoanDisplayType.RESIDUAL_VALUE_DEFERRED_LOAN_DISPLAY && residual) {
            return requested;
        }
        // Normal wins when both exist: a RESIDUAL request with only normal information returns
        // NORMAL_LOAN_DISPLAY.
        if (normal) {
            return LoanDto.LoanDisplayType.NORMAL_LOAN_DISPLAY;
        }
        if (residual) {
            return LoanDto.LoanDisplayType.RESIDUAL_VALUE_DEFERRED_LOAN_DISPLAY;
        }
        return LoanDto.LoanDisplayType.NO_DISPLAY;
    }
}
