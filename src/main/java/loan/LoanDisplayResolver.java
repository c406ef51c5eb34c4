package loan;

import net.obleza.cssroid.dto.LoanDto;

/**
 * ローン概算に出すプランを決める。求められたプランに情報がなければ、情報のあるもう一方を出す。
 */
public final class LoanDisplayResolver {

    private LoanDisplayResolver() {
    }

    public static LoanDto.LoanDisplayType resolve(LoanDto loan, LoanDto.LoanDisplayType requested) {
        if (loan == null) {
            return LoanDto.LoanDisplayType.NO_DISPLAY;
        }
        boolean normal = loan.isNormalLoanThereIsInformationFlag();
        boolean residual = loan.isResidualValueDeferredLoanDisplayFlag();
        if (requested == LoanDto.LoanDisplayType.NORMAL_LOAN_DISPLAY && normal
                || requested == LoanDto.LoanDisplayType.RESIDUAL_VALUE_DEFERRED_LOAN_DISPLAY && residual) {
            return requested;
        }
        if (normal) {
            return LoanDto.LoanDisplayType.NORMAL_LOAN_DISPLAY;
        }
        if (residual) {
            return LoanDto.LoanDisplayType.RESIDUAL_VALUE_DEFERRED_LOAN_DISPLAY;
        }
        return LoanDto.LoanDisplayType.NO_DISPLAY;
    }
}
