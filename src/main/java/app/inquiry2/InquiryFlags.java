package app.inquiry2;

/**
 * The inquiry-input variant in force (see {@link InquiryFlagsFactory}).
 * The variants fix six flags; the full-modal inquiry on the car detail and its log sender read
 * them by what they decide:
 * <ul>
 * <li>alpha: the modal starts with the inquiry-type selection (every variant; none without one);</li>
 * <li>beta: step 2 and 3 sit on a second page of a pager (input UI change);</li>
 * <li>gamma: a completed step moves on by itself, scrolling to the next (case, detail);</li>
 * <li>delta: the step events carry the company count (detail);</li>
 * <li>epsilon: the next/agree buttons sit in a bottom bar, whose taps are logged (input UI change, simple);</li>
 * <li>zeta: that bar has a back button to page 1 (input UI change).</li>
 * </ul>
 */
public interface InquiryFlags {

    boolean alphaFlag();

    boolean betaFlag();

    boolean gammaFlag();

    boolean deltaFlag();

    boolean epsilonFlag();

    boolean zetaFlag();

    default boolean hasTypeSelection() {
        return alphaFlag();
    }

    default boolean isPagedLayout() {
        return betaFlag();
    }

    default boolean isAutoAdvance() {
        return gammaFlag();
    }

    default boolean scrollsToNextStep() {
        return gammaFlag();
    }

    default boolean getLogValue() {
        return deltaFlag();
    }

    default boolean hasBottomButtons() {
        return epsilonFlag();
    }

    default boolean isNextButtonLogEnabled() {
        return epsilonFlag();
    }

    default boolean showsBackButton() {
        return zetaFlag();
    }
}
