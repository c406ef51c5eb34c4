/*
 * A fixed InquiryFlags set in which alphaFlag, betaFlag, epsilonFlag and zetaFlag report true,
 * while gammaFlag and deltaFlag report false.
 */
package app.inquiry2;

public final class InputUiFlags implements InquiryFlags {
   private final boolean alphaFlag = true;
   private final boolean betaFlag = true;
   /**
    * gammaFlag and deltaFlag are never assigned in this class, so every instance reads them as
    * Java's default false.
    */
   private boolean gammaFlag;
   private boolean deltaFlag;
   private final boolean epsilonFlag = true;
   private final boolean zetaFlag = true;

   @Override
   public boolean betaFlag() {
      return this.betaFlag;
   }

   @Override
   public boolean zetaFlag() {
      return this.zetaFlag;
   }

   @Override
   public boolean gammaFlag() {
      return this.gammaFlag;
   }

   @Override
   public boolean deltaFlag() {
      return this.deltaFlag;
   }

   @Override
   public boolean epsilonFlag() {
      return this.epsilonFlag;
   }

   @Override
   public boolean alphaFlag() {
      return this.alphaFlag;
   }
}
